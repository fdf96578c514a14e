/*
 * Lays out a white editor header with FormLayout: an icon, a vertical fading line, a large bold
 * title, a right-hand block of optional search and table components, and an optional full-width
 * separator at the bottom. Both constructors store their arguments and then call init, which
 * builds the layout once; setText afterwards only updates the title label.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.client.common.util.JLinePanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class EditorHeaderPanel extends JPanel {
	private Icon icon;
	private String text;
	private JComponent searchField;
	private JComponent searchResult;
	private JComponent extendedTableComponent;
	private JLabel textLabel;
	private boolean showSeparator = true;

	public EditorHeaderPanel(Icon icon, String text, JComponent searchField,
			JComponent searchResult, JComponent extendedTableComponent) {
		super();
		this.icon = icon;
		this.text = text;
		this.searchField = searchField;
		this.searchResult = searchResult;
		this.extendedTableComponent = extendedTableComponent;
		init();
	}

	public EditorHeaderPanel(Icon icon, String text, JComponent searchField,
			JComponent searchResult, JComponent extendedTableComponent,
			boolean showSeparator) {
		super();
		this.icon = icon;
		this.text = text;
		this.searchField = searchField;
		this.searchResult = searchResult;
		this.extendedTableComponent = extendedTableComponent;
		this.showSeparator = showSeparator;
		init();
	}

	private void init() {
		setBackground(Color.white);
		// Columns 2, 4, 6 and 8 hold icon, line, title and components, with column 6 taking the
		// spare width; row 4 holds the separator.
		FormLayout layout = new FormLayout(
				"10dlu, pref, 6dlu, pref, 6dlu, fill:pref:grow, 6dlu, pref, 12dlu",
				// 1 2 3 4 5 6 7 8 9
				"8dlu, pref, 8dlu, bottom:min");
		// 1 2 3 4

		setLayout(layout);

		JLabel iconLabel = new JLabel(icon);

		textLabel = new JLabel(text);
		textLabel.setFont(textLabel.getFont().deriveFont(24f));
		// Derives bold from the 24-point font, so both the size and the weight are kept.
		textLabel.setFont(textLabel.getFont().deriveFont(Font.BOLD));
		JLinePanel linePanel = new JLinePanel();
		linePanel.setOpaque(false);
		linePanel.setLineNormalColor(new Color(223, 223, 223));
		linePanel.setLineFadeToColor(Color.white);
		linePanel.setLineOrientation(SwingConstants.VERTICAL);

		CellConstraints cc = new CellConstraints();
		add(iconLabel, cc.xy(2, 2));
		add(linePanel, cc.xywh(4, 1, 1, 3));
		add(textLabel, cc.xy(6, 2));

		// The second and third rows exist only when extendedTableComponent is set, because it is
		// placed at row 3 right under the search field.
		JPanel componentsPanel = new JPanel(new FormLayout("pref, 4dlu, pref",
				extendedTableComponent != null ? "pref, 4dlu, pref" : "pref"));
		componentsPanel.setOpaque(false);
		if (searchResult != null) {
			componentsPanel.add(searchResult, cc.xy(1, 1));
		}
		if (searchField != null) {
			componentsPanel.add(searchField, cc.xy(3, 1));
		}
		if (extendedTableComponent != null) {
			componentsPanel.add(extendedTableComponent, cc.xy(3, 3, "right, center"));
		}
		add(componentsPanel, cc.xy(8, 2));

		if (showSeparator) {
			JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
			add(separator, cc.xyw(1, 4, 9));
		}
	}

	/**
	 * textLabel is created in init, which each constructor calls, so it is non-null here.
	 */
	public void setText(String text) {
		this.text = text;
		textLabel.setText(text);
	}
}
