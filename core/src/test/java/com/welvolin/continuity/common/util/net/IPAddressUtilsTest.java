package com.welvolin.continuity.common.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IPAddressUtilsTest {

    private static void invalid(String from, String to) {
        try {
            IPAddressUtils.validateIPV4RangeElements(from, to);
            fail(from + " - " + to);
        } catch (InvalidIPAddressException expected) {
        }
    }

    @Test
    public void rangeRules() {
        IPAddressUtils.validateIPV4RangeElements("10.0.0.1", "10.0.39.16");
        assertEquals(Long.valueOf(167772161L), IPAddressUtils.toNumeric("10.0.0.1"));
        invalid("10.0.0.1", "10.0.39.17");   // 10001 addresses
        invalid("10.0.0.9", "10.0.0.1");     // ends before it starts
        invalid("10.0.0.256", "10.0.1.1");
        invalid("10.0.0", "10.0.0.1");
        invalid("10.0.0.1.", "10.0.0.2");
    }
}
