/*
 * Paints a used fraction as a small horizontal bar with the percentage drawn over it. setUsage
 * stores the value and formats the label text. Each paint then picks the fill color from the value
 * and draws, in order, a white track 60% of the label width, the colored fill, a gray border and
 * the centered text. The three band colors come either from company color keys or straight from
 * the caller.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.common.company.CompanyColors;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.JLabel;

/**
 * This class is used to display the usage of a quota as a progress bar.
 */
public class UsageLabel extends JLabel {

	private static final long serialVersionUID = 4109447715242857998L;

	/**
	 * Fraction in which 1.0 means full; it starts at 0 because neither constructor sets it, only
	 * setUsage does.
	 */
	private double usage;
	
	private Color fillColor;
	 
    private Color lowColor;
 
    private Color mediumColor;
 
    private Color highColor;
    
    private double lowThresh = 0.74;
    
    private double mediumThresh = 0.89;

    private double highThresh = 1.0;
    
    public UsageLabel(double usage, CompanyColors companyColors) {
    	// Until setUsage is called the text is the raw double string, so 0.5 shows "0.5" rather
    	// than a percentage.
    	super(Double.toString(usage), JLabel.CENTER);
    	
        this.setFont(this.getFont().deriveFont(10.0f));
        this.setForeground(Color.WHITE);
        
    	lowColor = companyColors.getColor("quota.usage.low");
    	mediumColor = companyColors.getColor("quota.usage.medium");
    	highColor = companyColors.getColor("quota.usage.high");
    	
    }
    
	public UsageLabel(Double usage, Color lowColor, Color mediumColor, Color highColor) {
		super(usage.toString(), JLabel.CENTER);
		
		this.setFont(this.getFont().deriveFont(10.0f));
		this.setForeground(Color.WHITE);
		
		this.lowColor = lowColor;
		this.mediumColor = mediumColor;
		this.highColor = highColor;
	}
 
	public double getUsage() {
 
		return usage;
	}
 
	public void setUsage(double usage) {
		
		this.usage = usage;
		
        // The "##0%" pattern multiplies by 100 and rounds, so 0.856 shows "86%" and 1.2 shows
        // "120%".
        this.setText(new DecimalFormat("##0%").
                format(usage));
        
	}
 
	/**
	 * Runs on each paint, so the color follows the latest usage. For example, 0.80 falls in the
	 * middle band and gets mediumColor. NaN matches no branch and keeps the previous fillColor.
	 */
	private void setColors() {
		
        // Below 0.74 is low, from 0.74 up to 0.89 is medium, and 0.89 or above is high.
        if (usage < lowThresh)
                fillColor = lowColor;
        else if (usage >= lowThresh && usage < mediumThresh)
                fillColor = mediumColor;
        else if (usage >= mediumThresh)
                fillColor = highColor;
	}
 
	@Override
	protected void paintComponent(Graphics g) {
 
		setColors();
 
		Color oldColor = g.getColor();
 
		// Fill label bkground
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
 
		// Draw progress bar bkground
		g.setColor(Color.GRAY);
		int compWidth = (new Double(getWidth() * 0.6)).intValue();
		
		// Usage above 1.0 is capped so the fill never overruns the track; with a label 100 px wide
		// the track is 60 px, and usage 0.5 fills 30 px.
		int fillWidth = (new Double(compWidth *
				(usage < 1.0 ? usage : 1.0 ))).intValue();
		
		// Centers the track horizontally: a 100 px label with a 60 px track gives x = 20.
		int x = (getWidth() - compWidth) / 2;
		
		g.setColor(Color.WHITE);
		g.fillRoundRect(x, 1, compWidth, getHeight() - 2, 2, 2);
		
		// Paint progress bar 
		g.setColor(fillColor);
		g.fillRoundRect(x, 1, fillWidth, getHeight() - 2, 2, 2);	
 
		// Draw progress bar border
		g.setColor(Color.GRAY);
		g.drawRoundRect(x, 1, compWidth, getHeight() - 2, 2, 2);
 
		// Print text
		g.setColor(Color.BLACK);
		int strWidth = g.getFontMetrics().stringWidth(getText());
		
		x = (getWidth() - strWidth) / 2;
		
		// Centers the font height vertically; the baseline is placed one font height below that
		// padding, less 2 px.
		int padding = (getHeight() - g.getFontMetrics().getHeight()) / 2;
		
		int y= padding + (g.getFontMetrics().getHeight()) - 2;
		
		g.drawString(getText(), x , y );
 
		// Restores the caller's color so later painting on the same Graphics is unaffected.
		g.setColor(oldColor);
	}
}
