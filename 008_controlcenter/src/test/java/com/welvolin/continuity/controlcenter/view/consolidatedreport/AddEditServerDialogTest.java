package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;

/** Consolidated report, Add server: OK stays off until the required name and port are given (needs a display). */
public class AddEditServerDialogTest {

    @Test
    public void okWaitsForTheServerNameAndPort() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterTestSupport.application(null);
        final AddEditServerDialog dialog = new AddEditServerDialog(new ServerModel());
        SwingUtilities.invokeAndWait(dialog::getDialog);
        assertFalse(dialog.isEnabled());

        final List<JTextField> fields = ControlCenterTestSupport.components(dialog.getDialog(), JTextField.class);
        SwingUtilities.invokeAndWait(() -> fields.get(0).setText("server2"));
        assertFalse(dialog.isEnabled());
        SwingUtilities.invokeAndWait(() -> fields.get(1).setText("8443"));
        assertTrue(dialog.isEnabled());
        SwingUtilities.invokeAndWait(dialog.getDialog()::dispose);
    }
}
