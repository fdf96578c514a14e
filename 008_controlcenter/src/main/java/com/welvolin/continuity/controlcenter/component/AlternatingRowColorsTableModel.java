/*
 * Wraps a table model and gives its rows alternating background colors through JIDE cell styles
 * while the alternateRowColors flag is on.
 */
package com.welvolin.continuity.controlcenter.component;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultTableModelWrapper;

import java.awt.Color;

import javax.swing.table.TableModel;

/**
 * Alternates row colors
 */
public class AlternatingRowColorsTableModel extends DefaultTableModelWrapper {

	/** The background color for even row numbers. */
	protected final Color BACKGROUND1 = new Color(253, 253, 244);

	/** The background color for odd row numbers. */
	protected final Color BACKGROUND2 = new Color(0xF2F7FD);

	private final CellStyle defaultCellStyle = new CellStyle();
	private boolean alternateRowColors = true;

	public AlternatingRowColorsTableModel(TableModel model) {
		super(model);
	}

	public boolean isAlternateRowColors() {
		return alternateRowColors;
	}

	public void setAlternateRowColors(boolean alternate) {
		this.alternateRowColors = alternate;
	}

	@Override
	public CellStyle getCellStyleAt(int row, int col) {
		// When the wrapped model supplies no style, the one shared defaultCellStyle is returned
		// for every such cell, and its background is overwritten on each call; styles from the
		// wrapped model are changed in place.
		CellStyle style = super.getCellStyleAt(row, col);
		if (style == null) {
			style = defaultCellStyle;
		}

		if (isAlternateRowColors()) {
			// Rows 0, 2 and 4 get BACKGROUND1 and rows 1, 3 and 5 get BACKGROUND2; with the flag
			// off the style comes back without a background change.
			if (row % 2 == 0) {
				style.setBackground(BACKGROUND1);
			} else {
				style.setBackground(BACKGROUND2);
			}
		}
		return style;
	}

	public boolean isCellStyleOn() {
		return isAlternateRowColors();
	}
}
