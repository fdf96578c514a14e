/*
 * Panel for editing one file-selection filter: a labelled path field with a browse button, plus
 * option controls for case sensitivity, file or folder type, include or exclude, and exact or
 * pattern matching. initComponents creates and lays out every control. The constructor then sets
 * the label and border text, picks the defaults and groups each radio pair so only one of each
 * pair can be on. Choosing exact match enables the browse button. Browsing writes the chosen
 * absolute path into the field and sets the file or folder radio to match. Callers read the
 * settings through the getters.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FilterPropertiesPanel extends JPanel {

    private static final long serialVersionUID = 4747171200037276812L;

    /**
     * Filled in the constructor, not in initComponents: the match, file-or-folder and
     * include-or-exclude pairs.
     */
    private ButtonGroup       matchButtonGroup;
    private ButtonGroup       fileFolderButtonGroup;
    private ButtonGroup       includeButtonGroup;

    private JLabel            filterLabel;
    private JTextField        filterTextField;
    private JButton           browseButton;
    private JPanel            optionsPanel;
    private JCheckBox         caseSensitiveCheckBox;
    private JRadioButton      fileRadioButton;
    private JRadioButton      folderRadioButton;
    private JRadioButton      includeRadioButton;
    private JRadioButton      exactMatchRadioButton;
    private JRadioButton      excludeRadioButton;
    private JRadioButton      patternMatchRadioButton;

    /**
     * initComponents must run first because every field used below is created there. Defaults are
     * include, folder and exact match. Selecting each button before it joins its group still
     * works, because ButtonGroup.add keeps an already selected button as the group's selection
     * when the group has none.
     */
    public FilterPropertiesPanel(String label, String borderText) {
        initComponents();
        filterLabel.setText(label);

        includeRadioButton.setSelected(true);
        folderRadioButton.setSelected(true);
        exactMatchRadioButton.setSelected(true);

        matchButtonGroup = new ButtonGroup();
        matchButtonGroup.add(patternMatchRadioButton);
        matchButtonGroup.add(exactMatchRadioButton);

        fileFolderButtonGroup = new ButtonGroup();
        fileFolderButtonGroup.add(fileRadioButton);
        fileFolderButtonGroup.add(folderRadioButton);

        includeButtonGroup = new ButtonGroup();
        includeButtonGroup.add(includeRadioButton);
        includeButtonGroup.add(excludeRadioButton);

        // Replaces the placeholder border title set in initComponents.
        optionsPanel.setBorder(new TitledBorder(borderText));
    }

    public JRadioButton getExcludeRadioButton() {
        return excludeRadioButton;
    }

    /**
     * Setters only reassign the field: the component already added to the layout, its button group
     * and its listeners stay with the earlier instance.
     */
    public void setExcludeRadioButton(JRadioButton excludeRadioButton) {
        this.excludeRadioButton = excludeRadioButton;
    }

    public JRadioButton getFileRadioButton() {
        return fileRadioButton;
    }

    public void setFileRadioButton(JRadioButton fileRadioButton) {
        this.fileRadioButton = fileRadioButton;
    }

    public JRadioButton getFolderRadioButton() {
        return folderRadioButton;
    }

    public void setFolderRadioButton(JRadioButton folderRadioButton) {
        this.folderRadioButton = folderRadioButton;
    }

    public JRadioButton getIncludeRadioButton() {
        return includeRadioButton;
    }

    public void setIncludeRadioButton(JRadioButton includeRadioButton) {
        this.includeRadioButton = includeRadioButton;
    }

    public JCheckBox getCaseSensitiveCheckBox() {
        return caseSensitiveCheckBox;
    }

    public void setCaseSensitiveCheckBox(JCheckBox caseSensitiveCheckBox) {
        this.caseSensitiveCheckBox = caseSensitiveCheckBox;
    }

    public JRadioButton getExactMatchRadioButton() {
        return exactMatchRadioButton;
    }

    public void setExactMatchRadioButton(JRadioButton exactMatchRadioButton) {
        this.exactMatchRadioButton = exactMatchRadioButton;
    }

    public JTextField getFilterTextField() {
        return filterTextField;
    }

    public void setFilterTextField(JTextField filterTextField) {
        this.filterTextField = filterTextField;
    }

    public JRadioButton getPatternMatchRadioButton() {
        return patternMatchRadioButton;
    }

    public void setPatternMatchRadioButton(JRadioButton patternMatchRadioButton) {
        this.patternMatchRadioButton = patternMatchRadioButton;
    }

    /**
     * Runs only when the browse button carries a non-null "browseFromFileList" client property;
     * otherwise a click does nothing.
     */
    private void browseButtonActionPerformed(ActionEvent e) {

        List<File> browseFrom = (List<File>) browseButton.getClientProperty("browseFromFileList");

        if (browseFrom != null) {
            File selectedFile = null;
            JFileChooser chooser;

            // The chooser starts in the typed folder, or in the parent of a typed file. For
            // example, text naming an existing file /data/a.txt starts it in /data, while text
            // naming nothing on disk falls back to the chooser's default folder.
            File currentFile = new File(filterTextField.getText());
            if (currentFile.exists()) {
                if (currentFile.isDirectory()) {
                    chooser = new JFileChooser(currentFile);
                } else {
                    chooser = new JFileChooser(currentFile.getParentFile());
                }
            } else {
                chooser = new JFileChooser();
            }

            // Both kinds are selectable because the result decides which type radio is set.
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            int opt = chooser.showOpenDialog(AgentFrame.staticInstance);

            if (opt == JFileChooser.APPROVE_OPTION) {
                selectedFile = chooser.getSelectedFile();
            }

            // Null when the user cancels or closes the chooser, which leaves the field and radios
            // unchanged.
            if (selectedFile != null) {

                filterTextField.setText(selectedFile.getAbsolutePath());

                // A chosen path that is neither an existing file nor an existing directory keeps
                // the current type selection.
                if (selectedFile.isFile()) {
                    fileRadioButton.setSelected(true);
                } else if (selectedFile.isDirectory()) {
                    folderRadioButton.setSelected(true);
                }

            }

        }

    }

    /**
     * Gives callers the button whose client property gates browseButtonActionPerformed.
     */
    public JButton getBrowseButton() {
        return browseButton;
    }


    /**
     * ItemEvent.SELECTED is 1, so the button is enabled when exact match turns on and disabled
     * when it turns off, as happens when pattern match is chosen in the same group.
     */
    private void exactMatchRadioButtonItemStateChanged(ItemEvent e) {

        browseButton.setEnabled((1 == e.getStateChange()));

    }

    private void initComponents() {
        filterLabel = new JLabel();
        filterTextField = new JTextField();
        browseButton = new JButton();
        optionsPanel = new JPanel();
        caseSensitiveCheckBox = new JCheckBox();
        fileRadioButton = new JRadioButton();
        folderRadioButton = new JRadioButton();
        includeRadioButton = new JRadioButton();
        exactMatchRadioButton = new JRadioButton();
        excludeRadioButton = new JRadioButton();
        patternMatchRadioButton = new JRadioButton();

        // One CellConstraints serves every add; each xy or xywh call sets its cells just before
        // the add that uses them.
        CellConstraints cc = new CellConstraints();

        // Transparent so the enclosing background shows through; the child controls below are
        // likewise set non-opaque.
        setOpaque(false);
        // Nine columns: 10 dlu margin, gap, label (column 3), gap, growing field (column 5), gap,
        // button (column 7), gap, 10 dlu margin. Seven rows: margin, gap, field row 3, gap,
        // growing centered row 5, gap, margin.
        setLayout(new FormLayout(new ColumnSpec[] {
                new ColumnSpec(Sizes.dluX(10)), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(Sizes.dluX(10))
        }, new RowSpec[] {
                new RowSpec(Sizes.dluY(10)), FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0), FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(Sizes.dluY(10))
        }));

        // Default label text; the constructor overwrites it with its label argument.
        filterLabel.setText(ViewUtil.getMessage("fileselection.filters.properties.folder"));
        add(filterLabel, cc.xy(3, 3));
        add(filterTextField, cc.xy(5, 3));

        browseButton.setText("...");
        browseButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                browseButtonActionPerformed(e);
            }
        });

        add(browseButton, cc.xy(7, 3));

        optionsPanel.setBorder(new TitledBorder("text"));
        optionsPanel.setOpaque(false);
        // Two equally growing columns, 1 and 3, split by a gap. Rows 1, 3, 5 and 7 hold controls,
        // with a paragraph gap at row 4 separating the case and type block from the include and
        // match block.
        optionsPanel
                .setLayout(new FormLayout(
                        new ColumnSpec[] {
                                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
                        }, new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC
                        }));

        caseSensitiveCheckBox.setText(ViewUtil.getMessage("fileselection.filters.properties.casesensitive"));
        caseSensitiveCheckBox.setOpaque(false);
        // The left column runs case sensitive, blank, include, exclude; the right column runs
        // file, folder, exact match, pattern match.
        optionsPanel.add(caseSensitiveCheckBox, cc.xy(1, 1));

        fileRadioButton.setText(ViewUtil.getMessage("fileselection.filters.properties.file"));
        fileRadioButton.setOpaque(false);
        optionsPanel.add(fileRadioButton, cc.xy(3, 1));

        folderRadioButton.setText(ViewUtil.getMessage("fileselection.filters.properties.foldertype"));
        folderRadioButton.setOpaque(false);
        optionsPanel.add(folderRadioButton, cc.xy(3, 3));

        includeRadioButton.setText(ViewUtil.getMessage("fileselection.filters.properties.include"));
        includeRadioButton.setOpaque(false);
        optionsPanel.add(includeRadioButton, cc.xy(1, 5));

        exactMatchRadioButton.setText(ViewUtil.getMessage("fileselection.filters.properties.exactmatch"));
        exactMatchRadioButton.setOpaque(false);
        // Registered here, before the constructor selects exact match, so that first selection
        // already enables the browse button.
        exactMatchRadioButton.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                exactMatchRadioButtonItemStateChanged(e);
            }
        });

        optionsPanel.add(exactMatchRadioButton, cc.xy(3, 5));

        excludeRadioButton.setText(ViewUtil.getMessage("fileselection.filters.properties.exclude"));
        excludeRadioButton.setOpaque(false);
        optionsPanel.add(excludeRadioButton, cc.xy(1, 7));

        patternMatchRadioButton.setText(ViewUtil.getMessage("fileselection.filters.properties.patternmatch"));
        patternMatchRadioButton.setOpaque(false);
        optionsPanel.add(patternMatchRadioButton, cc.xy(3, 7));

        // Spans columns 3 to 7, under the label, field and button, and rows 5 to 6, the growing
        // row plus the gap after it.
        add(optionsPanel, cc.xywh(3, 5, 5, 2));
    }

}
