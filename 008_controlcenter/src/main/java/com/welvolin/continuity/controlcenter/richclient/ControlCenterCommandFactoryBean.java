/*
 * Builds command groups as the standard factory bean does, but every group it makes, exclusive or
 * not, is an anonymous subclass whose toolbar is set enabled right after the inherited toolbar
 * construction.
 */
package com.welvolin.continuity.controlcenter.richclient;

import javax.swing.JComponent;

import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.CommandGroupFactoryBean;
import org.springframework.richclient.command.ExclusiveCommandGroup;
import org.springframework.richclient.factory.ButtonFactory;

public class ControlCenterCommandFactoryBean extends CommandGroupFactoryBean {

    protected CommandGroup createCommandGroup() {
        CommandGroup group;
        // Exclusive groups also carry over the bean's allows-empty-selection flag, which plain
        // groups have no setting for here.
        if (isExclusive()) {
            ExclusiveCommandGroup exclusiveGroup = new ExclusiveCommandGroup(getBeanName(), getCommandRegistry()) {
                public JComponent createToolBar( ButtonFactory buttonFactory ) {
                    // keep the toolbar enabled
                    JComponent toolbar = super.createToolBar(buttonFactory);
                    // Forced after super.createToolBar, so whatever enabled state the inherited
                    // code gave the toolbar is replaced by true.
                    toolbar.setEnabled(true);
                    return toolbar;
                }
            };
            exclusiveGroup.setAllowsEmptySelection(isAllowsEmptySelection());
            group = exclusiveGroup;
        } else {
            group = new CommandGroup(getBeanName(), getCommandRegistry()) {
                public JComponent createToolBar( ButtonFactory buttonFactory ) {
                    // keep the toolbar enabled
                    JComponent toolbar = super.createToolBar(buttonFactory);
                    toolbar.setEnabled(true);
                    return toolbar;
                }
            };
        }
        // Set before members are added, so the security controller id is already in place when
        // initCommandGroupMembers populates the group.
        group.setSecurityControllerId(getSecurityControllerId());
        initCommandGroupMembers(group);
        return group;
    }
}
