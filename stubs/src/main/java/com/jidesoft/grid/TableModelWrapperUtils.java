// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.TableModelWrapperUtils (not served):
// maps row indexes through a chain of DefaultTableModelWrapper models.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

    /** Maps a row of the outer model to the row of the innermost model that is no wrapper; -1 when it has none. */
    public static int getActualRowAt(TableModel model, int row) {
        while (model instanceof DefaultTableModelWrapper && row >= 0) {
            DefaultTableModelWrapper wrapper = (DefaultTableModelWrapper) model;
            row = wrapper.getActualRowAt(row);
            model = wrapper.getActualModel();
        }
        return row;
    }

    /** Maps a row of the innermost model to the row of the outer model that shows it; -1 when it is hidden. */
    public static int getVisualRowAt(TableModel model, int actualRow) {
        if (model instanceof DefaultTableModelWrapper) {
            DefaultTableModelWrapper wrapper = (DefaultTableModelWrapper) model;
            int inner = getVisualRowAt(wrapper.getActualModel(), actualRow);
            return inner < 0 ? -1 : wrapper.getVisualRowAt(inner);
        }
        return actualRow;
    }
}
