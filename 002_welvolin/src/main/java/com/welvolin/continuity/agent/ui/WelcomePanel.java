/*
 * Builds the agent's welcome screen: a header strip at the top and three large image buttons
 * (backup, restore, schedule) stacked in a centre column. Each child component is created by its
 * getter on first call and reused after that, so the constructor's initialize() and the later
 * setXAction calls work on the same button instances. Callers attach behaviour through the three
 * setters, which swap in an Action while keeping the text and image the button built for itself.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.client.common.util.ImageButton;
import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.common.company.CompanyColors;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class WelcomePanel extends AbstractAgentClient {

	private static final long serialVersionUID = 1L;
	private JPanel pnlCenter = null;
	private WelcomeButton btnBackup = null;
	private WelcomeButton btnRestore = null;
	private WelcomeButton btnSchedule = null;
	private JPanel pnlNorth = null;
	private JPanel pnlWeight = null;

	public WelcomePanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(610, 410);
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		this.add(getPnlNorth(), BorderLayout.NORTH);
		this.add(getPnlCenter(), BorderLayout.CENTER);
	}
  
	/**
	 * Buttons sit in rows 0, 2 and 4 and the filler panel in row 5. Rows 1 and 3 hold nothing and
	 * take no height, so the gaps come from the 10 px top insets. The filler has the only non-zero
	 * weights, so it takes all spare space and the buttons stay packed at the top rather than
	 * floating in the vertical middle.
	 */
	private JPanel getPnlCenter() {
		if(pnlCenter == null){
			GridBagConstraints gbcWeight = new GridBagConstraints();
			gbcWeight.gridx = 1;
			gbcWeight.weightx = 1.0;
			gbcWeight.weighty = 1.0;
			gbcWeight.gridy = 5;
			GridBagConstraints gbcSchedule = new GridBagConstraints();
			gbcSchedule.gridx = 1;
			gbcSchedule.anchor = GridBagConstraints.CENTER;
			gbcSchedule.insets = new Insets(10, 0, 0, 0);
			gbcSchedule.weighty = 0.0;
			gbcSchedule.weightx = 0.0;
			gbcSchedule.gridy = 4;
			GridBagConstraints gbcRestore = new GridBagConstraints();
			gbcRestore.gridx = 1;
			gbcRestore.anchor = GridBagConstraints.CENTER;
			gbcRestore.insets = new Insets(10, 0, 0, 0);
			gbcRestore.weighty = 0.0;
			gbcRestore.weightx = 0.0;
			gbcRestore.gridy = 2;
			GridBagConstraints gbcBackup = new GridBagConstraints();
			gbcBackup.gridx = 1;
			gbcBackup.anchor = GridBagConstraints.CENTER;
			gbcBackup.insets = new Insets(0, 0, 0, 0);
			gbcBackup.weighty = 0.0;
			gbcBackup.weightx = 0.0;
			gbcBackup.gridy = 0;

			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.setOpaque(false);
			pnlCenter.add(getBtnBackup(), gbcBackup);
			pnlCenter.add(getBtnRestore(), gbcRestore);
			pnlCenter.add(getBtnSchedule(), gbcSchedule);
			pnlCenter.add(getPnlWeight(), gbcWeight);
		}
		return pnlCenter;
	}
 
	private WelcomeButton getBtnBackup() {
		// Header and description come from message keys; the image becomes the button background
		// in WelcomeButton.
		if(btnBackup == null)
			btnBackup = new WelcomeButton(ViewUtil.getMessage("welcome.setupbackup.header"), ViewUtil.getMessage("welcome.setupbackup.desc"), ImageLoader.loadImageIcon("welcome_setup_backup.png"));
		return btnBackup;
	}

	private WelcomeButton getBtnRestore() {
		if(btnRestore == null)
			btnRestore = new WelcomeButton(ViewUtil.getMessage("welcome.restore.header"), ViewUtil.getMessage("welcome.restore.desc"), ImageLoader.loadImageIcon("welcome_restore.png"));
		return btnRestore;
	}

	private WelcomeButton getBtnSchedule() {
		if(btnSchedule == null)
			btnSchedule = new WelcomeButton(ViewUtil.getMessage("welcome.schedule.header"), ViewUtil.getMessage("welcome.schedule.desc"), ImageLoader.loadImageIcon("welcome_schedule.png"));
		return btnSchedule;
	}
	
	private JPanel getPnlNorth() {
		if(pnlNorth == null) {
			// Unlike hasSolidHorizontalLine, an absent property means on here: the image header is
			// shown unless the property holds something other than "true".
			String value = System.getProperty("agent.show.welcome.background");
			boolean showWelcomeBackground = (value == null) ? true : value.equalsIgnoreCase("true"); 
			
			if(showWelcomeBackground){
				pnlNorth = new RepeatImagePanel(ImageLoader.loadImageIcon("welcome_page_header_repeat.png"), 0);
				((RepeatImagePanel)pnlNorth).setStartImage(ImageLoader.loadImageIcon("welcome_page_header.png"));
				((RepeatImagePanel)pnlNorth).setEndImage(ImageLoader.loadImageIcon("welcome_page_header_end.png"));
			}else{
				pnlNorth = new JPanel();
			}
			
			// These values become the first column and row sizes of the FormLayout spec, and the
			// header goes into cell (2,2) after them. With the defaults the spec is "0px, pref"
			// both ways, so the header sits at the top-left corner; a left value of "20px" indents
			// it by 20 pixels. The value is put into the spec string unchecked.
			String left = System.getProperty("agent.quick.setup.left", "0px");
			String top = System.getProperty("agent.quick.setup.top", "0px");
			pnlNorth.setLayout(new FormLayout(left + ", pref", top + ", pref"));
			// A width of 1 is only a minimum, because BorderLayout.NORTH stretches the strip
			// across the panel; the 86 px height is what sets the header's size.
			pnlNorth.setPreferredSize(new Dimension(1, 86));
			pnlNorth.setOpaque(false);
			CompanyColors companyColors = ServiceLocator.getCompanyColors();
			
			JLabel header = new JLabel(ViewUtil.getMessage("welcome.header"));
			header.setForeground(companyColors.getColor("agent.quick.setup.wizard.text"));
			header.setFont(header.getFont().deriveFont(Font.PLAIN, 18f));
			CellConstraints cc = new CellConstraints();
			pnlNorth.add(header, cc.xy(2,2));
		}
		return pnlNorth;
	}
	
	public void initialise() {
	}

	/**
	 * Always true, so this panel never blocks closing.
	 */
	public boolean mayClose() {
		return true;
	}

	public void close() {
	}

	private JPanel getPnlWeight() {
		if(pnlWeight == null) {
			pnlWeight = new JPanel();
			pnlWeight.setLayout(new GridBagLayout());
			pnlWeight.setPreferredSize(new Dimension(10, 10));
			pnlWeight.setOpaque(false);
		}
		return pnlWeight;
	}
	
	/**
	 * setAction makes the button take the Action's own text and icon, so the button's text and
	 * icon are saved before the call and put back after it. A null action is ignored and the
	 * current action stays.
	 */
	public void setBackupAction(Action backupAction){
	    if(backupAction != null){
	        String text = getBtnBackup().getText();
	        Icon icon = getBtnBackup().getIcon();
	        getBtnBackup().setAction(backupAction);
	        getBtnBackup().setText(text);
	        getBtnBackup().setIcon(icon);
	    }
	}
	
	public void setRestoreAction(Action restoreAction){
        if(restoreAction != null){
            String text = getBtnRestore().getText();
            Icon icon = getBtnRestore().getIcon();
            getBtnRestore().setAction(restoreAction);
            getBtnRestore().setText(text);
            getBtnRestore().setIcon(icon);
        }
    }
	
	public void setScheduleAction(Action scheduleAction){
        if(scheduleAction != null){
            String text = getBtnSchedule().getText();
            Icon icon = getBtnSchedule().getIcon();
            getBtnSchedule().setAction(scheduleAction);
            getBtnSchedule().setText(text);
            getBtnSchedule().setIcon(icon);
        }
    }
	
	/**
	 * Image-backed button whose label is HTML: a dark header line over a smaller grey description.
	 */
	static class WelcomeButton extends ImageButton {

		private WelcomeButton(String header, String description, ImageIcon backgroundImage) {
			super(backgroundImage);
			setText("<html><font style='color:#2E2C2D;font-size:11px;font-weight:400'>" + header +"</font><p style='color:#747474;font-size:8.5px;font-weight:200'>" + description + "</p></html>");
			// Text starts 75 px from the left and 15 px from the top of the background image, and
			// is aligned top-left.
			setBorder(BorderFactory.createEmptyBorder(15, 75, 10, 10));
			setHorizontalAlignment(SwingConstants.LEFT);
			setVerticalAlignment(SwingConstants.TOP);
			addMouseListener(new MouseAdapter() {
				// Shows a hand cursor while the pointer is over the button and restores the
				// default cursor when it leaves.
				public void mouseEntered(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent e) {
					setCursor(Cursor.getDefaultCursor());
				}
			});
		}
	}
	
}
