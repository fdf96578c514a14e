/*
 * Wizard page that loads deployment targets from a CSV file into a CSVDeploymentSourceModel. A
 * Browse button opens a file chooser that starts where the last chosen file was, read from and
 * written back to the settings service. The first column of each row is trimmed and de-duplicated
 * into a host list. Storing that list with setTargets fires a "targets" property change, which the
 * panel receives as a registered listener and uses to replace the contents of its list. The
 * exclude-servers checkbox and the file name field are bound through the form model; the target
 * list is kept in sync only through that property change event.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import au.com.bytecode.opencsv.CSVReader;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterMessageDialog;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.springframework.binding.validation.ValidationMessage;
import org.springframework.binding.validation.support.DefaultValidationMessage;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class CSVDeploymentSourceForm extends AbstractForm
{
    private static final String FORM_ID = "remoteDeploymentWizard.csvDeploymentSource";
    
    private static final String CONTENT_LABEL = "remoteDeploymentWizard.csvDeploymentSource.content.label";
    private static final String BROWSE_LABEL = "remoteDeploymentWizard.csvDeploymentSource.browse.label";
    private static final String CSV_FILE_LABEL = "remoteDeploymentWizard.csvDeploymentSource.fileName.label";
    private static final String COMPUTERS_LABEL = "remoteDeploymentWizard.csvDeploymentSource.computers.label";
    private static final String EXCLUDE_SERVERS_LABEL = "remoteDeploymentWizard.csvDeploymentSource.excludeServers.label";
    private static final String CSV_AT_LEAST_ONE_TARGET_CONSTRAINT = "remoteDeploymentWizard.csvDeploymentSource.target.atLeastOne.constraint";
    
    /**
     * One shared instance, so the same object can be raised when a file yields no hosts and
     * cleared before the next read; its text is resolved once, when the class loads.
     */
    private static final ValidationMessage atLeastOneTargetValidationMessage = new DefaultValidationMessage("targets", Severity.ERROR, ViewUtil.getMessage(CSV_AT_LEAST_ONE_TARGET_CONSTRAINT));
    
    /**
     * Acts as the model's property change listener (see createFormControl) so the displayed list
     * follows setTargets.
     */
    private class CSVDeploymentSourcePanel extends JPanel implements PropertyChangeListener
    {
        private JTextField csvPathField;
        private JList targetList = new JList();
        private JCheckBox excludeServersCheckBox;

        public CSVDeploymentSourcePanel()
        {
            // The middle column grows to stretch the path field, and the "pref:grow" row lets the
            // target list take the spare height.
            setLayout(new FormLayout(new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    new ColumnSpec("left:default"),
                    FormFactory.RELATED_GAP_COLSPEC,
                    new ColumnSpec("default:grow"),
                    FormFactory.RELATED_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    new ColumnSpec("default:grow"),
                    FormFactory.RELATED_GAP_COLSPEC,},
                new RowSpec[] {
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    new RowSpec("pref:grow"),
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,}));
            
            JLabel lblSpecifyACsv = new JLabel(ViewUtil.getMessage(CONTENT_LABEL));
            add(lblSpecifyACsv, "2, 2, 6, 1");
            
            JLabel lblCsvFile = new JLabel(ViewUtil.getMessage(CSV_FILE_LABEL));
            add(lblCsvFile, "2, 4, left, default");
            
            csvPathField = new JTextField();
            add(csvPathField, "4, 4, fill, default");
            csvPathField.setColumns(10);
            
            JButton btnBrowse = new JButton(ViewUtil.getMessage(BROWSE_LABEL));
            add(btnBrowse, "6, 4");
            btnBrowse.addActionListener(new BrowseActionListener());
            
            JLabel lblComputers = new JLabel(ViewUtil.getMessage(COMPUTERS_LABEL));
            add(lblComputers, "2, 6");
            
            // Spans columns 2 to 7 and fills both ways inside the growing row, with a scroll pane
            // for long host lists.
            add(new JScrollPane(targetList), "2, 8, 6, 1, fill, fill");
            
            excludeServersCheckBox = new JCheckBox(ViewUtil.getMessage(EXCLUDE_SERVERS_LABEL));
            add(excludeServersCheckBox, "2, 10, 6, 1");
            
            doBinding();
        }

        private void doBinding()
        {
            SwingBindingFactory bf = (SwingBindingFactory)getBindingFactory();
            
            bf.bindControl(excludeServersCheckBox, CSVDeploymentSourceModel.FLD_EXCLUDE_SERVERS);
            bf.bindControl(csvPathField, CSVDeploymentSourceModel.FLD_FILE_NAME);
            
            // Fills the list with the targets the model holds when the panel is built; after that,
            // only propertyChange replaces the list model.
            targetList.setModel(new ArrayListModel(((CSVDeploymentSourceModel)getFormObject()).getTargets()));
            // Read-only, so the path changes only through Browse, which also keeps the displayed
            // name in step with the loaded targets.
            csvPathField.setEditable(false);
        }
        
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Other property names are ignored; the event's new value is the list just passed to
            // setTargets and is cast without a check.
            if (CSVDeploymentSourceModel.FLD_TARGETS.equals(evt.getPropertyName()))
                this.targetList.setModel(new ArrayListModel((List) evt.getNewValue()));
        }
        
        private class BrowseActionListener implements ActionListener
        {
            /**
             * Looked up lazily and cached per listener instance; see getSettingsService.
             */
            private SettingsService settingService;

            public void actionPerformed(ActionEvent e)
            {
                // The stored value is the absolute path of the last chosen file, or null before
                // the first successful load.
                String dir = getSettingsService().read("lastCSVDeploymentSourceDir", null);
                
                JFrame parent = Application.instance().getActiveWindow().getControl();
                File file = null;
                // Chooses how the dialog opens: with no stored path, or a path that no longer
                // exists, it opens with defaults; a directory path is passed as the start
                // directory; an existing file is passed both as the directory argument and as a
                // File. Because a file path is what gets stored, the third case is the usual one.
                if (dir == null)
                {
                    file = FileChooserUtils.showFileChooser(parent, "csv", "Open",
                            "CSV Deployment Source");
                }
                else
                {
                    File f = new File(dir);
                    if (f.isDirectory())
                    {
                        file = FileChooserUtils.showFileChooser(parent, "csv", "Open",
                            "CSV Deployment Source", dir);
                    }
                    else if (f.isFile())
                    {
                        file = FileChooserUtils.showFileChooser(parent, "csv", "Open",
                            "CSV Deployment Source", dir, f);
                    }
                    else
                    {
                        file = FileChooserUtils.showFileChooser(parent, "csv", "Open",
                            "CSV Deployment Source");
                    }
                }
                
                // Treated as cancel: targets, path field and settings all stay as they were.
                if (file == null)
                    return;

                try
                {
                    CSVDeploymentSourceModel csvDeploymentSourceModel = ((CSVDeploymentSourceModel) getFormObject());
                    List<String> hosts = readHostsFromCSV(file);
                    // Fires the "targets" change, so the panel's list refreshes through
                    // propertyChange rather than being updated here.
                    csvDeploymentSourceModel.setTargets(hosts);
                    // Only the bare file name is shown; the full path is kept only in settings.
                    csvPathField.setText(file.getName());
                    // Saved only after a successful read, so a failed file is not offered again as
                    // the next starting point.
                    getSettingsService().write("lastCSVDeploymentSourceDir", file.getAbsolutePath());
                }
                catch (IOException ioe)
                {
                    // On a read failure, targets and the path field keep their previous values;
                    // the at-least-one validation message has already been cleared by
                    // readHostsFromCSV and is not raised again.
                    new ControlCenterMessageDialog(
                            ViewUtil.getMessage("remoteDeploymentWizard.csvDeploymentSource.upload.constraint.heading"),
                            new DefaultMessage(ViewUtil.getMessage("remoteDeploymentWizard.csvDeploymentSource.upload.fileError.constraint"), Severity.ERROR))
                            .showDialog();
                }
            }

            private SettingsService getSettingsService()
            {
                // Fetched from the Spring application context on first use, then reused.
                if (settingService == null)
                    settingService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
                return settingService;
            }

            private List<String> readHostsFromCSV(File file) throws IOException
            {
                // Cleared first so a previous empty result does not linger once a new file is
                // read.
                getFormModel().clearValidationMessage(atLeastOneTargetValidationMessage);
                
                //open CSVReader and read all lines
                CSVReader reader = new CSVReader(new FileReader(file));
                List<String[]> data;
                try
                {
                    // The whole file is read into memory; the finally block closes the reader even
                    // when readAll throws.
                    data = reader.readAll();
                }
                finally
                {
                    reader.close();
                }
                
                //Create list and add servers skipping empty rows and duplicates
                List<String> hosts = new ArrayList<String>();
                for (int i=0; i<data.size(); i++)
                {
                    String[] hostData = data.get(i);
                    // Only the first column is used; any further fields on a row are ignored.
                    String hostName = hostData[0];
                    hostName = hostName.trim();
                    // Whitespace is trimmed before the duplicate check, so " hostA " and "hostA"
                    // count as one host, but the check is case-sensitive, so "HOSTA" would be kept
                    // separately. For example, rows " hostA ", "hostA", "" and "hostB,x" give
                    // [hostA, hostB], with file order and the first occurrence kept.
                    if ((!hosts.contains(hostName)) && (hostName.length() > 0))
                        hosts.add(hostName);
                }
                
                // An empty result is still returned and stored; the raised error marks the targets
                // property invalid on the form.
                if (hosts.size() == 0)
                    getFormModel().raiseValidationMessage(atLeastOneTargetValidationMessage);
                
                //return list
                return hosts;
            }
        }
    }

    public CSVDeploymentSourceForm(CSVDeploymentSourceModel model)
    {
        // Unbuffered, so bound edits write straight into the CSV source model.
        super(FormModelHelper.createUnbufferedFormModel(model, FORM_ID), FORM_ID);
    }

    @Override
    protected JComponent createFormControl()
    {
        // Registers the new panel with the model, so every later setTargets call updates this
        // panel's list.
        CSVDeploymentSourcePanel view = new CSVDeploymentSourcePanel();
        ((CSVDeploymentSourceModel) getFormObject()).addPropertyChangeListener(view);
        return view;
    }
}
