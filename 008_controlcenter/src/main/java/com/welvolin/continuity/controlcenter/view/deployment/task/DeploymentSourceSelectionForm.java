/*
 * Wizard page on which the user picks how deployment targets are supplied: by IP address ranges or
 * by a CSV file. Two radio buttons share a ButtonGroup, so only one can be on at a time, and each
 * is bound to its own boolean property of the DeploymentTaskModel through an unbuffered form
 * model. When the panel is built, the IP range option is set as the default in both the button and
 * the model before binding runs.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class DeploymentSourceSelectionForm extends AbstractForm
{
    private static final String FORM_ID = "remoteDeploymentWizard.deploymentSourceSelection";
    private static final String CONTENT_LABEL = "remoteDeploymentWizard.deploymentSourceSelection.content.label";
    
    private class SourceSelectionView extends JPanel
    {
        private JRadioButton rdbtnIpAddressRanges;
        private JRadioButton rdbtnCsvFile;

        private SourceSelectionView()
        {
            // One growing content column between gaps; the two radio rows, 4 and 5, sit directly
            // on top of each other with no gap row between them.
            setLayout(new FormLayout(
                    new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    new ColumnSpec("default:grow"),
                    FormFactory.RELATED_GAP_COLSPEC,},
                new RowSpec[] {
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,}));
            
            JLabel lblSelectTheSource = new JLabel(ViewUtil.getMessage(CONTENT_LABEL));
            add(lblSelectTheSource, "2, 2");
            
            rdbtnIpAddressRanges = new JRadioButton();
            add(rdbtnIpAddressRanges, "2, 4");
            
            rdbtnCsvFile = new JRadioButton();
            add(rdbtnCsvFile, "2, 5");
            
            // The group enforces that only one choice is selected in the view; each bound property
            // still receives its own button's state.
            ButtonGroup group = new ButtonGroup();
            group.add(rdbtnIpAddressRanges);
            group.add(rdbtnCsvFile);
            
            // Setting the model flag as well as the button means the binding made in doBinding
            // starts from the same default and does not replace it with an older model value.
            rdbtnIpAddressRanges.setSelected(true);
            ((DeploymentTaskModel)getFormObject()).setIpRangeDeploymentSourceSelected(true);
            
            doBinding();
        }

        private void doBinding()
        {
            SwingBindingFactory bf = (SwingBindingFactory)getBindingFactory();
            
            // Property names must match boolean accessors on DeploymentTaskModel, or binding fails
            // at run time.
            bf.bindControl(rdbtnIpAddressRanges, "ipRangeDeploymentSourceSelected");
            bf.bindControl(rdbtnCsvFile, "csvDeploymentSourceSelected");
        }
    }

    public DeploymentSourceSelectionForm(DeploymentTaskModel taskModel)
    {
        // Unbuffered, so a change of selection reaches the task model at once.
        super(FormModelHelper.createUnbufferedFormModel(taskModel, FORM_ID), FORM_ID);
    }

    @Override
    protected JComponent createFormControl()
    {
        return new SourceSelectionView();
    }

}
