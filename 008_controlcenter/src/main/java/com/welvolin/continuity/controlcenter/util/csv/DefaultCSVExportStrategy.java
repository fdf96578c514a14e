package com.welvolin.continuity.controlcenter.util.csv;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Default implementation of the {@link CSVExportStrategy}.
 * 
 */
public class DefaultCSVExportStrategy
  implements CSVExportStrategy
{
  /**
   * {@inheritDoc}
   * <p>
   * This implementation writes the table data to the file as UTF-8. The first
   * line of the file is the table's column names. We invoke the table's cell
   * renderer to render the cells during the export. The below logic is
   * performed on each "rendered" cell:
   * 
   * <ol>
   * <li>If the cell itself implements {@link CSVColumnExportable}, then the
   * column text is retrieved by invoking
   * {@link CSVColumnExportable#getCSVColumnText()}.</li>
   * <li>Else, if the component that {@link TableCellRenderer} rendered
   * implements {@link CSVColumnExportable}, then the column text is obtained by
   * invoking {@link CSVColumnExportable#getCSVColumnText()} on the rendered
   * component.</li>
   * <li>Else, if the component is instance of {@link JLabel}, then the text is
   * obtained for the label.</li>
   * <li>If the the obtained cell text, per the rules above, is null, then the
   * empty string is written to the column cell.</li>
   * </ol>
   * 
   * If during the export we are unable to obtain a null-safe value from this
   * process, then writing the column as empty is acceptable.
   * <p>
   * If the write succeeds, then the output file is opened, if possible, by the
   * application registered to open files of that type.
   */
  @Override
  public void exportCSV(JTable table, File outputFile)
  {
    Writer writer = null;
    // Set only after every row is written, so a partial file is never opened.
    boolean success = false;

    try
    {
      writer = new OutputStreamWriter(new FileOutputStream(outputFile),
          Charset.forName("UTF-8"));
      // U+FEFF as the first character lets readers detect that the file is UTF-8.
      writer.write(65279); // byte order mark

      // {-1} is special case. This is the column header row.
      for (int row = -1; row < table.getRowCount(); row++)
      {
        // Header cells and data cells get the same CSV quoting.
        for (int col = 0; col < table.getColumnCount(); col++)
        {
          // If this is a column header cell, then call "getColumnName" for the
          // text
          if (row == -1)
          {
            writer.write(StringEscapeUtils.escapeCsv(table.getColumnName(col)));
          }
          // Else, it's a table value cell, so we have to jump through some
          // hoops....
          else
          {
            // Row and column are view indices, so the export follows the table's current sort and
            // column order.
            TableCellRenderer renderer = table.getCellRenderer(row, col);
            Object value = table.getValueAt(row, col);
            // Rendered as unselected and unfocused, so the current selection state can't change
            // the exported text.
            Component rendererComponent = renderer.getTableCellRendererComponent(
                table, value, false, false, row, col);

            // Set the text variable using a big if-else chain, as necessary
            // using the given cascade
            // of checks.
            String text = null;
            // The cell value is checked first, then the renderer component, then JLabel text. Any
            // other renderer leaves the text null, so the cell is written empty.
            if (value instanceof CSVColumnExportable)
            {
              CSVColumnExportable columnExportable = (CSVColumnExportable) value;
              text = columnExportable.getCSVColumnText();
            }
            else if (rendererComponent instanceof CSVColumnExportable)
            {
              CSVColumnExportable columnExportable = (CSVColumnExportable) rendererComponent;
              text = columnExportable.getCSVColumnText();
            }
            else if (rendererComponent instanceof JLabel)
            {
              JLabel label = (JLabel) rendererComponent;
              text = label.getText();
            }

            // Write the text that we obtained through the above logic chain.
            // Null text will be
            // encoded with empty string.
            if (text == null)
            {
              text = "";
            }
            // Example: a,b is written as "a,b".
            text = StringEscapeUtils.escapeCsv(text);

            writer.write(text);
          }

          // If we got here, the column was written. If this is not the last
          // column in the table, then write a comma so there
          // is a delimiter between columns.
          if ((col != table.getColumnCount() - 1))
          {
            writer.write(comma);
          }
        }

        // If we got here, the row was written (start to finish). If this is not
        // the last row in the table, then write a newline
        // so that the next pass loop writes the first column in the next row.
        if (row != (table.getRowCount() - 1))
        {
          // No newline follows the last row. With zero rows the file ends right after the header
          // line.
          writer.write(newline);
        }
      }

      writer.close();
      success = true;
    }
    catch (IOException e)
    {
      throw new CSVExportIOException("Unable to export CSV file", e);
    }
    finally
    {
      if (writer != null)
      {
        // Releases the file if the export failed before the writer was closed above.
        IOUtils.closeQuietly(writer);
      }
    }

    // If the export was a success, then open it.
    if (success)
    {
      try
      {
        // A failure to open the file is reported as an export failure even though the file is
        // already complete.
        Desktop.getDesktop().open(outputFile);
      }
      catch (IOException e)
      {
        throw new CSVExportIOException("Unable to export CSV file", e);
      }
    }
  }
}
