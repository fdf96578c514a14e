/*
 * Stacks a sequence of OptionItem controls vertically in one FormLayout column between two 4dlu
 * margins. A first pass derives the row specs and the component list together, and a second pass
 * places each component on every second row. Items whose isShowLabel is true get a JLabel, whose
 * text is the message "<id>.label", above their control.
 */
package com.welvolin.continuity.controlcenter.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Used to create options.
 */
public class OptionsFactory {

	/**
	 * Only static methods are offered, so the constructor is protected and callers use the static
	 * methods.
	 */
	protected OptionsFactory() {
		
	}
	
	public static JPanel createOptions(final OptionItem... options) {
		return createOptions(Arrays.asList(options));
	}
	
	/**
	 * Create options panel.
	 * 
	 * @param options
	 * @return panel
	 */
	public static JPanel createOptions(final List<OptionItem> options) {
		
		// When options is null this panel is returned with its default layout and no children.
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		int i;
		
		if (options != null) {
			ColumnSpec[] cols = new ColumnSpec[] {
				new ColumnSpec("4dlu"),
				new ColumnSpec("pref:grow"),
				new ColumnSpec("4dlu")
			};
		
			List<JComponent> components = new ArrayList<JComponent>();
			List<RowSpec> rowsSpecs = new ArrayList<RowSpec>();	
			
			for (OptionItem optionItem : options) {
				
				// Every item starts with one gap row, 2dlu before the first item and 6dlu between
				// items, so each component row follows exactly one spacer row.
				if (rowsSpecs.size() == 0) {
					rowsSpecs.add(new RowSpec("2dlu"));
				} else {
					rowsSpecs.add(new RowSpec("6dlu"));
				}
				
				if (optionItem.isShowLabel()) {
					rowsSpecs.add(new RowSpec("pref"));
					rowsSpecs.add(new RowSpec("2dlu"));
					rowsSpecs.add(new RowSpec("pref"));
					
					components.add(new JLabel(ViewUtil.getMessage(optionItem.getId() + ".label")));
					components.add(optionItem.createControl());
				} else {
					rowsSpecs.add(new RowSpec("pref"));
					components.add(optionItem.createControl());
				}
			}
			
			rowsSpecs.add(new RowSpec("2dlu"));
			
			// Example: a labelled item followed by an unlabelled one gives rows 2dlu, pref, 2dlu,
			// pref, 6dlu, pref, 2dlu; the label, first control and second control then land on
			// rows 2, 4 and 6.
			panel.setLayout(new FormLayout(cols, rowsSpecs.toArray(new RowSpec[rowsSpecs.size()])));
			
			CellConstraints cc = new CellConstraints();
			i = 2;
			for (JComponent comp : components) {
				panel.add(comp, cc.xy(2, i));
				i += 2;
			}
		}
		
		return panel;
	}
	
	
	
}
