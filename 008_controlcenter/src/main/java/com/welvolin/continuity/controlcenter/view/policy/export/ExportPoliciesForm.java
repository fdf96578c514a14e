/*
 * A Spring Rich Client form that lists an ExportPoliciesModel's policy keys in a scrollable JIDE
 * CheckBoxList and carries a cancelled flag that its dialog sets. The control is built on the
 * first call to createFormControl and reused after that, so getCheckBoxList returns null until
 * that first call.
 */
package com.welvolin.continuity.controlcenter.view.policy.export;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicListUI;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

public class ExportPoliciesForm extends AbstractForm
{
    public static final String ID = "exportPoliciesForm";
    private ExportPoliciesModel exportPoliciesModel;
    private JPanel contentPane;
    private CheckBoxList checkBoxList;
    /**
     * Stays false unless setCancelled(true) is called, as ExportPoliciesDialog does on cancel.
     */
    private boolean cancelled = false;

    public ExportPoliciesForm(ExportPoliciesModel exportPoliciesModel)
    {
        setId(ID);
        setFormModel(FormModelHelper.createUnbufferedFormModel(exportPoliciesModel));
        this.exportPoliciesModel = exportPoliciesModel;
    }

    @Override
    protected JComponent createFormControl()
    {
        // Builds the panel once; later calls return the same panel without building it again.
        if(contentPane==null)
        {
            getFormModel().setValidating(true);
            CellConstraints cc = new CellConstraints();


            // One growing column and eleven rows, of which only row 1 is filled, with the scroll
            // pane.
            FormLayout layout = new FormLayout("pref:grow", "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");

            contentPane = new JPanel(layout);
            checkBoxList = new CheckBoxList(exportPoliciesModel);
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.getViewport().setView(checkBoxList);
            // Swaps in BasicListUI as the list's UI delegate; the next line lets a click anywhere
            // on a row toggle its check box, not only a click on the box.
            checkBoxList.setUI(new BasicListUI());
            checkBoxList.setClickInCheckBoxOnly(false);
            contentPane.add(scrollPane, cc.xy(1, 1));

        }
        return contentPane;
    }


    public CheckBoxList getCheckBoxList()
    {
        return checkBoxList;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }
}
