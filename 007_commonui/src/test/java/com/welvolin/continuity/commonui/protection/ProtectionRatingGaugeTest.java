package com.welvolin.continuity.commonui.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.welvolin.continuity.common.company.CompanyColorsLoader;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ProtectionRatingGaugeTest {

    /** The dashboard gauge paints the protected share in the colour of its rating band. */
    @Test
    public void paintsTheProtectedShareInTheColourOfItsBand() {
        int critical = paint(0.2, 0.8).getRGB(5, 20);
        int success = paint(0.9, 0.1).getRGB(5, 20);
        assertNotEquals(critical, success);
        int red = CompanyColorsLoader.get().getColor("protection.rating.gauge.critical.foreground.start").getRed();
        assertEquals(red, (critical >> 16) & 0xff, 40);
    }

    private static BufferedImage paint(double protectedFactor, double unprotectedFactor) {
        ProtectionRatingGauge gauge = ProtectionRatingGauge.createSingleScaleProtectionRatingGauge(protectedFactor, unprotectedFactor);
        gauge.setSize(240, 40);
        BufferedImage image = new BufferedImage(240, 40, BufferedImage.TYPE_INT_RGB);
        gauge.paint(image.getGraphics());
        return image;
    }

    @Test
    public void bandsEndAtThirtyAndSeventyPercent() {
        ProtectionRatingGaugeStyleResolver resolver = new ProtectionRatingGaugeStyleResolver.RobotRatingGaugeStyleResolver();
        assertSame(resolver.resolve(0.0), resolver.resolve(0.3));
        assertSame(resolver.resolve(0.31), resolver.resolve(0.7));
        assertSame(resolver.resolve(0.71), resolver.resolve(1.0));
        assertNotEquals(resolver.resolve(0.3), resolver.resolve(0.31));
        assertNotEquals(resolver.resolve(0.7), resolver.resolve(0.71));
    }

    @Test
    public void aShareAboveTheWholeIsRefused() {
        ProtectionRatingGauge gauge = ProtectionRatingGauge.createComparitiveProtectionRatingGauge(0.5, 0.5);
        try {
            gauge.refresh(0.7, 0.4);
            fail();
        } catch (IllegalArgumentException expected) {
            // the sum 1.1 is out of range
        }
    }
}
