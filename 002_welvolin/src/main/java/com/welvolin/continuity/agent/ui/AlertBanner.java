/*
 * A banner panel laid out with GridBagLayout. Column 0 holds the main title (row 0) and the second
 * title (row 1, hidden until `setTitle2`). The icon sits in column 1 across both rows, and a
 * 4-pixel colour strip spans both columns in row 2. Lazy getters create each child so that
 * `initialize` can add them. `paintComponent` can fill a gradient behind everything, and the
 * strip's two halves paint edge and centre colours read once from the company colour loader.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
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
 * This class represents a reusable alert banner with an icon, one or two
 * titles, an optional gradient background and a colour split line.
 */
public class AlertBanner extends JPanel
{
    private static final long serialVersionUID = 1L;

	private JLabel lblIcon = null;
    private JLabel lblTitle = null;
    private JLabel lblTitle2 = null;
    private Icon icon = null;
    private String title = null;
	private boolean paintGradient;
	private boolean gradientVertical;
	/**
	 * Default gradient ends, used only when `paintGradient` is true and no other colours have been
	 * set.
	 */
	private Color startColor = new Color(30, 103, 212);
	private Color endColor = new Color(133, 194, 255);
	private JPanel pnlColorSplit = null;
	private JPanel pnlColorSplitLeft = null;
	private JPanel pnlColorSplitRight = null;
	/**
	 * The strip halves read this flag each time they paint; the setter does not repaint, so a
	 * change shows on the next repaint.
	 */
	private boolean paintColorSplit = true;
	private String title2;
	/**
	 * Read once in `initialize`; later changes in the colour loader are not picked up by an
	 * existing banner.
	 */
	private Color colorSplitCenterColor;
	private Color colorSplitEdgeColor;
    
    public AlertBanner()
    {
        super();
        initialize();
    }
    
    public AlertBanner(Icon icon, String title)
    {
        // `this()` builds the layout first, because `setIcon` and `setTitle` write into the labels
        // it adds.
        this();
        setIcon(icon);
        setTitle(title);
    }
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        colorSplitCenterColor = CompanyColorsLoader.get().getColor("agent.wizard.banner.center");
        colorSplitEdgeColor = CompanyColorsLoader.get().getColor("agent.wizard.banner.end");
        // Constraint 3 places the strip in row 2 across two columns. Constraint 2 places the icon
        // in column 1, rows 0–1. The plain constraint places the title in row 0 with weightx 1, so
        // it takes the spare width. Constraint 1 places the second title in row 1, anchored
        // northwest. Both title rows have weighty 1, so they share the spare height.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.weightx = 0.0D;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.gridy = 2;
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridheight = 2;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 1.0;
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 10, 10, 5);
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weighty = 1.0;
        this.setLayout(new GridBagLayout());
        // Only an initial size; a parent's layout manager may resize the banner.
        this.setSize(372, 81);
        this.add(getLblTitle(), gridBagConstraints);
        this.add(getLblTitle2(), gridBagConstraints1);
        this.add(getLblIcon(), gridBagConstraints2);
        this.add(getPnlColorSplit(), gridBagConstraints3);
    }
    
    /**
     * This method initializes lblIcon
     * 
     * @return javax.swing.JLabel
     */
    protected JLabel getLblIcon()
    {
        if (lblIcon == null)
        {
            lblIcon = new JLabel();
            lblIcon.setText("");
        }
        return lblIcon;
    }

    /**
     * This method initializes lblTitle
     * 
     * @return javax.swing.JLabel
     */
    protected JLabel getLblTitle()
    {
        if (lblTitle == null)
        {
            lblTitle = new JLabel();
            // Bold 14-point font derived from the label's default; "Title" shows until `setTitle`
            // is called.
            lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD,14f));
            lblTitle.setText("Title");
        }
        return lblTitle;
    }  
    
    /**
     * This method initializes lblTitle2
     * 
     * @return javax.swing.JLabel
     */
    protected JLabel getLblTitle2()
    {
        if (lblTitle2 == null)
        {
            lblTitle2 = new JLabel();
            lblTitle2.setFont(lblTitle2.getFont().deriveFont(Font.BOLD,14f));
            lblTitle2.setText("Title");
            // Hidden components are skipped by GridBagLayout, so row 1 takes no space until
            // `setTitle2` shows it.
            lblTitle2.setVisible(false);
        }
        return lblTitle2;
    }  

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon(Icon icon)
    {
        this.icon = icon;
        this.getLblIcon().setIcon(icon);
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        this.getLblTitle().setText(title);
    }
    
    public void setTitle2(String title)
    {
    	this.title2 = title;
        this.getLblTitle2().setText(title);
        // Once made visible, the second title stays visible for any later call, including one with
        // a null title.
        this.getLblTitle2().setVisible(true);
    }

	public boolean isPaintGradient()
	{
		return paintGradient;
	}

	public void setPaintGradient(boolean paintGradient)
	{
		this.paintGradient = paintGradient;
	}

	public Color getStartColor()
	{
		return startColor;
	}

	public void setStartColor(Color startColor)
	{
		this.startColor = startColor;
	}

	public Color getEndColor()
	{
		return endColor;
	}

	public void setEndColor(Color endColor)
	{
		this.endColor = endColor;
	}

	public boolean isGradientVertical()
	{
		return gradientVertical;
	}

	public void setGradientVertical(boolean gradientVertical)
	{
		this.gradientVertical = gradientVertical;
	}
	
	@Override
	public void setForeground(Color fg)
	{
		super.setForeground(fg);
		// Only the main title follows the foreground colour; the second title keeps its own.
		this.getLblTitle().setForeground(fg);
	}
	
	public boolean isPaintColorSplit()
	{
		return paintColorSplit;
	}

	public void setPaintColorSplit(boolean paintColorSplit)
	{
		this.paintColorSplit = paintColorSplit;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// `super` paints the normal background first; the gradient is then drawn over the whole
		// banner, and the child labels paint on top afterwards.
		super.paintComponent(g);
		if (paintGradient)
		{
			JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0,0,getWidth(),getHeight()), startColor, endColor, gradientVertical);
		}
	}
	
    private JPanel getPnlColorSplit()
    {
        if (pnlColorSplit == null)
        {
            // One row of two equal halves; the 4-pixel height is the preferred and minimum height,
            // and the width of 1 is only a floor, since the horizontal fill stretches the strip.
            GridLayout gridLayout = new GridLayout();
            gridLayout.setRows(1);
            gridLayout.setColumns(2);
            pnlColorSplit = new JPanel();
            pnlColorSplit.setMinimumSize(new Dimension(1, 4));
            pnlColorSplit.setLayout(gridLayout);
            pnlColorSplit.setPreferredSize(new Dimension(1, 4));
            pnlColorSplit.add(getPnlColorSplitLeft(), null);
            pnlColorSplit.add(getPnlColorSplitRight(), null);
        }
        return pnlColorSplit;
    }

    private JPanel getPnlColorSplitLeft()
    {
        if (pnlColorSplitLeft == null)
        {
            pnlColorSplitLeft = new JPanel() {
                @Override
                protected void paintComponent(Graphics g)
                {
                    super.paintComponent(g);
                    
                    // With a solid line, the leftmost 10 pixels get the edge colour and the rest
                    // gets the centre colour; for example, at width 186 the edge covers x 0–9 and
                    // the centre covers x 10–185, because the drawn rectangle is clipped to the
                    // panel. Otherwise a horizontal gradient runs from edge to centre, so the two
                    // halves meet in the centre colour.
                    if(paintColorSplit)
                    {
                        boolean hasSolidLine = ViewUtil.hasSolidHorizontalLine();
                        if (hasSolidLine)
                        {
                            JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(10,0,getWidth(),getHeight()), colorSplitCenterColor, colorSplitCenterColor, false);
                            JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0,0,10,getHeight()), colorSplitEdgeColor, colorSplitEdgeColor, false);
                        }
                        else
                        {
                            JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0,0,getWidth(),getHeight()), colorSplitEdgeColor, colorSplitCenterColor, false);
                        }
                    }
                }
            };
            pnlColorSplitLeft.setLayout(new GridBagLayout());
        }
        return pnlColorSplitLeft;
    }

    private JPanel getPnlColorSplitRight()
    {
        if (pnlColorSplitRight == null)
        {
            pnlColorSplitRight = new JPanel() {
                @Override
                protected void paintComponent(Graphics g)
                {
                    super.paintComponent(g);
                    
                    if(paintColorSplit)
                    {
                        boolean hasSolidLine = ViewUtil.hasSolidHorizontalLine();
                        
                        // Mirror of the left half: the centre colour up to width−10 and the edge
                        // colour in the last 10 pixels, so at width 186 the centre covers x 0–175
                        // and the edge covers x 176–185. Without a solid line, the gradient runs
                        // from centre to edge.
                        if (hasSolidLine)
                        {
                            JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0,0,getWidth()-10,getHeight()), colorSplitCenterColor, colorSplitCenterColor, false);
                            JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(getWidth()-10,0,getWidth(),getHeight()), colorSplitEdgeColor, colorSplitEdgeColor, false);
                        }
                        else
                        {
                            JideSwingUtilities.fillGradient((Graphics2D)g, new Rectangle(0,0,getWidth(),getHeight()), colorSplitCenterColor, colorSplitEdgeColor, false);
                        }
                    }
                }
            };
            pnlColorSplitRight.setLayout(new GridBagLayout());
        }
        return pnlColorSplitRight;
    }
    
    /**
     * @return the title2
     */
    public String getTitle2()
    {
        // Null until `setTitle2` has been called.
        return title2;
    }
}
