/*
 * Summary panel whose content is a single label. The label shows the given description inserted
 * into a localized format message, under the header passed to the parent class.
 */
package com.welvolin.continuity.agent.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Simple extension of the AbstractSummaryPanel to allow the display of a description
 * string within the summary panel
 * 
 *
 */
public class DescriptionOptionsPanel extends AbstractSummaryPanel
{
	private static final long serialVersionUID = 1L;
	private final String description;
	
	public DescriptionOptionsPanel(String header, String description)
	{
		super(header);
		this.description = description;
		init();
	}
	
	protected JPanel createContent() {
		// One column that grows with the panel and one preferred-height row, so the label can use
		// the full width.
		JPanel content = new JPanel(new FormLayout("fill:min:grow", "pref"));
		JLabel lblDescription = new JLabel(ViewUtil.getMessage("options.general.description.format", description));
		CellConstraints cc = new CellConstraints();
		content.add(lblDescription, cc.xy(1, 1));
		return content;
	}
}
