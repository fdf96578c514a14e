package com.welvolin.continuity.controlcenter.util.ui;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * A <code>TableModel</code> which has custom cell styles defined.
 */
public abstract class AbstractStyledTableModel extends AbstractTableModel implements StyleModel {
	
	/**
	 * First Background alternative of the table
	 */
	private final Color BACKGROUND1 = new Color(253, 253, 244);

	/**
	 * Second Background alternative of the table
	 */
	private final Color BACKGROUND2 = new Color(0xf2f7fd);

	/**
	 * One style per column is shared by every row; getCellStyleAt changes its background on each
	 * call, so a returned style holds only until the next call for that column.
	 */
	private CellStyle[] cellStyles;
	
	protected AbstractStyledTableModel(int columnCount){
		cellStyles = new CellStyle[columnCount];
		for (int i = 0; i < cellStyles.length; i++) {
			cellStyles[i] = new CellStyle();
			// Column 1 is left-aligned and all other columns are centred.
			if (i != 1) {
				cellStyles[i].setHorizontalAlignment(SwingConstants.CENTER);
			} else {
				cellStyles[i].setHorizontalAlignment(SwingConstants.LEFT);
			}
		}
	}

	/**
	 * Gets the CellStyle at specific row and column.
	 * @param row
	 * @param col
	 * @return CellStyle
	 */
	public CellStyle getCellStyleAt(int row, int col){
		// Rows alternate shades: rows 0 and 2 get BACKGROUND1, row 1 gets BACKGROUND2.
		if (row % 2 == 0) {
			cellStyles[col].setBackground((BACKGROUND1));
		} else {
			cellStyles[col].setBackground((BACKGROUND2));
		}
		// A col of columnCount or more throws ArrayIndexOutOfBoundsException.
		return cellStyles[col];
	}

	/**
	 * This method determines whether the cell style model is used. If it is false, getCellStyleAt method won't be called
	 * at all for performance reasons.
	 *
	 * @return true for using the cell style model. Otherwise returns false.
	 */
	public boolean isCellStyleOn() {
		return true;
	}
}
