package com.welvolin.continuity.controlcenter.form.binding.swing;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import org.junit.Test;
import org.springframework.richclient.form.FormModelHelper;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;

/** Login: a login profile chosen in the server box reaches the form before the box's listeners fill the other fields from it. */
public class AutoCompleteComboBoxBindingTest {

    public static class Profile {
        private String server;

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }
    }

    @Test
    public void chosenProfileIsTheFormsBeforeTheBoxsListenersRun() {
        ControlCenterTestSupport.application(null);
        final Profile profile = new Profile();
        JComboBox box = new JComboBox(new Object[] {"alpha", "beta"});
        box.setEditable(true);
        new AutoCompleteComboBoxBinding(box, FormModelHelper.createUnbufferedFormModel(profile), "server").getControl();
        final String[] seen = new String[1];
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                seen[0] = profile.getServer();
            }
        });
        box.setSelectedIndex(1);
        assertEquals("beta", seen[0]);
    }
}
