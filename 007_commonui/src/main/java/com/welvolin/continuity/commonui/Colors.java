/*
 * Enum of application colours whose constants each pull a base colour plus a gradient start and
 * end colour from CompanyColorsLoader by key. The loader is queried once, when the enum class is
 * first initialised. Callers read the three colours through the getters and can check hasGradient
 * first.
 */
package com.welvolin.continuity.commonui;

import com.welvolin.continuity.common.company.CompanyColorsLoader;

import java.awt.Color;

/**
 * Enum containing colors used within the application.
 *
 */
public enum Colors {

    DATA_BACKED_UP( CompanyColorsLoader.get().getColor( "colors.backed.up.1" ),
            CompanyColorsLoader.get().getColor( "colors.backed.up.2" ),
            CompanyColorsLoader.get().getColor( "colors.backed.up.3" ) ),
    STORAGE_USED( CompanyColorsLoader.get().getColor( "colors.storage.used.1" ),
            CompanyColorsLoader.get().getColor( "colors.storage.used.2" ),
            CompanyColorsLoader.get().getColor( "colors.storage.used.3" ) );

    private Color color;
    private Color startColor;
    private Color endColor;
    /**
     * Stays false unless the three-colour constructor runs; with the one-colour constructor the
     * start and end colours also stay null.
     */
    private boolean hasGradient = false;

    private Colors( Color color ) {
        this.color = color;
    }

    private Colors( Color color, Color startColor, Color endColor ) {
        this.color = color;
        this.startColor = startColor;
        this.endColor = endColor;
        hasGradient = true;
    }

    public Color getColor() {
        return color;
    }

    public Color getStartColor() {
        return startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public boolean hasGradient() {
        return hasGradient;
    }

}
