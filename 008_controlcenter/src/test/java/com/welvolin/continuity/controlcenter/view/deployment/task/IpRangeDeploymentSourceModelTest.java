package com.welvolin.continuity.controlcenter.view.deployment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource.IPRange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import org.junit.Test;

/** The deployment wizard's address range: valid addresses, in order, at most 10000 of them. */
public class IpRangeDeploymentSourceModelTest {

    private static boolean valid(String from, String to) {
        IpRangeDeploymentSourceModel model = new IpRangeDeploymentSourceModel();
        model.setIpRangeFrom(from);
        model.setIpRangeTo(to);
        return model.getPropertyConstraint("ipRangeFrom").test(model) && model.getPropertyConstraint("ipRangeTo").test(model);
    }

    @Test
    public void acceptsAnOrderedRangeOfValidAddresses() {
        assertTrue(valid("192.168.0.1", "192.168.0.100"));
    }

    @Test
    public void refusesInvalidReversedAndTooLargeRanges() {
        assertFalse(valid("192.168.0.300", "192.168.0.310"));
        assertFalse(valid("192.168.0.100", "192.168.0.1"));
        assertFalse(valid("10.0.0.1", "10.1.0.1"));
    }

    @Test
    public void removingTheSelectedLastRangeClearsTheListSelectionAndTellsTheForm() {
        IpRangeDeploymentSourceModel model = new IpRangeDeploymentSourceModel();
        final List<String> changes = new ArrayList<String>();
        model.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                changes.add(evt.getPropertyName());
            }
        });
        model.getIpRangeTableModel().add(new IPRange("10.0.0.1", "10.0.0.9"));
        model.getIpRangeTableModel().add(new IPRange("10.0.1.1", "10.0.1.9"));
        JList list = new JList(model.getIpRangeTableModel());
        list.setSelectedIndex(1);
        changes.clear();

        model.getIpRangeTableModel().remove(1);

        assertEquals(-1, list.getSelectedIndex());
        assertNull(list.getSelectedValue());
        assertEquals(1, list.getModel().getSize());
        assertTrue(changes.contains(IpRangeDeploymentSourceModel.FLD_TARGET_IPS));
    }
}
