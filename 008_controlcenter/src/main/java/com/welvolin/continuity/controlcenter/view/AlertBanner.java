package com.welvolin.continuity.controlcenter.view;

import com.jidesoft.swing.JideSwingUtilities;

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

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A banner showing a title, an optional second title and an icon, with an
 * optional gradient background and a color split painted underneath.
 * 
 */
public class AlertBanner extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel lblIcon = null;
	private JLabel lblTitle = null;
	private JLabel lblTitle2 = null;

	private Icon icon = null;
	/**
	 * The primary title.
	 */
	private String title = null;
	/**
	 * Whether the background should be painted as a gradient.
	 */
	private boolean paintGradient;
	/**
	 * Whether the background gradient should be painted vertically or not.
	 */
	private boolean gradientVertical;
	/**
	 * The start color for the background gradient.
	 */
	private Color startColor = new Color(30, 103, 212);
	/**
	 * The final color (for horizontal gradients, the right side).
	 */
	private Color endColor = new Color(133, 194, 255);

	private JPanel pnlColorSplit = null;
	private JPanel pnlColorSplitLeft = null;
	private JPanel pnlColorSplitRight = null;

	private boolean paintColorSplit = true;
	private Color colorSplitCenterColor = new Color(255, 172, 47);
	private Color colorSplitEdgeColor = Color.white;

	private String title2;
	
	/**
	 * Default constructor.
	 */
	public AlertBanner() {
		initialize();
	}

	/**
	 * Runs the no-argument constructor first, so the labels already exist and are laid out before
	 * the icon and title are applied.
	 */
	public AlertBanner(Icon icon, String title) {
		this();
		setIcon(icon);
		setTitle(title);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The color split sits in row 2 and spans both columns (titles and icon). It has no
		// weight, so it only stretches across and stays at its own height.
		GridBagConstraints splitConstraints = new GridBagConstraints();
		splitConstraints.gridx = 0;
		splitConstraints.weightx = 0.0D;
		splitConstraints.gridwidth = 2;
		splitConstraints.fill = GridBagConstraints.HORIZONTAL;
		splitConstraints.gridy = 2;
		// The icon sits in column 1 and spans both title rows, so it stays beside the titles
		// whether or not the second title is shown.
		GridBagConstraints iconConstraints = new GridBagConstraints();
		iconConstraints.gridx = 1;
		iconConstraints.fill = GridBagConstraints.BOTH;
		iconConstraints.gridy = 0;
		iconConstraints.gridheight = 2;
		GridBagConstraints titleConstraints = new GridBagConstraints();
		titleConstraints.gridx = 0;
		titleConstraints.weightx = 1.0D;
		titleConstraints.anchor = GridBagConstraints.WEST;
		titleConstraints.fill = GridBagConstraints.HORIZONTAL;
		titleConstraints.insets = new Insets(10, 10, 5, 5);
		titleConstraints.gridy = 0;
		// Both title rows have weighty 1.0, so extra height is shared evenly between them.
		titleConstraints.weighty = 1.0D;
		GridBagConstraints title2Constraints = new GridBagConstraints();
		title2Constraints.gridx = 0;
		title2Constraints.weightx = 1.0D;
		title2Constraints.anchor = GridBagConstraints.NORTHWEST;
		title2Constraints.insets = new Insets(0, 10, 10, 5);
		title2Constraints.gridy = 1;
		title2Constraints.fill = GridBagConstraints.HORIZONTAL;
		title2Constraints.weighty = 1.0D;

		setLayout(new GridBagLayout());
		// This is only the starting size; a parent's layout manager can resize the banner.
		setSize(372, 81);
		add(getLblTitle(), titleConstraints);
		add(getLblTitle2(), title2Constraints);
		add(getLblIcon(), iconConstraints);
		add(getPnlColorSplit(), splitConstraints);
	}

	protected JLabel getLblIcon() {
		if (lblIcon == null) {
			lblIcon = new JLabel();
			lblIcon.setText("");
		}
		return lblIcon;
	}

	protected JLabel getLblTitle() {
		if (lblTitle == null) {
			lblTitle = new JLabel();
			lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD, 14.0F));
			// Shows the localized default text until setTitle replaces it.
			lblTitle.setText(ViewUtil.getMessage("alertBanner.title"));
		}
		return lblTitle;
	}

	protected JLabel getLblTitle2() {
		if (lblTitle2 == null) {
			lblTitle2 = new JLabel();
			lblTitle2.setFont(lblTitle2.getFont().deriveFont(Font.BOLD, 14.0F));
			// Starts with the same default text but stays hidden until setTitle2 is called.
			lblTitle2.setText(ViewUtil.getMessage("alertBanner.title"));
			lblTitle2.setVisible(false);
		}
		return lblTitle2;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
		getLblIcon().setIcon(icon);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		getLblTitle().setText(title);
	}

	public void setTitle2(String title) {
		this.title2 = title;
		getLblTitle2().setText(title);
		// Setting a second title always reveals its row. Nothing in this class hides it again.
		getLblTitle2().setVisible(true);
	}

	public boolean isPaintGradient() {
		return paintGradient;
	}

	public void setPaintGradient(boolean paintGradient) {
		this.paintGradient = paintGradient;
	}

	public Color getStartColor() {
		return startColor;
	}

	/**
	 * Sets the gradient starting color.
	 * 
	 * @param startColor
	 *            the new color
	 */
	public void setStartColor(Color startColor) {
		this.startColor = startColor;
	}

	/**
	 * Returns the gradient ending color.
	 * 
	 * @return the end color
	 */
	public Color getEndColor() {
		return endColor;
	}

	/**
	 * Sets the gradient ending color.
	 * 
	 * @param endColor
	 *            the new color
	 */
	public void setEndColor(Color endColor) {
		this.endColor = endColor;
	}

	/**
	 * Returns whether the background gradient is painted vertically or
	 * horizontally.
	 * 
	 * @return if gradient is vertical
	 */
	public boolean isGradientVertical() {
		return gradientVertical;
	}

	/**
	 * Sets whether the background gradient is painted vertically of
	 * horizontally.
	 * 
	 * @param gradientVertical
	 *            if gradient is vertical
	 */
	public void setGradientVertical(boolean gradientVertical) {
		this.gradientVertical = gradientVertical;
	}

	@Override
	public void setForeground(final Color fg) {
		super.setForeground(fg);
		getLblTitle().setForeground(fg);
	}

	public boolean isPaintColorSplit() {
		return paintColorSplit;
	}

	/**
	 * Sets whether the color split under the banner is painted or not. When set
	 * to <code>true</code>, a color split will be drawn under the banner's
	 * contents.
	 * 
	 * @param paintColorSplit
	 *            the color split flag
	 */
	public void setPaintColorSplit(boolean paintColorSplit) {
		// Neither this setter nor the color setters repaint. A change shows on the next paint, and
		// the split panels keep their 4-pixel height even when not painted.
		this.paintColorSplit = paintColorSplit;
	}

	public Color getColorSplitCenterColor() {
		return colorSplitCenterColor;
	}

	public void setColorSplitCenterColor(Color colorSplitCenterColor) {
		this.colorSplitCenterColor = colorSplitCenterColor;
	}

	public Color getColorSplitEdgeColor() {
		return colorSplitEdgeColor;
	}

	public void setColorSplitEdgeColor(Color colorSplitEdgeColor) {
		this.colorSplitEdgeColor = colorSplitEdgeColor;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The gradient is painted after the normal background fill and covers the whole banner.
		// The child labels are painted afterwards, so they stay on top.
		super.paintComponent(g);
		if (paintGradient) {
			// The cast assumes a Graphics2D, which Swing supplies for component painting.
			JideSwingUtilities.fillGradient((Graphics2D) g, new Rectangle(0, 0,
					getWidth(), getHeight()), startColor, endColor,
					gradientVertical);
		}
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlColorSplit() {
		if (pnlColorSplit == null) {
			// Two equal halves in one row. The left half fades from the edge color to the center
			// color and the right half fades back, so the center color peaks in the middle. At 372
			// pixels wide, each half is 186 pixels.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			gridLayout.setColumns(2);
			pnlColorSplit = new JPanel();
			// A width of 1 only sets a minimum. The horizontal fill in the banner's layout
			// stretches the split to full width, and the height stays 4 pixels.
			pnlColorSplit.setMinimumSize(new Dimension(1, 4));
			pnlColorSplit.setLayout(gridLayout);
			pnlColorSplit.setPreferredSize(new Dimension(1, 4));
			pnlColorSplit.add(getPnlColorSplitLeft(), null);
			pnlColorSplit.add(getPnlColorSplitRight(), null);
		}
		return pnlColorSplit;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlColorSplitLeft() {
		if (pnlColorSplitLeft == null) {
			pnlColorSplitLeft = new JPanel() {
				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					// The outer fields are read at paint time, so later changes to the flag or the
					// colors apply to both halves on the next paint.
					if (paintColorSplit) {
						JideSwingUtilities
								.fillGradient(
										(Graphics2D) g,
										new Rectangle(0, 0, getWidth(),
												getHeight()),
										AlertBanner.this.colorSplitEdgeColor,
										AlertBanner.this.colorSplitCenterColor,
										false);
					}
				}
			};
			pnlColorSplitLeft.setLayout(new GridBagLayout());
		}
		return pnlColorSplitLeft;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlColorSplitRight() {
		if (pnlColorSplitRight == null) {
			pnlColorSplitRight = new JPanel() {
				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					if (paintColorSplit) {
						JideSwingUtilities
								.fillGradient(
										(Graphics2D) g,
										new Rectangle(0, 0, getWidth(),
												getHeight()),
										AlertBanner.this.colorSplitCenterColor,
										AlertBanner.this.colorSplitEdgeColor,
										false);
					}
				}
			};
			pnlColorSplitRight.setLayout(new GridBagLayout());
		}
		return pnlColorSplitRight;
	}

	public String getTitle2() {
		return title2;
	}

}
