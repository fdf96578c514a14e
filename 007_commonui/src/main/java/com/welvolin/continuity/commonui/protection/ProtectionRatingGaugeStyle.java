/*
 * Supplies what a gauge paints with: gradient start and end colors for the protected foreground
 * and the unprotected background, a label renderer for each case, and the gradient orientation.
 */
package com.welvolin.continuity.commonui.protection;

import java.awt.Color;

public interface ProtectionRatingGaugeStyle {

    public Color getForegroundStartColor();
    public Color getForegroundEndColor();

    public Color getBackgroundStartColor();
    public Color getBackgroundEndColor();

    public LabelRenderer getProtectionFactorRenderer();

    public LabelRenderer getProtectedRenderer();
    public LabelRenderer getUnprotectedRenderer();
    public LabelRenderer getNoDataAvailableRenderer();

    public LabelRenderer getGroupNameRenderer();

    public int getGradientOrientation();
}
