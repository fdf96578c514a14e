package com.welvolin.continuity.controlcenter.login;

import com.welvolin.continuity.controlcenter.util.ui.EditorUtils;

import org.springframework.security.Authentication;

/**
 * <p>
 * Provides a LogoutCommand that closes all open editors on logout. Nothing is done on logon.
 * </p>
 * 
 */
public class LogoutCommand extends org.springframework.richclient.security.LogoutCommand
{
    /**
     * On logout, every open editor is closed. Nothing is done on logon.
     */
    public void onLogout(Authentication loggedOut)
    {
        // Close all the open editors
        EditorUtils.closeAllEditors();
    }
}
