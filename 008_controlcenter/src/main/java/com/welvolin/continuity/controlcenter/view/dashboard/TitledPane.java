/*
 * Builds a panel with an image-backed title strip at the top and a client area in the centre. The
 * constructor stores the title and three images, then builds the strip at once through
 * createTitlePane, which calls the overridable createTitleLabel and createTitleComponent. Because
 * this happens inside the superclass constructor, those overrides run before any subclass fields
 * are initialised. Subclasses then supply their content through addContentPane.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * This class creates a panel that has an image as its title pane and grouped content panes.
 */
public class TitledPane extends JPanel{
	private String title;
	private JLabel titleLabel;
	private ImageIcon startImage;
	private ImageIcon repeatImage;
	private ImageIcon endImage;
	
	public TitledPane(String title,
			 		ImageIcon startImage,
			 		ImageIcon repeatImage,
			 		ImageIcon endImage) {
		this.title = title;
		this.startImage = startImage;
		this.repeatImage  = repeatImage;
		this.endImage = endImage; 
		
		setLayout(new BorderLayout());
		setOpaque(false);
		add(createTitlePane(), BorderLayout.NORTH);
	}
	
	public void setTitle(String title) {
		this.title = title;
		// The label is created by createTitleLabel during construction; this keeps the stored
		// string and the shown text in step.
		titleLabel.setText(title);
	}
	
	public JLabel getTitleLabel(){
		return titleLabel;
	}

	protected JPanel createTitlePane() {
		JLabel titleLabel = createTitleLabel();
		JComponent titleComponent = createTitleComponent();

		// The two extra columns, a preferred-width cell and a 4dlu margin, are added only when a
		// title component exists, and that component is then placed in column 4.
		FormLayout layout = new FormLayout(
				"8dlu, fill:pref:grow, 8dlu"
						+ (titleComponent != null ? ", pref, 4dlu" : ""),
				"4dlu, fill:pref:grow, 4dlu");

		RepeatImagePanel titlePanel = new RepeatImagePanel(layout);
		titlePanel.setStartImage(startImage);
		titlePanel.setRepeatImage(repeatImage);
		titlePanel.setEndImage(endImage);

		CellConstraints cc = new CellConstraints();
		titlePanel.add(titleLabel, cc.xy(2, 2));
		if (titleComponent != null) {
			titlePanel.add(titleComponent, cc.xy(4, 2));
		}

		return titlePanel;
	}

	protected JLabel createTitleLabel() {
		titleLabel = new JLabel(title);
		titleLabel.setForeground(CompanyColorsLoader.get().getColor("dashboard.titled.pane.text"));
		// The first call makes the font bold; the second sets it to 14 points while keeping the
		// bold style.
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		titleLabel.setFont(titleLabel.getFont().deriveFont(14f));
		return titleLabel;
	}

	protected JComponent createTitleComponent() {
		// Returning null leaves only the label in the title strip; subclasses override this to add
		// a component after it.
		return null;
	}

	/**
	 * Subclasses call this method to set the client area. The component is
	 * made transparent and placed in the center of this pane.
	 */
	protected void addContentPane(JComponent contentPane) {
		if (contentPane != null) {
			contentPane.setOpaque(false);
			// BorderLayout lays out one component per region, so on a second call the newer
			// component replaces the earlier one in the centre.
			add(contentPane, BorderLayout.CENTER);
		}
	}
	
	/** For testing purposes only */
	public static void main(String[] args) {  
		JFrame frame = new JFrame("Test frame");  
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);  
		frame.setSize(400, 300);

		ImageIcon startImage = 
				new ImageIcon("D:\\Workspace\\branch-refactor\\continuity\\client\\client-controlcenter\\src\\main\\resources\\com\\welvolin\\continuity\\controlcenter\\resources\\dashboard\\grey_header_left.jpg");
		ImageIcon repeatImage = 
				new ImageIcon("D:\\Workspace\\branch-refactor\\continuity\\client\\client-controlcenter\\src\\main\\resources\\com\\welvolin\\continuity\\controlcenter\\resources\\dashboard\\grey_header_stretch.jpg");
		ImageIcon endImage = 
				new ImageIcon("D:\\Workspace\\branch-refactor\\continuity\\client\\client-controlcenter\\src\\main\\resources\\com\\welvolin\\continuity\\controlcenter\\resources\\dashboard\\grey_header_right.jpg");
		
		// Only the title strip is shown, since no content pane is added.
		JPanel contentPane = new TitledPane("Title", startImage, repeatImage, endImage);  
		frame.setContentPane(contentPane);  
		frame.setVisible(true); 
	}
}
