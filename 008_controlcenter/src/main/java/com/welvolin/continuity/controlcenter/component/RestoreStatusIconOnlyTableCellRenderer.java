/*
 * Draws a restore status cell as a bare icon. The superclass first prepares the label. For a
 * RestoreStatusCompositeView, the reason and status enum values are turned into message keys of
 * the form "<EnumSimpleName>.<value>", and the status key plus ".icon" picks the image. The
 * tooltip joins the localized status and reason. The status text is also stored in a field that
 * getCSVColumnText returns, so a CSV export reads whatever the most recent render call stored.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.csv.CSVColumnExportable;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.RestoreStatusCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a Restore status (composite of reason and event status) as an icon
 * only, with the status and reason shown in the tooltip.
 */
public class RestoreStatusIconOnlyTableCellRenderer extends DefaultTableCellRenderer implements
        CSVColumnExportable {
	/**
	 * Holds the CSV text of the cell rendered last; it starts null and stays empty unless both
	 * reason and status resolve.
	 */
	private String csvColumnText;

	@Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

        if (value instanceof RestoreStatusCompositeView) {

            RestoreStatusCompositeView view = (RestoreStatusCompositeView) value;

            String reason = null;
            String status = null;

            // Clears the toString text the superclass set, so only the icon shows; the tooltip and
            // CSV text of the previous cell are cleared too.
            setText("");
            setToolTipText(null);
            setCsvColumnText("");
            if (view.getReason() != null) {
                // For a reason value X this builds the key "RestoreSessionEventReason.X", which
                // ViewUtil turns into display text.
                String id = RestoreSessionEventReason.class.getSimpleName()
                        + "." + view.getReason().toString();
                reason = ViewUtil.getMessage(id);
            }

            if (view.getStatus() != null) {
                String id = EventStatus.class.getSimpleName() + "."
                        + view.getStatus().toString();
                status = ViewUtil.getMessage(id);
                // Any failure loading or wrapping the image leaves the cell with no icon instead
                // of breaking the table paint.
                try {
                    Image image = ViewUtil.getImage(id + ".icon");
                    setIcon(new ImageIcon(image));
                } catch (Exception e) {
                    setIcon(null);
                }
            } else {
                setIcon(null);
            }

            // Tooltip and CSV text are set only when both messages resolve; a status without a
            // reason leaves both cleared from above.
            if (reason != null && status != null) {
                setToolTipText(status + " : " + reason);
                setCsvColumnText(status);
            }

        } else {
            // A non-composite value keeps the superclass text, tooltip and CSV text; only a
            // leftover icon from an earlier cell is dropped.
            setIcon(null);
        }

        return this;
    }

	public void setCsvColumnText(String csvColumnText) {
		this.csvColumnText = csvColumnText;
	}
	
	@Override
	public String getCSVColumnText() {
		return this.csvColumnText;
	}
}
