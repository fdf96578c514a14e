package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Create the properties panel for the filter dailog windows.
 */
public class FilterPropertiesPanel extends JPanel {

  private static final long serialVersionUID         = 4747171200037276812L;
  private              JLabel filterLabel;
  private              JTextField filterTextField;
  private              JPanel optionsPanel;
  private              JCheckBox caseSensitiveCheckBox;
  private              ButtonGroup matchButtonGroup;
  private              JRadioButton fileRadioButton;
  private              ButtonGroup fileFolderButtonGroup;
  private              JRadioButton folderRadioButton;
  private              JRadioButton includeRadioButton;
  private              JRadioButton exactMatchRadioButton;
  private              JRadioButton excludeRadioButton;
  private              ButtonGroup includeButtonGroup;
  private              JRadioButton patternMatchRadioButton;

  /**
   * Creates a new instance of FilterPropertiesPanel
   *
   * @param filterLabelString sting the label string
   * @param borderLabel string title for panel
   */
  public FilterPropertiesPanel(String filterLabelString, String borderLabel) {
    super();

    // This must run first. It creates every component the lines below configure, and those fields
    // are null until then.
    initComponents();
    // Replaces the default label text set in initComponents with the caller's text.
    filterLabel.setText(filterLabelString);

    // One button per pair is preselected before grouping. ButtonGroup.add keeps a selected button
    // selected when the group has no selection yet, so the defaults are include, folder and exact
    // match.
    includeRadioButton.setSelected(true);
    folderRadioButton.setSelected(true);
    exactMatchRadioButton.setSelected(true);

    // Each group makes its pair mutually exclusive: exact or pattern, file or folder, include or
    // exclude. Case sensitivity is an independent check box.
    matchButtonGroup = new ButtonGroup();
    matchButtonGroup.add(patternMatchRadioButton);
    matchButtonGroup.add(exactMatchRadioButton);

    fileFolderButtonGroup = new ButtonGroup();
    fileFolderButtonGroup.add(fileRadioButton);
    fileFolderButtonGroup.add(folderRadioButton);

    includeButtonGroup = new ButtonGroup();
    includeButtonGroup.add(includeRadioButton);
    includeButtonGroup.add(excludeRadioButton);

    // Overrides the default titled border that initComponents set.
    optionsPanel.setBorder(new TitledBorder(borderLabel));
  }

  /**
   * Get the exclude radio button
   *
   * @return JRadioButton return the radio button for exclude
   */
  public JRadioButton getExcludeRadioButton() {
    return excludeRadioButton;
  }

  /**
   * Set the exclude radio button
   *
   * @param excludeRadioButton radio button to set the exclude radio button incase we need to change it
   */
  public void setExcludeRadioButton(JRadioButton excludeRadioButton) {
    // Only the field reference changes here. The layout and the ButtonGroup still hold the button
    // built in initComponents.
    this.excludeRadioButton = excludeRadioButton;
  }

  /**
   * Get the File radio button
   *
   * @return JRadioButton the return the file radio button
   */
  public JRadioButton getFileRadioButton() {
    return fileRadioButton;
  }

  /**
   * Set the file radio button
   *
   * @param fileRadioButton the  radio button to incase we need to reset it
   */
  public void setFileRadioButton(JRadioButton fileRadioButton) {
    this.fileRadioButton = fileRadioButton;
  }

  /**
   * Get the folder radio button
   *
   * @return JRadioButton the radio under consideration
   */
  public JRadioButton getFolderRadioButton() {
    return folderRadioButton;
  }

  /**
   * Set the folder radio button
   *
   * @param folderRadioButton the radio button to incasae we need to reset it
   */
  public void setFolderRadioButton(JRadioButton folderRadioButton) {
    this.folderRadioButton = folderRadioButton;
  }

  /**
   * Get the include radio button
   *
   * @return JRadioButton
   */
  public JRadioButton getIncludeRadioButton() {
    return includeRadioButton;
  }

  /**
   * Set thje include radio button
   *
   * @param includeRadioButton  button to incase we need to reset it
   */
  public void setIncludeRadioButton(JRadioButton includeRadioButton) {
    this.includeRadioButton = includeRadioButton;
  }

  /**
   * Get the case sessitive check box
   *
   * @return JCheckBox the cases sensative check box
   */
  public JCheckBox getCaseSensitiveCheckBox() {
    return caseSensitiveCheckBox;
  }

  /**
   * Set the case sesative check box
   *
   * @param caseSensitiveCheckBox check to incase we need to reset it.
   */
  public void setCaseSensitiveCheckBox(JCheckBox caseSensitiveCheckBox) {
    this.caseSensitiveCheckBox = caseSensitiveCheckBox;
  }

  /**
   * Get the exact matyhc radio button
   *
   * @return JRadioButton the exact match radio button
   */
  public JRadioButton getExactMatchRadioButton() {
    return exactMatchRadioButton;
  }

  /**
   * Set the exact match  radio button
   *
   * @param exactMatchRadioButton exact match radio button
   */
  public void setExactMatchRadioButton(JRadioButton exactMatchRadioButton) {
    this.exactMatchRadioButton = exactMatchRadioButton;
  }


  /**
   * Get the filter text field
   *
   * @return JTextField the filter text field object
   */
  public JTextField getFilterTextField() {
    return filterTextField;
  }

  /**
   * Set the filter text field
   *
   * @param filterTextField text field
   */
  public void setFilterTextField(JTextField filterTextField) {
    this.filterTextField = filterTextField;
  }

  /**
   * Get the pattern match  radio button
   *
   * @return JRadioButton the pttern match radio button
   */
  public JRadioButton getPatternMatchRadioButton() {
    return patternMatchRadioButton;
  }

  /**
   * Set the pattern match object
   *
   * @param patternMatchRadioButton reference to the pattern match radio button
   */
  public void setPatternMatchRadioButton(JRadioButton patternMatchRadioButton) {
    this.patternMatchRadioButton = patternMatchRadioButton;
  }

  /**
   * This method is called from within the constructor to
   * initialise the form.
   */
  private void initComponents() {
    filterLabel = new JLabel();
    filterTextField = new JTextField();
    optionsPanel = new JPanel();
    caseSensitiveCheckBox = new JCheckBox();
    fileRadioButton = new JRadioButton();
    folderRadioButton = new JRadioButton();
    includeRadioButton = new JRadioButton();
    exactMatchRadioButton = new JRadioButton();
    excludeRadioButton = new JRadioButton();
    patternMatchRadioButton = new JRadioButton();

    CellConstraints cc = new CellConstraints();

    // The outer grid has 10dlu margins in columns 1 and 7 and in rows 1 and 7. The label sits in
    // column 3 and the field in column 5, which is the only growing column (weight 1). Content
    // goes in rows 3 and 5.
    setLayout(new FormLayout(
        new ColumnSpec[]{
            new ColumnSpec(Sizes.dluX(10)),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.DEFAULT_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            new ColumnSpec(Sizes.dluX(10))
        },
        new RowSpec[]{
            new RowSpec(Sizes.dluY(10)),
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
            FormFactory.LINE_GAP_ROWSPEC,
            new RowSpec(Sizes.dluY(10))
        }));

    // This default text is replaced by the constructor's filterLabelString.
    filterLabel.setText(ViewUtil.getMessage("filterPropertiesPanel.folder.label"));
    add(filterLabel, cc.xy(3, 3));
    add(filterTextField, cc.xy(5, 3));

    optionsPanel.setBorder(new TitledBorder(ViewUtil.getMessage("filterPropertiesPanel.text")));
    // Two equally growing columns separated by a gap. Rows 1 and 3 form one block and rows 5 and 7
    // another, separated by a paragraph gap.
    optionsPanel.setLayout(new FormLayout(
        new ColumnSpec[]{
            new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
        },
        new RowSpec[]{
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.PARAGRAPH_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC
        }));

    caseSensitiveCheckBox.setText(ViewUtil.getMessage("filterPropertiesPanel.case.sensitive"));
    // The left column holds case sensitive, include and exclude. The right column holds file,
    // folder, exact match and pattern match, so include lines up with exact match and exclude with
    // pattern match.
    optionsPanel.add(caseSensitiveCheckBox, cc.xy(1, 1));

    fileRadioButton.setText(ViewUtil.getMessage("filePropertiesPanel.file"));
    optionsPanel.add(fileRadioButton, cc.xy(3, 1));

    folderRadioButton.setText(ViewUtil.getMessage("filterPropertiesPanel.folder"));
    optionsPanel.add(folderRadioButton, cc.xy(3, 3));

    includeRadioButton.setText(ViewUtil.getMessage("filterPropertiesPanel.include"));
    optionsPanel.add(includeRadioButton, cc.xy(1, 5));

    exactMatchRadioButton.setText(ViewUtil.getMessage("filterPropertiesPanel.exact.match"));
    optionsPanel.add(exactMatchRadioButton, cc.xy(3, 5));

    excludeRadioButton.setText(ViewUtil.getMessage("filterPropertiesPanel.exclude"));
    optionsPanel.add(excludeRadioButton, cc.xy(1, 7));

    patternMatchRadioButton.setText(ViewUtil.getMessage("filterPropertiesPanel.pattern.match"));
    optionsPanel.add(patternMatchRadioButton, cc.xy(3, 7));

    // Spans columns 3 to 5 and rows 5 to 6, so the options box sits under both the label and the
    // text field.
    add(optionsPanel, cc.xywh(3, 5, 3, 2));
  }
}
