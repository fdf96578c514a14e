/*
 * Builds the policy settings form: a Spring Rich Client AbstractForm whose Swing controls are
 * bound by property name to a PolicySettingsAdaptorModel wrapped around a PolicyDocument. The
 * constructor wraps the adaptor in a validating form model and listens to it, so every property
 * change marks the adaptor dirty. It then builds three titled sections with JGoodies FormLayout
 * and copies into the controls the adaptor values that are not plain bindings: two pairs of
 * exclusive toggle commands, the priority slider and the visibility of the batching block. Edits
 * stay in the form model until sync commits them to the adaptor and has it write them back to the
 * document. reset goes the other way: it loads a new document, reverts the form and reapplies that
 * initial state.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.util.SwingUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.MinimizeType;
import com.welvolin.policy.PolicyDocument;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.ToggleCommand;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;
import org.springframework.richclient.util.LabelUtils;

/**
 * Most option blocks share one shape. A separator spans both columns; the left column holds an
 * HTML label over the setting's control; the right column holds a titled box with a lock check box
 * and a rule combo box, bound to properties ending in Lock and ApplyRule. The class is its own
 * form-model listener, which is how generic edits turn into the adaptor's dirty flag.
 */
public class PolicySettingsPanel extends AbstractForm implements PropertyChangeListener {
	/**
	 * Created in the constructor on the form model just set. Every bound control and
	 * createPreserveForceComboBox go through it, so it has to exist before initComponents runs.
	 */
	private SwingBindingFactory bf;
    /**
     * Form object behind fModel. Controls reach it through bindings, while the toggle commands,
     * the slider listener, reset and sync call it directly.
     */
    private PolicySettingsAdaptorModel adaptor;
    /**
     * These form two exclusive pairs: tray/taskbar picks the minimize location, and show/hide
     * picks whether the backup prompt appears. Each onSelection writes its choice to the adaptor;
     * each onDeselection only sets the dirty flag.
     */
    private ToggleCommand systemTrayCommand;
    private ToggleCommand taskbarCommand;
    private ToggleCommand hideBackupNotifyCommand;
    private ToggleCommand showBackupNotifyCommand;

    /**
     * Validating form model over the adaptor, with this panel registered as its property change
     * listener. isValid, sync and reset reach it through hasErrors, commit and revert.
     */
    private ValidatingFormModel fModel;
    private PolicySchedulePanel schedulePanel;
    /**
     * A single renderer shared by every rule combo box. It is built before initComponents because
     * createPreserveForceComboBox installs it on each box it makes.
     */
    private RuleRenderer ruleRenderer;

    /**
     * The order of steps matters. The model and its listener come first, then the binding factory
     * and renderer that initComponents needs, then the controls, and last the state that
     * initComponentsFromPolicy reads from the adaptor.
     */
    public PolicySettingsPanel(PolicyDocument doc, DirtyListener listener) {
        super();
        setId("policySettingsForm");
        
        adaptor = new PolicySettingsAdaptorModel(doc, listener);
        // The true argument asks for a buffered model. Edits made in the controls are held there
        // until commit in sync, and revert in reset drops them.
        fModel = FormModelHelper.createFormModel(adaptor, true);
        // Registered before any control is bound, so every later value change that passes through
        // a binding reaches propertyChange and marks the adaptor dirty.
        fModel.addPropertyChangeListener(this);
        setFormModel(fModel);
        
        // Built on getFormModel(), which at this point is the fModel set just above. Property
        // names passed to it in initComponents must match properties of the adaptor.
        bf = new SwingBindingFactory(getFormModel());
        
        ruleRenderer = new RuleRenderer();
        
        // Must run before initComponentsFromPolicy, which uses the buttons, commands, slider and
        // panels created here and would hit null fields otherwise.
        initComponents();
        initComponentsFromPolicy();
    }

    /**
     * Pushes the adaptor values that have no direct binding into the UI: the minimize location,
     * the backup prompt choice, the priority slider and the batching block's visibility. It runs
     * once from the constructor and again from reset after revert, so it must always read the
     * adaptor, never the controls.
     */
    private void initComponentsFromPolicy() {
    	// Only SYSTEM_TRAY takes this branch. Any other value, null included, falls to the taskbar
    	// branch; for example, TASK_BAR and a missing location both end with taskBarRadioBtn
    	// selected.
    	if (adaptor.getMinimizeLocation() == MinimizeType.SYSTEM_TRAY) {
    		sysTrayRadioBtn.setSelected(true);
    		systemTrayCommand.setSelected(true);
    		// The button and the command are both set before doClick, so they agree whatever the
    		// click then does. doClick presses the button in code, the same path a user press
    		// takes through the command.
    		sysTrayRadioBtn.doClick();
    	}
    	else { // Default behavior
    		// Default case: the taskbar button and command are selected, then clicked in the same
    		// order as the tray branch.
    		taskBarRadioBtn.setSelected(true);
    		taskbarCommand.setSelected(true);
    		taskBarRadioBtn.doClick();
    	}
    	
    	// Config hide/show backup notification checkboxes
    	if (adaptor.getShowBackupNotify()) {
    		backupNotifyRadioBtn.setSelected(true);
    		showBackupNotifyCommand.setSelected(true);
    		// enableBackupCheckBoxes is called only from the show/hide commands' onSelection. The
    		// enabled state of the snooze, skip and interval controls therefore depends on this
    		// selection reaching showBackupNotifyCommand.
    		backupNotifyRadioBtn.doClick();
    	}
    	else { // Default behavior
    		// Any false value lands here. The prompt is hidden and, once hideBackupNotifyCommand's
    		// onSelection runs, the snooze, skip and interval controls are disabled while keeping
    		// their values.
    		ignoreBackupNotifyRadioBtn.setSelected(true);
    		hideBackupNotifyCommand.setSelected(true);
    		ignoreBackupNotifyRadioBtn.doClick();
    	}
    	
    	// setValue notifies the slider's listener only when the value changes. A stored 7 against
    	// a current 5 calls prioritySliderStateChanged, which marks the adaptor dirty and writes 7
    	// back; a stored 5 fires nothing. Values outside 0..10 are clamped by the slider model, so
    	// a stored 12 shows and is written back as 10.
    	prioritySlider.setValue(adaptor.getProcessPriorityInterval());
    	
    	// Hide batching panel if batching is not chosen
    	batchProcessingPanel.setVisible(adaptor.isBatching());
    }

    /**
     * Turns on or off the three controls that only matter while the prompt is shown: snooze, skip
     * and the interval field. Disabling keeps their bound values, so they come back unchanged when
     * the prompt is shown again.
     */
    private void enableBackupCheckBoxes(boolean enabled) {
    	snoozeBackupChkBox.setEnabled(enabled);
    	skipBackupChkBox.setEnabled(enabled);
    	notifyIntervalTxtFld.setEnabled(enabled);    	
    }
    
    /**
     * Runs on every change of the slider model, each intermediate step of a drag included, so the
     * adaptor follows the thumb live. The dirty flag is set before the new interval is written.
     */
    private void prioritySliderStateChanged(ChangeEvent e) {
    	adaptor.setDirty(true);
    	adaptor.setProcessPriorityInterval(prioritySlider.getValue());
    }
    
    /**
     * Returns the panel built by initComponents. createFormControl wraps this same instance, so it
     * must be called after construction.
     */
    public JPanel getContentPanel() {
    	return contentPanel;
    }

    /**
     * Creates every control first and lays them out second, so all fields exist before any panel
     * refers to them. Each string passed to bf must name an adaptor property; the binding is
     * resolved from that name when the control is created.
     */
    private void initComponents() {
        // Used only to make the titled separators that head each option block.
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        contentPanel = new JPanel();
        generalDisplayOptionsPanel = new JPanel();
        generalOptionsPanel = new JPanel();
        backupNotifySeparator = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator.text"));
        // getControl returns the bound Swing component, which is cast to the type the binding is
        // known to create. Through the binding, the check box's state and the adaptor's exitAgent
        // property stay in step via the form model.
        exitAgentChkBox = (JCheckBox)bf.createBoundCheckBox("exitAgent").getControl();
        allowAbortBackupChkBox = (JCheckBox)bf.createBoundCheckBox("allowAbortBackup").getControl(); 
        restoreLockedChkBox = (JCheckBox)bf.createBoundCheckBox("restoreLocked").getControl(); 
        enableAgentTrayIconChkBox = (JCheckBox)bf.createBoundCheckBox("enableAgentTrayIcon").getControl(); 
        minimizeLocationPanel = new JPanel();
        backupNotifySeparator3 = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator3.text"));
        minmizeLocationOptionPanel = new JPanel();
        multilineLabel1 = new JLabel();
        
        // onSelection stores the tray location in the adaptor. onDeselection only sets the dirty
        // flag, because the partner command's onSelection writes the new location.
        systemTrayCommand = new ToggleCommand("minimizeSysTray") {
			protected void onSelection() {
				adaptor.setMinimizeLocation(MinimizeType.SYSTEM_TRAY);
			}
			protected void onDeselection() {
				adaptor.setDirty(true);
			}
		};
        
        // Mirror of the tray command for the taskbar location: selection writes TASK_BAR,
        // deselection only marks the adaptor dirty.
        taskbarCommand = new ToggleCommand("minimizeTaskbar") {
			protected void onSelection() {
				adaptor.setMinimizeLocation(MinimizeType.TASK_BAR);
			}
			protected void onDeselection() {
				adaptor.setDirty(true);
			}
		};
        
        // Makes the two commands mutually exclusive, so a switch runs onDeselection on one and
        // onSelection on the other. The returned group is not kept; the commands stay linked
        // through it.
        CommandGroup.createExclusiveCommandGroup (new ToggleCommand[] {systemTrayCommand, taskbarCommand});
        
        // The radio buttons come from the commands, so a click goes through the command, and the
        // button's selection follows the command's state.
        sysTrayRadioBtn = systemTrayCommand.createRadioButton();
        taskBarRadioBtn = taskbarCommand.createRadioButton();
        
        lockPreserveOptionPanel = new JPanel();
        // Each setting gets a lock check box bound to its Lock property, plus a rule combo box
        // from createPreserveForceComboBox bound to its ApplyRule property.
        minLocationLock = (JCheckBox)bf.createBoundCheckBox("minimizeLock").getControl(); 
        minLocationRule = createPreserveForceComboBox("minimizeApplyRule");
        backupDisplayOptionsPanel = new JPanel();
        showProgressPanel = new JPanel();
        backupNotifySeparator6 = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator6.text"));
        showProgressOptionPanel = new JPanel();
        multilineLabel3 = new JLabel();
        backupProgressChkBox = (JCheckBox)bf.createBoundCheckBox("showBackupProgress").getControl(); 
        lockPreserveOptionPanel3 = new JPanel();
        backupProgressLock = (JCheckBox)bf.createBoundCheckBox("backupProgressLock").getControl(); 
        backupProgressRule = createPreserveForceComboBox("backupProgressApplyRule");
        showReportPanel = new JPanel();
        backupNotifySeparator7 = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator7.text"));
        showReportOptionPanel = new JPanel();
        multilineLabel4 = new JLabel();
        backupReportChkBox = (JCheckBox)bf.createBoundCheckBox("showBackupReport").getControl(); 
        lockPreserveOptionPanel4 = new JPanel();
        backupReportLock = (JCheckBox)bf.createBoundCheckBox("backupReportLock").getControl();
        backupReportRule = createPreserveForceComboBox("backupReportApplyRule");
        backupNotificationPanel = new JPanel();
        backupNotifySeparator8 = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator8.text"));
        backupNotificationOptionHolderPanel = new JPanel();
        multilineLabel5 = new JLabel();
        backupNotificationOptionPanel = new JPanel();
        // Selecting show enables the dependent snooze, skip and interval controls and records true
        // in the adaptor. The hide command below mirrors this with false, and the deselected
        // partner supplies the dirty flag.
        showBackupNotifyCommand = new ToggleCommand("showBackupNotifyPrompt") {
			protected void onSelection() {
				enableBackupCheckBoxes(true);
				adaptor.setShowBackupNotify(true);
			}
			protected void onDeselection() {
				adaptor.setDirty(true);
			}
		};
        
        hideBackupNotifyCommand = new ToggleCommand("hideBackupNotifyPrompt") {
			protected void onSelection() {
				enableBackupCheckBoxes(false);
				adaptor.setShowBackupNotify(false);
			}
			protected void onDeselection() {
				adaptor.setDirty(true);
			}
		};
		
        // Second exclusive pair, for showing or hiding the backup prompt. It works like the
        // minimize pair above.
        CommandGroup.createExclusiveCommandGroup (new ToggleCommand[] {showBackupNotifyCommand, hideBackupNotifyCommand});
        
        backupNotifyRadioBtn = showBackupNotifyCommand.createRadioButton();
        snoozeBackupChkBox = (JCheckBox)bf.createBoundCheckBox("snoozeBackup").getControl();
        skipBackupChkBox = (JCheckBox)bf.createBoundCheckBox("skipBackup").getControl();
        panel1 = new JPanel();
        backupNotifyLabel = new JLabel();
        // Bound text field for the prompt interval. It is one of the three controls that
        // enableBackupCheckBoxes switches together.
        notifyIntervalTxtFld = (JTextField)bf.createBoundTextField("backupNotifyInterval").getControl();
        backNotifyLabel2 = new JLabel();
        // Created from hideBackupNotifyCommand, so pressing it runs that command's selection logic
        // rather than a plain button toggle.
        ignoreBackupNotifyRadioBtn = hideBackupNotifyCommand.createRadioButton();
        lockPreserveOptionPanel5 = new JPanel();
        backupNotifyLock = (JCheckBox)bf.createBoundCheckBox("backupNotifyLock").getControl();
        backupNotifyRule = createPreserveForceComboBox("backupNotifyApplyRule");
        performanceOptionsPanel = new JPanel();
        bandwidthThrottlingPanel = new JPanel();
        backupNotifySeparator9 = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator9.text"));
        bandwidthOptionPanel = new JPanel();
        multilineLabel6 = new JLabel();
        setRatePanel = new JPanel();
        bandwidthChkBox = (JCheckBox)bf.createBoundCheckBox("bandwidthThrottling").getControl();
        bandwithTxtFld = (JTextField)bf.createBoundTextField("bandwidthThrottlingInterval").getControl();
        lockPreserveOptionPanel6 = new JPanel();
        bandwidthLock = (JCheckBox)bf.createBoundCheckBox("bandwidthThrottlingLock").getControl();
        bandwidthRule = createPreserveForceComboBox("bandwidthThrottlingApplyRule");
        processPriorityPanel = new JPanel();
        backupNotifySeparator11 = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator11.text"));
        setProcessPriorityPanel = new JPanel();
        multilineLabel8 = new JLabel();
        SetDiskThrottleRatePanel2 = new JPanel();
        label1 = new JLabel();
        lowLabel5 = new JLabel();
        highLabel5 = new JLabel();
        // Left unconfigured here; its range, ticks and listener are set where it is laid out
        // further down.
        prioritySlider = new JSlider();
        lockPreserveOptionPanel8 = new JPanel();
        priorityLock = (JCheckBox)bf.createBoundCheckBox("processPriorityLock").getControl();
        priorityRule = createPreserveForceComboBox("processPriorityApplyRule");
        batchProcessingPanel = new JPanel();
        backupNotifySeparator12 = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator12.text"));
        batchProcessOptionPanel = new JPanel();
        multilineLabel9 = new JLabel();
        batchingChkBox = (JCheckBox)bf.createBoundCheckBox("batching").getControl();
        lockPreserveOptionPanel9 = new JPanel();
        batchingLock = (JCheckBox)bf.createBoundCheckBox("batchingLock").getControl();
        // Rule combo box for batching. Like every other rule box, it shares the choices and the
        // renderer set up in createPreserveForceComboBox.
        batchingRule = createPreserveForceComboBox("batchingApplyRule");
        bandwidthThrottlingPanel2 = new JPanel();
        backupNotifySeparator13 = compFactory.createSeparator(ViewUtil.getMessage("PolicySettingsPanel.backupNotifySeparator13.text"));
        bandwidthOptionPanel2 = new JPanel();
        multilineLabel10 = new JLabel();
        panel2 = new JPanel();
        diskspaceLabel = new JLabel();
        diskspaceTxtFld = (JTextField)bf.createBoundTextField("diskspaceBufferInterval").getControl();
        lockPreserveOptionPanel10 = new JPanel();
        diskspaceLock = (JCheckBox)bf.createBoundCheckBox("diskspaceBufferLock").getControl();
        diskspaceRule = createPreserveForceComboBox("diskspaceBufferApplyRule");
        openAgentChkBox = (JCheckBox)bf.createBoundCheckBox("openAgent").getControl();

        //======== contentPanel ========
        {
            // One CellConstraints is reused for every add in this method. FormLayout stores its
            // own copy for each component, so each xy or xywh call only sets up the next add.
            CellConstraints cc = new CellConstraints();
            // Three columns: a 10 dlu margin, a growing fill column that holds the sections, and a
            // 7 dlu margin. Rows are a 10 dlu top margin, then the sections at rows 2, 4 and 6,
            // separated by a paragraph gap and a 9 dlu gap. Section rows have weight 0, so none of
            // them grows vertically.
            contentPanel.setLayout(new FormLayout(
            		new ColumnSpec[] {
            			    new ColumnSpec(Sizes.dluX(10)),
            			    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
            			    new ColumnSpec(Sizes.DLUX7)
            		},
            		 new RowSpec[] {
            				    new RowSpec(Sizes.dluY(10)),
            				    new RowSpec(RowSpec.TOP,   Sizes.DEFAULT,  0.0),
            				    FormFactory.PARAGRAPH_GAP_ROWSPEC,
            				    new RowSpec(RowSpec.TOP,   Sizes.DEFAULT,  0.0),
            				    new RowSpec(Sizes.DLUY9),
            				    new RowSpec(RowSpec.TOP,   Sizes.DEFAULT,  0.0)
            		}
            ));

            //======== generalDisplayOptionsPanel ========
            {
                // First titled section. The general options sit at row 2 and the minimize block at
                // row 4, both in column 2 after a 10 dlu indent.
                generalDisplayOptionsPanel.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.generalDisplayOptionsPanel.border")));
                generalDisplayOptionsPanel.setLayout(new FormLayout(
                    ColumnSpec.decodeSpecs("10dlu, default:grow"),
                    new RowSpec[] {
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0)
                    }));

                //======== generalOptionsPanel ========
                {
                    // Row 1 holds the separator across both columns and row 2 is a line gap. Rows
                    // 3 to 6 hold the four check boxes back to back in the indented column, with
                    // no gaps between them.
                    generalOptionsPanel.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("10dlu, default:grow"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC
                        }));

                    //---- backupNotifySeparator ----
                    generalOptionsPanel.add(backupNotifySeparator, cc.xywh(1, 1, 2, 1));

                    //---- exitAgentChkBox ----
                    exitAgentChkBox.setText(ViewUtil.getMessage("policyForm.exitAgentChkBox.text"));
                    // deriveFont returns a bold 11 point copy of the current font. The same call
                    // styles each main option label in the form.
                    exitAgentChkBox.setFont(exitAgentChkBox.getFont().deriveFont(Font.BOLD, 11f));
                    generalOptionsPanel.add(exitAgentChkBox, cc.xy(2, 3));

                    //---- enableAgentTrayIconChkBox ----
                    enableAgentTrayIconChkBox.setText(ViewUtil.getMessage("PolicySettingsPanel.enableAgentTrayIconChkBox.text"));
                    enableAgentTrayIconChkBox.setFont(enableAgentTrayIconChkBox.getFont().deriveFont(Font.BOLD, 11f));
                    generalOptionsPanel.add(enableAgentTrayIconChkBox, cc.xy(2, 4));

                    //---- allowAbortBackupChkBox ----
                    allowAbortBackupChkBox.setText(ViewUtil.getMessage("PolicySettingsPanel.allowAbortBackupChkBox.text"));
                    allowAbortBackupChkBox.setFont(allowAbortBackupChkBox.getFont().deriveFont(Font.BOLD, 11f));
                    generalOptionsPanel.add(allowAbortBackupChkBox, cc.xy(2, 5));

                    //---- restoreLockedChkBox ----
                    restoreLockedChkBox.setText(ViewUtil.getMessage("PolicySettingsPanel.restoreLockedChkBox.text"));
                    restoreLockedChkBox.setFont(restoreLockedChkBox.getFont().deriveFont(Font.BOLD, 11f));
                    generalOptionsPanel.add(restoreLockedChkBox, cc.xy(2, 6));
                }
                // The options block goes to row 2 of the section, after the paragraph gap in row
                // 1.
                generalDisplayOptionsPanel.add(generalOptionsPanel, cc.xy(2, 2));

                //======== minimizeLocationPanel ========
                {
                    // Column 1 (fill:min:grow) takes the option body and column 2 (pref) takes the
                    // lock box at its preferred width. This two-column shape repeats for every
                    // block below.
                    minimizeLocationPanel.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("fill:min:grow, pref"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0)
                        }));

                    //---- backupNotifySeparator3 ----
                    minimizeLocationPanel.add(backupNotifySeparator3, cc.xywh(1, 1, 2, 1));

                    //======== minmizeLocationOptionPanel ========
                    {
                        // Indent column plus growing column. The label sits at row 1 and the two
                        // radio buttons at rows 3 and 5, with line gaps between them.
                        minmizeLocationOptionPanel.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("10dlu, default:grow"),
                            new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC
                            }));

                        //---- multilineLabel1 ----
                        multilineLabel1.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("PolicySettingsPanel.multilineLabel1.text")));
                        // htmlBlock wraps the message as an HTML block, so the label can break
                        // over several lines within the growing column.
                        minmizeLocationOptionPanel.add(multilineLabel1, cc.xy(2, 1));

                        //---- sysTrayRadioBtn ----
                        sysTrayRadioBtn.setText(ViewUtil.getMessage("policyForm.sysTrayRadioBtn.text"));
                        sysTrayRadioBtn.setFont(sysTrayRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
                        minmizeLocationOptionPanel.add(sysTrayRadioBtn, cc.xy(2, 3));

                        //---- taskBarRadioBtn ----
                        taskBarRadioBtn.setText(ViewUtil.getMessage("policyForm.taskBarRadioBtn.text"));
                        taskBarRadioBtn.setFont(taskBarRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
                        minmizeLocationOptionPanel.add(taskBarRadioBtn, cc.xy(2, 5));
                    }
                    // The body goes to row 3, under the separator and the line gap.
                    minimizeLocationPanel.add(minmizeLocationOptionPanel, cc.xy(1, 3));

                    //======== lockPreserveOptionPanel ========
                    {
                        // Single column, left aligned at preferred width: lock check box at row 1,
                        // rule combo box at row 3, with line gaps after each.
                        lockPreserveOptionPanel.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.lockPreserveOptionPanel.border")));
                        lockPreserveOptionPanel.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("left:pref:grow"),
                            new RowSpec[] {
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC
                            }));

                        //---- minLocationLock ----
                        minLocationLock.setText(ViewUtil.getMessage("PolicySettingsPanel.minLocationLock.text"));
                        lockPreserveOptionPanel.add(minLocationLock, cc.xy(1, 1));
                        lockPreserveOptionPanel.add(minLocationRule, cc.xy(1, 3));
                    }
                    // Spans rows 2 to 3 of column 2, so the box starts at the gap row just under
                    // the separator and stands beside the body.
                    minimizeLocationPanel.add(lockPreserveOptionPanel, cc.xywh(2, 2, 1, 2));
                }
                generalDisplayOptionsPanel.add(minimizeLocationPanel, cc.xy(2, 4));
            }
            // The first section takes content row 2.
            contentPanel.add(generalDisplayOptionsPanel, cc.xy(2, 2));

            //======== backupDisplayOptionsPanel ========
            {
                // Second titled section. Progress, report and notification blocks sit at rows 2, 4
                // and 6, with paragraph gaps before, between and after them.
                backupDisplayOptionsPanel.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.backupDisplayOptionsPanel.border")));
                backupDisplayOptionsPanel.setLayout(new FormLayout(
                    ColumnSpec.decodeSpecs("10dlu, default:grow"),
                    new RowSpec[] {
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC
                    }));

                //======== showProgressPanel ========
                {
                    // Same two-column shape as the minimize block, except that row 3 has weight
                    // 1.0, so any extra height given to this block goes to the body row.
                    showProgressPanel.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("fill:min:grow, pref"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0)
                        }));

                    //---- backupNotifySeparator6 ----
                    showProgressPanel.add(backupNotifySeparator6, cc.xywh(1, 1, 2, 1));

                    //======== showProgressOptionPanel ========
                    {
                        showProgressOptionPanel.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("10dlu, default:grow"),
                            new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC
                            }));

                        //---- multilineLabel3 ----
                        multilineLabel3.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("PolicySettingsPanel.multilineLabel3.text")));
                        showProgressOptionPanel.add(multilineLabel3, cc.xy(2, 1));

                        //---- backupProgressChkBox ----
                        backupProgressChkBox.setText(ViewUtil.getMessage("policyForm.backupProgressChkBox.text"));
                        backupProgressChkBox.setFont(backupProgressChkBox.getFont().deriveFont(Font.BOLD, 11f));
                        showProgressOptionPanel.add(backupProgressChkBox, cc.xy(2, 3));
                    }
                    // The body takes column 1, row 3, and the lock box spans column 2 rows 2 to 3,
                    // as in the other blocks.
                    showProgressPanel.add(showProgressOptionPanel, cc.xy(1, 3));

                    //======== lockPreserveOptionPanel3 ========
                    {
                        lockPreserveOptionPanel3.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.lockPreserveOptionPanel3.border")));
                        lockPreserveOptionPanel3.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("left:pref:grow"),
                            new RowSpec[] {
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC
                            }));

                        //---- backupProgressLock ----
                        backupProgressLock.setText(ViewUtil.getMessage("PolicySettingsPanel.backupProgressLock.text"));
                        lockPreserveOptionPanel3.add(backupProgressLock, cc.xy(1, 1));
                        lockPreserveOptionPanel3.add(backupProgressRule, cc.xy(1, 3));
                    }
                    // Lock box beside the progress body, spanning the gap row and the body row.
                    showProgressPanel.add(lockPreserveOptionPanel3, cc.xywh(2, 2, 1, 2));
                }
                backupDisplayOptionsPanel.add(showProgressPanel, cc.xy(2, 2));

                //======== showReportPanel ========
                {
                    // Report block, laid out exactly like the progress block above.
                    showReportPanel.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("fill:min:grow, pref"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0)
                        }));

                    //---- backupNotifySeparator7 ----
                    showReportPanel.add(backupNotifySeparator7, cc.xywh(1, 1, 2, 1));

                    //======== showReportOptionPanel ========
                    {
                        showReportOptionPanel.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("10dlu, default:grow"),
                            new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC
                            }));

                        //---- multilineLabel4 ----
                        multilineLabel4.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("PolicySettingsPanel.multilineLabel4.text")));
                        showReportOptionPanel.add(multilineLabel4, cc.xy(2, 1));

                        //---- backupReportChkBox ----
                        backupReportChkBox.setText(ViewUtil.getMessage("PolicySettingsPanel.backupReportChkBox.text"));
                        backupReportChkBox.setFont(backupReportChkBox.getFont().deriveFont(Font.BOLD, 11f));
                        showReportOptionPanel.add(backupReportChkBox, cc.xy(2, 3));
                    }
                    showReportPanel.add(showReportOptionPanel, cc.xy(1, 3));

                    //======== lockPreserveOptionPanel4 ========
                    {
                        lockPreserveOptionPanel4.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.lockPreserveOptionPanel4.border")));
                        lockPreserveOptionPanel4.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("left:pref:grow"),
                            new RowSpec[] {
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC
                            }));

                        //---- backupReportLock ----
                        backupReportLock.setText(ViewUtil.getMessage("PolicySettingsPanel.backupReportLock.text"));
                        lockPreserveOptionPanel4.add(backupReportLock, cc.xy(1, 1));
                        lockPreserveOptionPanel4.add(backupReportRule, cc.xy(1, 3));

                    }
                    showReportPanel.add(lockPreserveOptionPanel4, cc.xywh(2, 2, 1, 2));
                }
                // The report block takes row 4 of the second section.
                backupDisplayOptionsPanel.add(showReportPanel, cc.xy(2, 4));

                //======== backupNotificationPanel ========
                {
                    // Row 3 is fixed at 103 dlu instead of being sized by its content. This keeps
                    // room for the label, both radio buttons and the three dependent controls.
                    backupNotificationPanel.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("fill:min:grow, pref"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.TOP, Sizes.dluY(103), 0.0)
                        }));

                    //---- backupNotifySeparator8 ----
                    backupNotificationPanel.add(backupNotifySeparator8, cc.xywh(1, 1, 2, 1));

                    //======== backupNotificationOptionHolderPanel ========
                    {
                        // Holds the HTML label at row 1 and the radio button panel at row 3, in
                        // the indented column.
                        backupNotificationOptionHolderPanel.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("10dlu, default:grow"),
                            new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC
                            }));

                        //---- multilineLabel5 ----
                        multilineLabel5.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("PolicySettingsPanel.multilineLabel5.text")));
                        backupNotificationOptionHolderPanel.add(multilineLabel5, cc.xy(2, 1));

                        //======== backupNotificationOptionPanel ========
                        {
                            // Built from encoded spec strings: a 10 dlu indent column and a
                            // growing column, with five default rows and no gaps. The radio
                            // buttons span both columns at rows 1 and 5; the dependent snooze,
                            // skip and interval controls sit indented in column 2 at rows 2 to 4.
                            backupNotificationOptionPanel.setLayout(new FormLayout(
                                "10dlu, default:grow",
                                "default, default, default, default, default"));

                            //---- backupNotifyRadioBtn ----
                            backupNotifyRadioBtn.setText(ViewUtil.getMessage("policyForm.backupNotifyRadioBtn.text"));
                            backupNotifyRadioBtn.setFont(backupNotifyRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
                            // The show button spans both columns, so it starts left of the
                            // indented controls that depend on it.
                            backupNotificationOptionPanel.add(backupNotifyRadioBtn, cc.xywh(1, 1, 2, 1));

                            //---- snoozeBackupChkBox ----
                            snoozeBackupChkBox.setText(ViewUtil.getMessage("policyForm.snoozeBackupChkBox.text"));
                            backupNotificationOptionPanel.add(snoozeBackupChkBox, cc.xy(2, 2));

                            //---- skipBackupChkBox ----
                            skipBackupChkBox.setText(ViewUtil.getMessage("policyForm.skipBackupChkBox.text"));
                            skipBackupChkBox.setHorizontalAlignment(SwingConstants.LEFT);
                            // The skip box is the only control here with an explicit left text
                            // alignment.
                            backupNotificationOptionPanel.add(skipBackupChkBox, cc.xy(2, 3));

                            //======== panel1 ========
                            {
                                // Left-aligned FlowLayout keeps the label, the field and the
                                // trailing label on one line at their preferred widths.
                                panel1.setLayout(new FlowLayout(FlowLayout.LEFT));

                                //---- backupNotifyLabel ----
                                backupNotifyLabel.setText(ViewUtil.getMessage("PolicySettingsPanel.backupNotifyLabel.text"));
                                panel1.add(backupNotifyLabel);

                                //---- notifyIntervalTxtFld ----
                                notifyIntervalTxtFld.setColumns(5);
                                // setColumns(5) above gives the field a preferred width of about
                                // five characters.
                                panel1.add(notifyIntervalTxtFld);

                                //---- backNotifyLabel2 ----
                                backNotifyLabel2.setText(ViewUtil.getMessage("policyForm.backNotifyLabel2.text"));
                                panel1.add(backNotifyLabel2);
                            }
                            backupNotificationOptionPanel.add(panel1, cc.xy(2, 4));

                            //---- ignoreBackupNotifyRadioBtn ----
                            ignoreBackupNotifyRadioBtn.setText(ViewUtil.getMessage("PolicySettingsPanel.ignoreBackupNotifyRadioBtn.text"));
                            ignoreBackupNotifyRadioBtn.setFont(ignoreBackupNotifyRadioBtn.getFont().deriveFont(Font.BOLD, 11f));
                            // The hide button spans both columns at row 5, below the controls it
                            // disables.
                            backupNotificationOptionPanel.add(ignoreBackupNotifyRadioBtn, cc.xywh(1, 5, 2, 1));
                        }
                        backupNotificationOptionHolderPanel.add(backupNotificationOptionPanel, cc.xy(2, 3));
                    }
                    backupNotificationPanel.add(backupNotificationOptionHolderPanel, cc.xy(1, 3));

                    //======== lockPreserveOptionPanel5 ========
                    {
                        lockPreserveOptionPanel5.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.lockPreserveOptionPanel5.border")));
                        lockPreserveOptionPanel5.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("left:pref:grow"),
                            new RowSpec[] {
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC
                            }));

                        //---- backupNotifyLock ----
                        backupNotifyLock.setText(ViewUtil.getMessage("PolicySettingsPanel.backupNotifyLock.text"));
                        lockPreserveOptionPanel5.add(backupNotifyLock, cc.xy(1, 1));
                        lockPreserveOptionPanel5.add(backupNotifyRule, cc.xy(1, 3));
                    }
                    // Unlike the other blocks, this lock box is placed at (2,3) only and does not
                    // span rows 2 to 3, so it starts at the body row below the line gap.
                    backupNotificationPanel.add(lockPreserveOptionPanel5, cc.xy(2, 3));
                }
                // The notification block takes row 6 of the second section, before the trailing
                // paragraph gap.
                backupDisplayOptionsPanel.add(backupNotificationPanel, cc.xy(2, 6));
            }
            contentPanel.add(backupDisplayOptionsPanel, cc.xy(2, 4));

            //======== performanceOptionsPanel ========
            {
                // Third titled section. Bandwidth, priority, batching and disk space blocks sit at
                // rows 2, 4, 6 and 8, with paragraph gaps around each.
                performanceOptionsPanel.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.performanceOptionsPanel.border")));
                performanceOptionsPanel.setLayout(new FormLayout(
                    ColumnSpec.decodeSpecs("10dlu, default:grow"),
                    new RowSpec[] {
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC
                    }));

                //======== bandwidthThrottlingPanel ========
                {
                    bandwidthThrottlingPanel.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("fill:min:grow, pref"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0)
                        }));

                    //---- backupNotifySeparator9 ----
                    bandwidthThrottlingPanel.add(backupNotifySeparator9, cc.xywh(1, 1, 2, 1));

                    //======== bandwidthOptionPanel ========
                    {
                        bandwidthOptionPanel.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("10dlu, default:grow"),
                            new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC
                            }));

                        //---- multilineLabel6 ----
                        multilineLabel6.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("PolicySettingsPanel.multilineLabel6.text")));
                        bandwidthOptionPanel.add(multilineLabel6, cc.xy(2, 1));

                        //======== setRatePanel ========
                        {
                            // A pref column for the check box, a 10 px gap, then the rate field
                            // left-aligned at its default width.
                            setRatePanel.setLayout(new FormLayout(
                                "pref, 10px, left:default",
                                "default"));

                            //---- bandwidthChkBox ----
                            bandwidthChkBox.setText(ViewUtil.getMessage("policyForm.bandwidthChkBox.text"));
                            bandwidthChkBox.setFont(bandwidthChkBox.getFont().deriveFont(Font.BOLD, 11f));
                            setRatePanel.add(bandwidthChkBox, cc.xy(1, 1));

                            //---- bandwithTxtFld ----
                            bandwithTxtFld.setColumns(5);
                            // The field sits after the gap column, and setColumns(5) above sets
                            // its width.
                            setRatePanel.add(bandwithTxtFld, cc.xy(3, 1));
                        }
                        bandwidthOptionPanel.add(setRatePanel, cc.xy(2, 3));
                    }
                    bandwidthThrottlingPanel.add(bandwidthOptionPanel, cc.xy(1, 3));

                    //======== lockPreserveOptionPanel6 ========
                    {
                        lockPreserveOptionPanel6.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.lockPreserveOptionPanel6.border")));
                        lockPreserveOptionPanel6.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("left:pref:grow"),
                            new RowSpec[] {
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC
                            }));

                        //---- bandwidthLock ----
                        bandwidthLock.setText(ViewUtil.getMessage("PolicySettingsPanel.bandwidthLock.text"));
                        lockPreserveOptionPanel6.add(bandwidthLock, cc.xy(1, 1));
                        lockPreserveOptionPanel6.add(bandwidthRule, cc.xy(1, 3));
                    }
                    // The bandwidth lock box spans rows 2 to 3 beside the body, like the other
                    // blocks.
                    bandwidthThrottlingPanel.add(lockPreserveOptionPanel6, cc.xywh(2, 2, 1, 2));
                }
                performanceOptionsPanel.add(bandwidthThrottlingPanel, cc.xy(2, 2));

                //======== processPriorityPanel ========
                {
                    processPriorityPanel.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("fill:min:grow, pref"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0)
                        }));

                    //---- backupNotifySeparator11 ----
                    processPriorityPanel.add(backupNotifySeparator11, cc.xywh(1, 1, 2, 1));

                    //======== setProcessPriorityPanel ========
                    {
                        setProcessPriorityPanel.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("10dlu, default:grow"),
                            new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC
                            }));

                        //---- multilineLabel8 ----
                        multilineLabel8.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("PolicySettingsPanel.multilineLabel8.text")));
                        setProcessPriorityPanel.add(multilineLabel8, cc.xy(2, 1));

                        //======== SetDiskThrottleRatePanel2 ========
                        {
                            SetDiskThrottleRatePanel2.setBorder(null);
                            // Label column at preferred width, a 10 px gap, then two 150 px
                            // columns with a label-component gap between them. The low label sits
                            // at the left of column 3 and the high label is right-aligned in
                            // column 5. The slider in row 3 spans columns 3 to 5, so those labels
                            // mark its two ends.
                            SetDiskThrottleRatePanel2.setLayout(new FormLayout(
                                new ColumnSpec[] {
                                    new ColumnSpec(Sizes.PREFERRED),
                                    new ColumnSpec("10px"),
                                    new ColumnSpec("150px"),
                                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                    new ColumnSpec("150px")
                                },
                                new RowSpec[] {
                                    FormFactory.DEFAULT_ROWSPEC,
                                    FormFactory.LINE_GAP_ROWSPEC,
                                    FormFactory.DEFAULT_ROWSPEC
                                }));

                            //---- label1 ----
                            label1.setText(ViewUtil.getMessage("PolicySettingsPanel.label1.text"));
                            label1.setFont(label1.getFont().deriveFont(Font.BOLD, 11f));
                            SetDiskThrottleRatePanel2.add(label1, cc.xy(1, 1));

                            //---- lowLabel5 ----
                            lowLabel5.setText(ViewUtil.getMessage("PolicySettingsPanel.lowLabel5.text"));
                            SetDiskThrottleRatePanel2.add(lowLabel5, cc.xy(3, 1));

                            //---- highLabel5 ----
                            highLabel5.setText(ViewUtil.getMessage("PolicySettingsPanel.highLabel5.text"));
                            // Right alignment pushes the high label to the far end of column 5,
                            // over the slider's upper end.
                            SetDiskThrottleRatePanel2.add(highLabel5, cc.xywh(5, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

                            //---- prioritySlider ----
                            prioritySlider.setSnapToTicks(true);
                            prioritySlider.setPaintTicks(true);
                            // A fresh JSlider runs 0..100 at value 50. Setting the maximum to 10
                            // first clamps the value to 10; setValue(5) and setMinimum(0) then
                            // leave a 0..10 range at 5. Minor ticks every 1 and major ticks every
                            // 5 give eleven marks, with majors at 0, 5 and 10.
                            prioritySlider.setMaximum(10);
                            prioritySlider.setMinorTickSpacing(1);
                            prioritySlider.setMajorTickSpacing(5);
                            prioritySlider.setPaintLabels(false);
                            prioritySlider.setValue(5);
                            prioritySlider.setMinimum(0);
                            // The listener is added after all the configuration, so none of the
                            // changes above reach the adaptor. From here on every change does,
                            // including the one made by initComponentsFromPolicy.
                            prioritySlider.addChangeListener(new ChangeListener() {
                                public void stateChanged(ChangeEvent e) {
                                prioritySliderStateChanged(e);
                                }
                            });
                            // The slider spans columns 3 to 5, the full width between the low and
                            // high labels.
                            SetDiskThrottleRatePanel2.add(prioritySlider, cc.xywh(3, 3, 3, 1));
                        }
                        setProcessPriorityPanel.add(SetDiskThrottleRatePanel2, cc.xy(2, 3));
                    }
                    processPriorityPanel.add(setProcessPriorityPanel, cc.xy(1, 3));

                    //======== lockPreserveOptionPanel8 ========
                    {
                        lockPreserveOptionPanel8.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.lockPreserveOptionPanel8.border")));
                        lockPreserveOptionPanel8.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("left:pref:grow"),
                            new RowSpec[] {
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC
                            }));

                        //---- priorityLock ----
                        priorityLock.setText(ViewUtil.getMessage("PolicySettingsPanel.priorityLock.text"));
                        lockPreserveOptionPanel8.add(priorityLock, cc.xy(1, 1));
                        lockPreserveOptionPanel8.add(priorityRule, cc.xy(1, 3));
                    }
                    // The priority lock box spans rows 2 to 3 beside the slider body.
                    processPriorityPanel.add(lockPreserveOptionPanel8, cc.xywh(2, 2, 1, 2));
                }
                performanceOptionsPanel.add(processPriorityPanel, cc.xy(2, 4));

                //======== batchProcessingPanel ========
                {
                    // This is the block whose visibility initComponentsFromPolicy sets from
                    // adaptor.isBatching(). Inside this class that is the only place its
                    // visibility changes.
                    batchProcessingPanel.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("fill:min:grow, pref"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0)
                        }));

                    //---- backupNotifySeparator12 ----
                    batchProcessingPanel.add(backupNotifySeparator12, cc.xywh(1, 1, 2, 1));

                    //======== batchProcessOptionPanel ========
                    {
                        batchProcessOptionPanel.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("10dlu, default:grow"),
                            new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC
                            }));

                        //---- multilineLabel9 ----
                        multilineLabel9.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("PolicySettingsPanel.multilineLabel9.text")));
                        batchProcessOptionPanel.add(multilineLabel9, cc.xy(2, 1));

                        //---- batchingChkBox ----
                        batchingChkBox.setText(ViewUtil.getMessage("PolicySettingsPanel.batchingChkBox.text"));
                        batchingChkBox.setFont(batchingChkBox.getFont().deriveFont(Font.BOLD, 11f));
                        // The batching check box is also read and cleared from outside through
                        // isBatchingSelected and setBatchingOff.
                        batchProcessOptionPanel.add(batchingChkBox, cc.xy(2, 3));
                    }
                    batchProcessingPanel.add(batchProcessOptionPanel, cc.xy(1, 3));

                    //======== lockPreserveOptionPanel9 ========
                    {
                        lockPreserveOptionPanel9.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.lockPreserveOptionPanel9.border")));
                        lockPreserveOptionPanel9.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("left:pref:grow"),
                            new RowSpec[] {
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC
                            }));

                        //---- batchingLock ----
                        batchingLock.setText(ViewUtil.getMessage("PolicySettingsPanel.batchingLock.text"));
                        lockPreserveOptionPanel9.add(batchingLock, cc.xy(1, 1));
                        lockPreserveOptionPanel9.add(batchingRule, cc.xy(1, 3));
                    }
                    batchProcessingPanel.add(lockPreserveOptionPanel9, cc.xywh(2, 2, 1, 2));
                }
                performanceOptionsPanel.add(batchProcessingPanel, cc.xy(2, 6));

                //======== bandwidthThrottlingPanel2 ========
                {
                    // Disk space buffer block, with the same two-column shape as the bandwidth
                    // block above.
                    bandwidthThrottlingPanel2.setLayout(new FormLayout(
                        ColumnSpec.decodeSpecs("fill:min:grow, pref"),
                        new RowSpec[] {
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 1.0)
                        }));

                    //---- backupNotifySeparator13 ----
                    bandwidthThrottlingPanel2.add(backupNotifySeparator13, cc.xywh(1, 1, 2, 1));

                    //======== bandwidthOptionPanel2 ========
                    {
                        bandwidthOptionPanel2.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("10dlu, default:grow"),
                            new RowSpec[] {
                                FormFactory.DEFAULT_ROWSPEC,
                                FormFactory.LINE_GAP_ROWSPEC,
                                FormFactory.DEFAULT_ROWSPEC
                            }));

                        //---- multilineLabel10 ----
                        multilineLabel10.setText(LabelUtils.htmlBlock(ViewUtil.getMessage("PolicySettingsPanel.multilineLabel10.text")));
                        bandwidthOptionPanel2.add(multilineLabel10, cc.xy(2, 1));

                        //======== panel2 ========
                        {
                            // Label column at preferred width, a 10 px gap, and a 32 dlu column
                            // that fixes the width of the disk space field.
                            panel2.setLayout(new FormLayout(
                                "pref, 10px, 32dlu",
                                "default"));

                            //---- diskspaceLabel ----
                            diskspaceLabel.setText(ViewUtil.getMessage("PolicySettingsPanel.diskspaceLabel.text"));
                            diskspaceLabel.setFont(diskspaceLabel.getFont().deriveFont(Font.BOLD, 11f));
                            panel2.add(diskspaceLabel, cc.xy(1, 1));
                            panel2.add(diskspaceTxtFld, cc.xy(3, 1));
                        }
                        bandwidthOptionPanel2.add(panel2, cc.xy(2, 3));
                    }
                    bandwidthThrottlingPanel2.add(bandwidthOptionPanel2, cc.xy(1, 3));

                    //======== lockPreserveOptionPanel10 ========
                    {
                        lockPreserveOptionPanel10.setBorder(new TitledBorder(ViewUtil.getMessage("PolicySettingsPanel.lockPreserveOptionPanel10.border")));
                        lockPreserveOptionPanel10.setLayout(new FormLayout(
                            ColumnSpec.decodeSpecs("left:pref:grow"),
                            new RowSpec[] {
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0),
                                FormFactory.LINE_GAP_ROWSPEC
                            }));

                        //---- diskspaceLock ----
                        diskspaceLock.setText(ViewUtil.getMessage("PolicySettingsPanel.diskspaceLock.text"));
                        lockPreserveOptionPanel10.add(diskspaceLock, cc.xy(1, 1));
                        lockPreserveOptionPanel10.add(diskspaceRule, cc.xy(1, 3));
                    }
                    // The disk space lock box spans rows 2 to 3 beside its body, like the other
                    // blocks.
                    bandwidthThrottlingPanel2.add(lockPreserveOptionPanel10, cc.xywh(2, 2, 1, 2));
                }
                performanceOptionsPanel.add(bandwidthThrottlingPanel2, cc.xy(2, 8));
            }
            // The third section takes content row 6, the last row of contentPanel.
            contentPanel.add(performanceOptionsPanel, cc.xy(2, 6));
        }

        //---- openAgentChkBox ----
        openAgentChkBox.setText(ViewUtil.getMessage("policyForm.openAgentChkBox.text"));

        //---- group1 ----
        ButtonGroup group1 = new ButtonGroup();
        // The two prompt radio buttons also join a Swing ButtonGroup, so at most one of them shows
        // as selected, alongside their exclusive command group.
        group1.add(backupNotifyRadioBtn);
        group1.add(ignoreBackupNotifyRadioBtn);
        
        // Runs last, once every nested panel is attached under contentPanel. The colour comes from
        // the "policy.editor.background" key of the colour loader.
        SwingUtil.setBackgroundRecursive(
        			contentPanel, CompanyColorsLoader.get().getColor("policy.editor.background")
        	);
        
    }

    /**
     * AbstractForm's hook for building the form's component. Wrapping contentPanel in a plain
     * JPanel, whose default layout is FlowLayout, keeps contentPanel at its preferred size instead
     * of stretching it.
     */
    @Override
    protected JComponent createFormControl() {
    	JPanel container = new JPanel();
        
      container.add(getContentPanel());
      return container;
    }

    /**
     * Root of the layout tree; each section and block below ends up inside it.
     */
    private JPanel contentPanel;
    private JPanel generalDisplayOptionsPanel;
    private JPanel generalOptionsPanel;
    private JComponent backupNotifySeparator;
    private JCheckBox exitAgentChkBox;
	private JCheckBox allowAbortBackupChkBox;
	private JCheckBox restoreLockedChkBox;
    private JCheckBox openAgentChkBox;
    private JCheckBox enableAgentTrayIconChkBox;
    private JPanel minimizeLocationPanel;
    private JComponent backupNotifySeparator3;
    private JPanel minmizeLocationOptionPanel;
    private JLabel multilineLabel1;
    /**
     * Typed as AbstractButton because that is what the toggle commands' createRadioButton returns.
     */
    private AbstractButton sysTrayRadioBtn;
    private AbstractButton taskBarRadioBtn;
    private JPanel lockPreserveOptionPanel;
    private JCheckBox minLocationLock;
    /**
     * Each rule combo box comes from createPreserveForceComboBox, so all of them share the
     * choices, renderer and fixed size set there.
     */
    private JComboBox minLocationRule;
    private JPanel backupDisplayOptionsPanel;
    private JPanel showProgressPanel;
    private JComponent backupNotifySeparator6;
    private JPanel showProgressOptionPanel;
    private JLabel multilineLabel3;
    private JCheckBox backupProgressChkBox;
    private JPanel lockPreserveOptionPanel3;
    private JCheckBox backupProgressLock;
    private JComboBox backupProgressRule;
    private JPanel showReportPanel;
    private JComponent backupNotifySeparator7;
    private JPanel showReportOptionPanel;
    private JLabel multilineLabel4;
    private JCheckBox backupReportChkBox;
    private JPanel lockPreserveOptionPanel4;
    private JCheckBox backupReportLock;
    private JComboBox backupReportRule;
    private JPanel backupNotificationPanel;
    private JComponent backupNotifySeparator8;
    private JPanel backupNotificationOptionHolderPanel;
    private JLabel multilineLabel5;
    private JPanel backupNotificationOptionPanel;
    /**
     * Radio button for showing the prompt. It lives in both the exclusive command group and
     * group1.
     */
    private AbstractButton backupNotifyRadioBtn;
    private JCheckBox snoozeBackupChkBox;
    private JCheckBox skipBackupChkBox;
    private JPanel panel1;
    private JLabel backupNotifyLabel;
    /**
     * One of the three controls enabled and disabled together by enableBackupCheckBoxes.
     */
    private JTextField notifyIntervalTxtFld;
    private JLabel backNotifyLabel2;
    private AbstractButton ignoreBackupNotifyRadioBtn;
    private JPanel lockPreserveOptionPanel5;
    private JCheckBox backupNotifyLock;
    private JComboBox backupNotifyRule;
    private JPanel performanceOptionsPanel;
    private JPanel bandwidthThrottlingPanel;
    private JComponent backupNotifySeparator9;
    private JPanel bandwidthOptionPanel;
    private JLabel multilineLabel6;
    private JPanel setRatePanel;
    private JCheckBox bandwidthChkBox;
    private JTextField bandwithTxtFld;
    private JPanel lockPreserveOptionPanel6;
    private JCheckBox bandwidthLock;
    private JComboBox bandwidthRule;
    private JPanel processPriorityPanel;
    private JComponent backupNotifySeparator11;
    private JPanel setProcessPriorityPanel;
    private JLabel multilineLabel8;
    private JPanel SetDiskThrottleRatePanel2;
    private JLabel label1;
    private JLabel lowLabel5;
    private JLabel highLabel5;
    /**
     * Range 0..10, set in initComponents; its value is written to the adaptor's
     * processPriorityInterval on every change.
     */
    private JSlider prioritySlider;
    private JPanel lockPreserveOptionPanel8;
    private JCheckBox priorityLock;
    private JComboBox priorityRule;
    /**
     * The only block whose visibility depends on adaptor state.
     */
    private JPanel batchProcessingPanel;
    private JComponent backupNotifySeparator12;
    private JPanel batchProcessOptionPanel;
    private JLabel multilineLabel9;
    /**
     * Read and cleared directly by isBatchingSelected and setBatchingOff.
     */
    private JCheckBox batchingChkBox;
    private JPanel lockPreserveOptionPanel9;
    private JCheckBox batchingLock;
    private JComboBox batchingRule;
    private JPanel bandwidthThrottlingPanel2;
    private JComponent backupNotifySeparator13;
    private JPanel bandwidthOptionPanel2;
    private JLabel multilineLabel10;
    private JPanel panel2;
    private JLabel diskspaceLabel;
    private JTextField diskspaceTxtFld;
    private JPanel lockPreserveOptionPanel10;
    private JCheckBox diskspaceLock;
    private JComboBox diskspaceRule;

    // Implements PropertyChangeListener
    public void propertyChange(PropertyChangeEvent  evt) {
        //Whenever this fire, set the dirty flag for saving
        this.adaptor.setDirty(true);
    }

    /**
     * True when the form model reports no validation errors. It only checks; nothing is committed
     * or reverted.
     */
    public boolean isValid() {
    	return !super.hasErrors();
    }
    
    /**
     * The order of steps matters. The adaptor takes the new document first, revert then discards
     * buffered edits so the bound controls re-read the adaptor, and initComponentsFromPolicy
     * resets the commands, slider and batching block from the same new values.
     */
    public void reset(PolicyDocument newDoc, DirtyListener listener){
        adaptor.synchronizePolicyDocumentToModel(newDoc);
        this.revert();
        initComponentsFromPolicy();
    }

    public void sync() {
        // commit must come first, so buffered control edits reach the adaptor before it writes to
        // the document. In the reverse order the document would get the values from before the
        // edits.
        super.commit();
        adaptor.synchronizeModelToPolicyDocument();
    }
    
    /**
     * Reads the check box rather than the adaptor, so the result includes edits that sync has not
     * yet written to the document.
     */
    public boolean isBatchingSelected() {
    	return batchingChkBox.isSelected();
    }
    
    /**
     * Acts on the check box only. The document sees the change after the next sync.
     */
    public void setBatchingOff() {
    	batchingChkBox.setSelected(false);
    }

	public void setSchedulePanel(PolicySchedulePanel schedulePanel) {
		this.schedulePanel = schedulePanel;
	}
	
	/**
	 * Shows the two known rule values as localized text. Any other value keeps the text the
	 * default renderer gives it.
	 */
	class RuleRenderer extends DefaultListCellRenderer {
	    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	        // The super call sets colours, font and a default text from the value, which the
	        // checks below may replace.
	        super.getListCellRendererComponent(list , value, index, isSelected, cellHasFocus);
	        // Each item must be a String; the cast and the comparisons below depend on it.
	        String valueStr = (String)value;
	        // The two checks are independent and each matches the whole word with case ignored.
	        // For example "FORCE" shows the force message, while "Forced" keeps its own text.
	        if (valueStr.equalsIgnoreCase("Preserve")) {
	        	setText(ViewUtil.getMessage("policyScheduleModel.preserve"));
	        }
	        if (valueStr.equalsIgnoreCase("Force")) {
	        	setText(ViewUtil.getMessage("policyScheduleModel.force"));
	        }
	        // Returns the renderer itself, a JLabel, reconfigured for this cell, as
	        // DefaultListCellRenderer does.
	        return this;
	    }
	}
	
	/**
	 * Builds one bound rule combo box for the given ApplyRule property. It needs bf and
	 * ruleRenderer, which the constructor sets before initComponents calls it.
	 */
	public JComboBox createPreserveForceComboBox(String id) {
		// The choices come from the adaptor class's static applyChangeRules(), so every rule box
		// offers the same list.
		JComboBox comboBox = (JComboBox)bf.createBoundComboBox(id, PolicySettingsAdaptorModel.applyChangeRules()).getControl();
		// Not editable, so the value can only be one of the listed rules.
		comboBox.setEditable(false);
		comboBox.setRenderer(ruleRenderer);
		
		// A fixed 100 by 20 pixel preferred size gives every rule box the same width inside its
		// left:pref:grow lock column, whatever the longest choice.
		comboBox.setPreferredSize(new Dimension(100, 20));
		
		return comboBox;
	}
	
}
