/*
 * A summary panel that shows a description above a list of options, one for each page of a wizard,
 * all drawn with the same icon. The fields are assigned before `init()` runs, because
 * `createContent` reads them.
 */
package com.welvolin.continuity.agent.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <code>AgentWizardOptionsPanel</code> represents all wizard options and
 * a blurb description of their usage.
 */
public class AgentWizardOptionsPanel extends AbstractSummaryPanel
{
    protected final String          description;
    protected final WizardDialogPane wizardDialogPane;
    protected final Icon            optionIcon;

    public AgentWizardOptionsPanel(String header, String description, WizardDialogPane wizardDialogPane, Icon optionIcon)
    {
        super(header);
        this.description = description;
        this.wizardDialogPane = wizardDialogPane;
        this.optionIcon = optionIcon;
        init();
    }

    @Override
    protected JPanel createContent()
    {
        // One column filling the width; rows are the description, a 4dlu gap, and the options row,
        // which takes any extra height.
        JPanel content = new JPanel(new FormLayout("fill:min:grow", "pref, 4dlu, fill:pref:grow"));

        JLabel lblDescription = new JLabel(description);
        WizardOptionsPanel wizardOptionsPanel = new WizardOptionsPanel(wizardDialogPane);
        appendOptions(wizardOptionsPanel);
        CellConstraints cc = new CellConstraints();
        content.add(lblDescription, cc.xy(1, 1));
        content.add(wizardOptionsPanel, cc.xy(1, 3));

        return content;
    }

    private void appendOptions(WizardOptionsPanel wizardOptionsPanel)
    {
        PageList pageList = wizardDialogPane.getPageList();
        // Pages are appended in page-list order, each with its title, the shared icon and the page
        // itself; `createOptions` runs once after all are added, even if the list is empty.
        for (int i = 0; i < pageList.getPageCount(); i++)
        {
            AbstractDialogPage page = pageList.getPage(i);
            wizardOptionsPanel.appendOption(page.getTitle(), optionIcon, page);
        }
        wizardOptionsPanel.createOptions();
    }
}
