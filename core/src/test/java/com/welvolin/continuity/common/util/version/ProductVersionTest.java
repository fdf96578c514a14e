package com.welvolin.continuity.common.util.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProductVersionTest {

    @Test
    public void comparesPartsAsNumbers() {
        assertTrue(new ProductVersion("10.0").isLater(new ProductVersion("9.5.3")));
        assertTrue(new ProductVersion("8.0").isLaterOrEqualTo(new ProductVersion("8.0.0.0")));
        assertFalse(new ProductVersion("8.0").isLater(new ProductVersion("8.0.0.0")));
        assertTrue(new ProductVersion("7.9.12").isEarlier(new ProductVersion("8.0")));
        assertFalse(new ProductVersion("4.0.0.1").isLaterOrEqualTo(new ProductVersion("5.0.0.0")));
    }
}
