/*
 * Draws the coloured banner at the top of a wizard page: a title on the left, step text on the
 * right, and a 4 px line along the bottom. The line is split into two equal halves whose painting
 * mirrors each other, so the edge colour sits at both ends and the centre colour in the middle.
 * Colours are read from CompanyColorsLoader when the panel is built. The system flag from ViewUtil
 * is checked on every paint and picks a gradient or solid blocks. setTitle and setStep store the
 * text and push it straight into the labels.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WizardBannerPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel pnlSouth = null;
	private JPanel pnlColorSplitLeft = null;
	private JPanel pnlColorSplitRight = null;
	/**
	 * Read once in the constructor, so a colour change made later is not picked up by an existing
	 * banner.
	 */
	private Color colorSplitCenterColor;
	private Color colorSplitEdgeColor;
	private JPanel pnlCenter = null;
	private JLabel lblTitle = null;
	private JLabel lblStep = null;
	private String title;
	private String step;
	private float fontSize = 17;
	
	public WizardBannerPanel() {
		super();
		this.colorSplitCenterColor = CompanyColorsLoader.get().getColor("agent.wizard.banner.center");
		this.colorSplitEdgeColor = CompanyColorsLoader.get().getColor("agent.wizard.banner.end");
		initialize();
	}
	
	public WizardBannerPanel(String title, final String step) {
		super();
		this.colorSplitCenterColor = CompanyColorsLoader.get().getColor("agent.wizard.banner.center");
		this.colorSplitEdgeColor = CompanyColorsLoader.get().getColor("agent.wizard.banner.end");
		// Called before initialize(). This works because the label getters create the labels on
		// demand, and initialize() then adds those same label instances.
		this.setTitle(title);
		this.setStep(step);
		initialize();
	}

	private void initialize() {
		this.setSize(542, 58);
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		// A width of 1 only sets a minimum, because the parent layout stretches the banner. The
		// height of 58 matches setSize.
		this.setPreferredSize(new Dimension(1, 58));
		this.add(getPnlSouth(), BorderLayout.SOUTH);
		this.add(getPnlCenter(), BorderLayout.CENTER);
	}
  
	private JPanel getPnlSouth() {
		if(pnlSouth == null) {
			// One row and two columns give each half exactly half the width.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			gridLayout.setColumns(2);
			pnlSouth = new JPanel();
			pnlSouth.setOpaque(false);
			pnlSouth.setLayout(gridLayout);
			pnlSouth.setPreferredSize(new Dimension(1, 4));
			pnlSouth.add(getPnlColorSplitLeft(), null);
			pnlSouth.add(getPnlColorSplitRight(), null);
		}
		return pnlSouth;
	}

	private JPanel getPnlColorSplitLeft() {
		if(pnlColorSplitLeft == null) {
			pnlColorSplitLeft = new JPanel(){
				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					boolean hasSolidLine = ViewUtil.hasSolidHorizontalLine();
					// Solid mode: a 10 px block of edge colour at the far left, and centre colour
					// for the rest of the half. Otherwise there is one horizontal gradient from
					// edge colour to centre colour (false selects horizontal).
					if(hasSolidLine){
						JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(10, 0, getWidth(), getHeight()), colorSplitCenterColor, colorSplitCenterColor, false);
						JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0, 0, 10, getHeight()), colorSplitEdgeColor, colorSplitEdgeColor, false);
					} else {
						JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0, 0, getWidth(), getHeight()), colorSplitEdgeColor, colorSplitCenterColor, false);
					}
					
				}
			};
			pnlColorSplitLeft.setLayout(new GridBagLayout());
		}
		return pnlColorSplitLeft;
	}
	
	private JPanel getPnlColorSplitRight() {
		if(pnlColorSplitRight == null) {
			pnlColorSplitRight = new JPanel(){
				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					boolean hasSolidLine = ViewUtil.hasSolidHorizontalLine();
					if(hasSolidLine){
						// Mirror of the left half. With a 400 px banner, solid mode paints x 0-9
						// and x 390-399 in the edge colour and everything between them in the
						// centre colour. Gradient mode runs from edge to centre to edge.
						JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0, 0, getWidth()-10, getHeight()), colorSplitCenterColor, colorSplitCenterColor, false);
						JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(getWidth()-10, 0, getWidth(), getHeight()), colorSplitEdgeColor, colorSplitEdgeColor, false);
					} else {
						JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0, 0, getWidth(), getHeight()), colorSplitCenterColor, colorSplitEdgeColor, false);
					}
				}
			};
			pnlColorSplitRight.setLayout(new GridBagLayout());
		}
		return pnlColorSplitRight;
	}

	private JPanel getPnlCenter() {
		if(pnlCenter == null){
			// The title column has weightx 1 and takes all spare width. That pushes the step
			// label, anchored EAST, to the right edge with a 10 px margin.
			GridBagConstraints gbcStep = new GridBagConstraints();
			gbcStep.gridx = 1;
			gbcStep.anchor = GridBagConstraints.EAST;
			gbcStep.weighty = 1.0;
			gbcStep.insets = new Insets(0, 5, 0, 10);
			gbcStep.gridy = 0;
			
			GridBagConstraints gbcTitle = new GridBagConstraints();
			gbcTitle.gridx = 0;
			gbcTitle.anchor = GridBagConstraints.WEST;
			gbcTitle.weightx = 1.0;
			gbcTitle.weighty = 1.0;
			gbcTitle.insets = new Insets(0, 10, 0, 5);
			gbcTitle.gridy = 0;
			
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.setOpaque(false);
			pnlCenter.add(getLblTitle(), gbcTitle);
			pnlCenter.add(getLblStep(), gbcStep);
		}
		return pnlCenter;
	}

	private JLabel getLblTitle() {
		if(lblTitle == null){
			lblTitle = new JLabel();
			lblTitle.setText("");
			lblTitle.setForeground(CompanyColorsLoader.get().getColor("agent.banner.title"));
			// The inner getLblTitle() calls return the label just assigned, because the field is
			// already set, so this does not recurse.
			getLblTitle().setFont(getLblTitle().getFont().deriveFont(Font.BOLD, fontSize));
		}
		return lblTitle;
	}

	private JLabel getLblStep() {
		if(lblStep == null){
			lblStep = new JLabel();
			lblStep.setText("");
			lblStep.setForeground(CompanyColorsLoader.get().getColor("agent.banner.title"));
			// Same pattern as the title: both labels use the same colour key and the bold 17 pt
			// size from fontSize.
			getLblStep().setFont(getLblStep().getFont().deriveFont(Font.BOLD, fontSize));
		}
		return lblStep;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the text and updates the label, creating the label first if it does not exist yet.
	 */
	public void setTitle(String title) {
		this.title = title;
		getLblTitle().setText(getTitle());
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
		getLblStep().setText(getStep());
	}
}
