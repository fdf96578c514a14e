/*
 * Sets up a fixed-size 182x316 bubble panel with no painted title background, coloured with the
 * agent.progress.info.background entry from the colours that ServiceLocator supplies.
 */
package com.welvolin.continuity.agent.brs.gui.progress.common;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.client.common.util.JBubblePanel;
import com.welvolin.continuity.common.company.CompanyColors;

import java.awt.Dimension;

/**
 * Bubble panel styled with the company's progress info background colour.
 */
public class InfoPanel extends JBubblePanel {

	/**
	 * Field initializers run before the constructor body, so the colours are set when initialize
	 * reads them.
	 */
	private final CompanyColors companyColors = ServiceLocator
			.getCompanyColors();

	public InfoPanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(new Dimension(182, 316));
		this.setPaintTitleBackground(false);
		this.setBackground(companyColors
				.getColor("agent.progress.info.background"));
	}
	
}
