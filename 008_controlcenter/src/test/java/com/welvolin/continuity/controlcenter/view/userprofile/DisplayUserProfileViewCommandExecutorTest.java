package com.welvolin.continuity.controlcenter.view.userprofile;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

import com.welvolin.continuity.common.geolocate.GeoLocateService;
import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.user.UserHostProperties;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.user.RemoteUserService;

/** User properties: Geolocate reads the user's last seen time as the server stores it and opens the location page. */
public class DisplayUserProfileViewCommandExecutorTest {

    @Test
    public void geolocateReadsTheStoredLastSeenTimeAndOpensThePage() throws Exception {
        StaticApplicationContext context = (StaticApplicationContext) ControlCenterTestSupport.application(
                new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE)).getApplicationContext();
        User user = new User(7, "alice");
        user.setLastSeenTime(new Date());
        user.addValue(UserAttribute.WLAN_MAC_ADDRESSES, "00:11:22:33:44:55");
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveUser", user);
        answers.put("getUserHostProperties", new UserHostProperties(user));
        answers.put("getTimeZone", "UTC");
        List<String> calls = new ArrayList<String>();
        context.getBeanFactory().registerSingleton("geoLocateService", new GeoLocateService());
        context.getBeanFactory().registerSingleton("userService", ControlCenterTestSupport.service(RemoteUserService.class, answers, calls));
        context.getBeanFactory().registerSingleton("serverConfigurationService",
                ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, calls));

        Thread worker = new Thread() {
            public void run() {
                new DisplayUserProfileViewCommandExecutor(7).executeInWorker();
            }
        };
        worker.start();
        // without a browser the console says so in a dialog, which is closed here
        while (worker.isAlive()) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    window.dispose();
                }
            }
            worker.join(200);
        }
        for (Object event : ControlCenterTestSupport.events) {
            if (event instanceof ExceptionEvent) {
                throw ((ExceptionEvent) event).getException();
            }
        }
        assertEquals("getTimeZone", calls.get(calls.size() - 1));
    }
}
