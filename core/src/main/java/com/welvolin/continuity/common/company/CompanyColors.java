package com.welvolin.continuity.common.company;

import java.awt.Color;
import java.util.Properties;

/**
 * The colors of the client screens, by key (values "#RRGGBB"). An unknown key gives black, so a
 * screen never fails for want of a color.
 */
public class CompanyColors {

    private final Properties colors;

    public CompanyColors(Properties colors) {
        this.colors = colors;
    }

    public Color getColor(String key) {
        String value = colors.getProperty(key);
        if (value == null) {
            return Color.BLACK;
        }
        return Color.decode(value.trim());
    }
}
