package com.welvolin.continuity.controlcenter.view.deployment.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
