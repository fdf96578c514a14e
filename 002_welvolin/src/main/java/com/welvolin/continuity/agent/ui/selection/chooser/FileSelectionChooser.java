/*
 * Shows a panel containing a sortable tree table of file rows, with one top-level row per root,
 * inside a modal dialog. It reports whether the user approved or cancelled. Each showOpenDialog
 * call builds a new dialog around this same panel and blocks until it is hidden. It then disposes
 * the dialog and returns returnValue. The OK button, the Cancel button and the window-close
 * handler each set returnValue before the dialog closes. A table selection listener records the
 * chosen file independently, so callers should read getSelectedFile only after APPROVE_OPTION.
 */
package com.welvolin.continuity.agent.ui.selection.chooser;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.swing.TableSearchable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings({"unchecked"})
public class FileSelectionChooser extends JPanel {
    public static final int CANCEL_OPTION = 0;
    public static final int APPROVE_OPTION = 1;

    // Shared by every chooser instance. Column 2 has no renderer assigned and keeps the table
    // default.
    static final TableCellRenderer FILE_RENDERER = new FileRowCellRenderer();
    static final TableCellRenderer FILE_SIZE_RENDERER = new FileSizeCellRenderer();
    static final TableCellRenderer FILE_DATE_RENDERER = new FileDateCellRenderer();
    private final List<File> roots;
    private TreeTableModel tableModel;

    // The dialog from the most recent showOpenDialog call. The button handlers hide it, which ends
    // that call's blocking setVisible.
    private Dialog dialog;
    // Keeps its last value between shows, since nothing resets it when a new dialog opens.
    private int returnValue = CANCEL_OPTION;
    // Updated on every settled selection and never cleared, so it can hold a file from an earlier
    // show or a cancelled one.
    private File selectedFile = null;

    public FileSelectionChooser() {
        // Defaults to the platform's file-system roots as reported by FileSystemView.
        roots = Arrays.asList(FileSystemView.getFileSystemView().getRoots());
        initComponents();
        setupTable();
    }

    public FileSelectionChooser(List<File> roots) {
        if (roots == null) {
            throw new IllegalArgumentException("roots may not be null");
        }
        // The caller's list is kept as given. An empty list yields a table with no rows.
        this.roots = roots;
        initComponents();
        setupTable();
    }

    public int showOpenDialog(Component owner) {
        dialog = createDialog(owner);
        dialog.setVisible(true);
        dialog.dispose();
        return returnValue;
    }

    // The Frame and Dialog overloads only fix the compile-time owner type. All three overloads
    // delegate to createDialog, which checks the runtime type itself.
    public int showOpenDialog(Frame owner) {
        dialog = createDialog(owner);
        dialog.setVisible(true);
        dialog.dispose();
        return returnValue;
    }

    public int showOpenDialog(Dialog owner) {
        dialog = createDialog(owner);
        dialog.setVisible(true);
        dialog.dispose();
        return returnValue;
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    private Dialog createDialog(Component owner) {
        JDialog dialog = null;
        String title = ViewUtil.getMessage("fileselection.chooser.open");
        if (owner instanceof Frame) {
            dialog = new JDialog((Frame) owner, title, true);
        } else if (owner instanceof Dialog) {
            dialog = new JDialog((Dialog) owner, title, true);
        } else {
            // An owner that is neither a Frame nor a Dialog, including null, gives an ownerless
            // dialog. The cast only selects the Frame constructor.
            dialog = new JDialog((Frame) null, title, true);
        }
        // setSize is used instead of pack, so the panel's 460x450 preferred size is overridden by
        // a fixed 600x400 window.
        dialog.setSize(600, 400);
        dialog.setResizable(false);
        // Installing this panel as the content pane moves it into the new dialog on each show.
        dialog.setContentPane(this);
        dialog.setLocationRelativeTo(owner);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window by its frame control counts as a cancel.
                returnValue = CANCEL_OPTION;
            }
        });
        return dialog;
    }

    private void setupTable() {
        tableModel = createTableModel();
        selectionTable.setModel(tableModel);
        selectionTable.setColumnAutoResizable(false);
        // With auto-resize off, the four preferred widths (300+100+100+100 = 600 px) are kept
        // as-is, and a narrower viewport scrolls horizontally.
        selectionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        selectionTable.setSortable(true);
        selectionTable.setRowHeight(18);
        selectionTable.setShowTreeLines(true);
        selectionTable.setShowGrid(false);
        selectionTable.setIntercellSpacing(new Dimension(0, 0));
        selectionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    // The table is sortable, so the selected view row is first mapped to its model
                    // row with getActualRowAt before the FileRow is fetched. Adjusting events are
                    // skipped, so a drag records only the final row.
                    FileRow row = (FileRow) tableModel.getRowAt(selectionTable.getActualRowAt(selectionTable.getSelectedRow()));
                    if (row != null) {
                        selectedFile = row.getFile();
                    }
                }
            }
        });

        selectionTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        selectionTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        selectionTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        selectionTable.getColumnModel().getColumn(3).setPreferredWidth(100);

        selectionTable.getColumnModel().getColumn(0).setCellRenderer(FILE_RENDERER);
        selectionTable.getColumnModel().getColumn(1).setCellRenderer(FILE_SIZE_RENDERER);
        selectionTable.getColumnModel().getColumn(3).setCellRenderer(FILE_DATE_RENDERER);

        // Adds type-ahead search over column 0, matching rows by their FileRow name instead of the
        // default string form.
        TableSearchable searchable = new TableSearchable(selectionTable) {
            protected String convertElementToString(Object item) {
                return item instanceof FileRow ? ((FileRow) item).getName() : super.convertElementToString(item);
            }
        };
        searchable.setMainIndex(0);
    }

    private TreeTableModel createTableModel() {
        List<FileRow> rootList = new ArrayList<FileRow>();
        // Roots keep their list order as the top-level rows.
        for (File root : roots) {
            rootList.add(new FileRow(root));
        }
        return new FileSystemTableModel(rootList);
    }

    private void okButtonActionPerformed(ActionEvent e) {
        returnValue = APPROVE_OPTION;
        if (dialog != null) {
            dialog.setVisible(false);
        }

    }

    private void cancelButtonActionPerformed(ActionEvent e) {
        returnValue = CANCEL_OPTION;
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    private void initComponents() {
        scrollPane1 = new JScrollPane();
        scrollPane1.getViewport().setBackground(Color.white);
        selectionTable = new TreeTable();
        panel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();

        setPreferredSize(new Dimension(460, 450));
        // Columns are gap, table, gap. Rows are a default top row, the growing table row, a line
        // gap, the non-growing button row and a closing gap.
        setLayout(new FormLayout(
                new ColumnSpec[]{
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC
                },
                new RowSpec[]{
                        FormFactory.DEFAULT_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0),
                        FormFactory.LINE_GAP_ROWSPEC
                }));

        //======== scrollPane1 ========
        {
            scrollPane1.setViewportView(selectionTable);
        }
        add(scrollPane1, cc.xy(2, 2));

        //======== panel1 ========
        {
            // The first column grows and pushes the two fixed-size buttons to the right edge.
            panel1.setLayout(new FormLayout(
                    new ColumnSpec[]{
                            new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                            FormFactory.BUTTON_COLSPEC,
                            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                            FormFactory.BUTTON_COLSPEC
                    },
                    RowSpec.decodeSpecs("16dlu:grow")));

            //---- okButton ----
            okButton.setText(ViewUtil.getMessage("fileselection.folderorfile.ok"));
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed(e);
                }
            });
            panel1.add(okButton, cc.xy(3, 1));

            //---- cancelButton ----
            cancelButton.setText(ViewUtil.getMessage("fileselection.folderorfile.cancel"));
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelButtonActionPerformed(e);
                }
            });
            panel1.add(cancelButton, cc.xy(5, 1));
        }
        add(panel1, cc.xy(2, 4));
    }

    private JScrollPane scrollPane1;
    private TreeTable selectionTable;
    private JPanel panel1;
    private JButton okButton;
    private JButton cancelButton;
}
