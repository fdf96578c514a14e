/*
 * Builds the Swing panel for choosing which recipient groups a report goes to, bound to a
 * RecipientGroupModel through a Spring Rich Client form model. createFormControl stacks a
 * description label, an "all groups" checkbox above a scrollable checkbox list of groups, and an
 * "include unprotected users" checkbox. The two checkboxes are bound to model properties, while
 * the group list is copied into the model by hand and followed by a revalidation.
 * getSelectedGroups reads the list field, which stays null until createFormControl has built it.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxListWithSelectable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class RecipientGroupForm extends AbstractForm implements ValidationListener, PropertyChangeListener {

    private static final String ID = "recipientGroupForm";
    private JPanel contentPane;
    private JCheckBox includeAllGroupsField;
    private JCheckBox includeUnprotectedUsersField;
    private CheckBoxListWithSelectable groupsCheckBoxList;

    public RecipientGroupForm(RecipientGroupModel model) {
        // The model object is wrapped in a form model created with change buffering turned off, so
        // bound controls write straight into the RecipientGroupModel.
        super(FormModelHelper.createFormModel(model, false), ID);
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    public void validationResultsChanged(ValidationResults results) {

    }

    /**
     * Returns selected groups
     */
    List<GroupDTO> getSelectedGroups() {
        // The cast is safe here only because the list is built from the model's GroupDTO list in
        // getGroupList.
        List<GroupDTO> result = new ArrayList<GroupDTO>();
        for (Object obj : groupsCheckBoxList.getSelectedObjects()) {
            result.add((GroupDTO) obj);
        }
        return result;
    }

    protected JComponent createFormControl() {
        // The panel is built once and cached, so later calls return the same controls and do not
        // recreate the bindings.
        if (contentPane == null) {
            CellConstraints cc = new CellConstraints();
            // One column that fills the width. The row spec gives a zero-height top gap, then
            // content rows 2, 4 and 6 separated by 4dlu gaps; only row 6 grows, and row 8 is left
            // empty.
            FormLayout layout = new FormLayout(
                    "fill:min:grow",

                    "0dlu, pref, 4dlu, pref, 4dlu, fill:pref:grow, 4dlu, pref, 4dlu");
            contentPane = new JPanel(layout);
            contentPane.add(getDescriptionPanel(), cc.xy(1, 2));
            // getGroupsPanel must run before anything touches groupsCheckBoxList, because that is
            // where the list is first created.
            contentPane.add(getGroupsPanel(), cc.xy(1, 4));
            contentPane.add(getIncludeUnprotectedUsersPanel(), cc.xy(1, 6));

        }

        return contentPane;

    }


    private JPanel getGroupsPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        panel.add(getIncludeAllGroupsChkbox(), BorderLayout.NORTH);

        panel.add(getSelectedGroupListPanel(), BorderLayout.SOUTH);

        groupsCheckBoxList.setEnabled(!(includeAllGroupsField.isSelected()));

        return panel;
    }

    private Component getSelectedGroupListPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        // Draws a 1-pixel frame around the list in the look-and-feel's shadow colour.
        panel.setBorder(new LineBorder(UIManager.getColor("controlShadow"), 1));
        JScrollPane groupsScrollPane = new JScrollPane();
        groupsScrollPane.setViewportView(getGroupList());
        groupsScrollPane.getViewport().setBackground(Color.white);
        panel.add(groupsScrollPane, BorderLayout.NORTH);

        return panel;
    }

    private Component getIncludeUnprotectedUsersPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setMinimumSize(new Dimension(400, 30));

        panel.add(getIncludeUnprotectedUsersChkbox(), BorderLayout.NORTH);

        return panel;
    }

    private CheckBoxListWithSelectable getGroupList() {
        // The list is created lazily and only once; it shows all the model's groups, with the
        // model's current selection ticked.
        if (groupsCheckBoxList == null) {
            List<GroupDTO> groups = ((RecipientGroupModel) getFormObject()).getAllGroups();
            List<GroupDTO> selectedGroups = ((RecipientGroupModel) getFormObject()).getSelectedGroups();
            groupsCheckBoxList = new CheckBoxListWithSelectable(groups.toArray());
            // The selection is applied before the listener is added, so the initial ticks do not
            // write back to the model or trigger validation.
            groupsCheckBoxList.setSelectedObjects(selectedGroups.toArray());
            groupsCheckBoxList.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    setSelectedGroupsOnModel();
                    // Validation is rerun by hand because the selected groups are not a bound
                    // property. The groups rule reads the selected-group count at test time, so it
                    // must see the list that was just written.
                    getFormModel().validate();
                }
            });
        }

        return groupsCheckBoxList;
    }

    private void setSelectedGroupsOnModel() {
        // Replaces the model's list with a fresh list of the ticked groups rather than editing the
        // old one.
        List<GroupDTO> result = new ArrayList<GroupDTO>();
        for (Object obj : groupsCheckBoxList.getSelectedObjects()) {
            result.add((GroupDTO) obj);
        }
        ((RecipientGroupModel) getFormObject()).setSelectedGroups(result);
    }

    /**
     * Gets the description panel.
     *
     * @return the description panel
     */
    private JPanel getDescriptionPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(ViewUtil.getMessage("recipientGroupForm.additional.description.label")), BorderLayout.NORTH);
        return panel;
    }

    private JCheckBox getIncludeAllGroupsChkbox() {
        SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
        // Each call creates a new binding and overwrites includeAllGroupsField, so this is
        // expected to run once, from createFormControl.
        Binding includeAllGroups = bf.createBoundCheckBox(RecipientGroupModel.FLD_INC_ALL_GROUPS);
        includeAllGroupsField = (JCheckBox) includeAllGroups.getControl();
        includeAllGroupsField.setText(ViewUtil.getMessage("recipientGroupForm.all.groups.label"));
        includeAllGroupsField.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Ticking "all groups" disables the list but keeps its ticks, and those ticks are
                // still copied into the model.
                groupsCheckBoxList.setEnabled(!(includeAllGroupsField.isSelected()));
                setSelectedGroupsOnModel();
            }
        });
        return includeAllGroupsField;
    }

    private JCheckBox getIncludeUnprotectedUsersChkbox() {
        SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
        // This checkbox relies only on its binding; it has no extra listener.
        Binding includeUnprotectedUsers = bf.createBoundCheckBox(RecipientGroupModel.FLD_INC_UNPROTECTED_USERS);
        includeUnprotectedUsersField = (JCheckBox) includeUnprotectedUsers.getControl();
        includeUnprotectedUsersField.setText(ViewUtil.getMessage("recipientGroupForm.include.unprotected.users.label"));
        return includeUnprotectedUsersField;
    }

}
