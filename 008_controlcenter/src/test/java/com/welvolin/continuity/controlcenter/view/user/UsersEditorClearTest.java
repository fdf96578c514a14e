package com.welvolin.continuity.controlcenter.view.user;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.support.DefaultApplicationServices;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.server.user.RemoteUserService;

/** Users, Clear of a user's row menu: a clear that the server refuses with a code shows the console's text for that code (needs a display). */
public class UsersEditorClearTest {

    @Test
    public void aSecondClearShowsTheTextOfTheServersCode() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE));
        ((DefaultApplicationServices) Application.services()).setMessageSource(ScreenTestSupport.messages());
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("clear", new ServiceException(1000003, "already cleared"));
        List<String> calls = new ArrayList<String>();
        ControlCenterTestSupport.register("userService", ControlCenterTestSupport.service(RemoteUserService.class, answers, calls));
        final UserCompositeView bob = new UserCompositeView(new User(4, "bob"));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new UsersEditor().onClearUser(null, bob);
            }
        });
        final JDialog confirmation = ScreenTestSupport.showing(JDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                confirmation.getRootPane().getDefaultButton().doClick();
            }
        });
        ExceptionEvent shown = (ExceptionEvent) ControlCenterTestSupport.events.get(ControlCenterTestSupport.events.size() - 1);
        assertEquals("The user account has already been cleared.", shown.getException().getMessage());
    }
}
