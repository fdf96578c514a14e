/*
 * Administrator variant of the user options panel. It resolves its title from a message key and
 * names the setting key for its filter. It also supplies two option items: a hyperlink that runs
 * NewAdministratorCommand, and the panel's show-users filter control. The item list is built on
 * the first request and the same list is returned afterwards.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.command.NewAdministratorCommand;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A panel to display administrator options.
 */
public class AdministratorOptionsPanel extends AbstractUserOptionsPanel {
    private static final long serialVersionUID = 1706816643685904323L;

    private static final String DISPLAY_NAME = "administrator.options.displayName";
    private List<OptionItem> options;

    public AdministratorOptionsPanel(){
        super();
    }
    
    public AdministratorOptionsPanel(RemoteUserService userService){
        super(userService);
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel#getOptionsDisplayName()
     */
    @Override
    protected String getOptionsDisplayName() {
        return ViewUtil.getMessage(DISPLAY_NAME);
    }

    /**
     * @see com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel#getOptions()
     */
    @Override
    protected List<OptionItem> getOptions() {
        // Built once on the first call; later calls return the same list and item instances, so
        // anything a caller adds to or removes from the list persists.
        if (options == null) {
            options = new ArrayList<OptionItem>();
            options.add(new HyperLinkOptionItem("newAdministratorOption", new NewAdministratorCommand()));
            options.add(new ShowDisabledAdministratorsOptionItem());
        }
        return options;
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel#getFilterUserSettingKey()
     */
    @Override
    protected String getFilterUserSettingKey() {
        // Same string that AdministratorsEditor.getUserFilterSettingKey returns, so changing one
        // without the other makes the two disagree.
        return "FILTER_ADMINISTRATORS_STATE";
    }
    
    /**
     * Non-static so createControl can call the enclosing panel's getShowUsersFilter; isShowLabel
     * returns false so only the control is shown.
     */
    private class ShowDisabledAdministratorsOptionItem extends OptionItem {
        @Override
        public boolean isShowLabel() {
            return false;
        }

        @Override
        public JComponent createControl() {
            return getShowUsersFilter();
        }
    }

}
