/*
 * Supplies the colours, gradient orientation and label renderers for a protection rating gauge
 * through the ProtectionRatingGaugeStyle getters. The base class paints a horizontal gradient,
 * takes its foreground colours from the company protected keys and its background colours from the
 * unprotected keys, and returns whichever five renderers its constructor was given. The two nested
 * subclasses reuse that constructor to fix their renderer sets and switch to a vertical gradient.
 * SingleScaleRatingGaugeStyle also replaces all four colours with colours the caller supplies.
 */
package com.welvolin.continuity.commonui.protection;

import com.welvolin.continuity.common.company.CompanyColorsLoader;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.VerticalAlignment;

public class DefaultRatingGaugeStyle implements ProtectionRatingGaugeStyle {

    /**
     * Read from the company colours once, when the class is initialised, and shared by every
     * instance, including ComparitiveScaleRatingGaugeStyle, which does not override the colour
     * getters.
     */
    private static final Color PROTECTED_START_COLOR = CompanyColorsLoader.get().getColor( "protection.rating.protected.start" );
    private static final Color PROTECTED_END_COLOR = CompanyColorsLoader.get().getColor( "protection.rating.protected.end" );
    private static final Color UNPROTECTED_START_COLOR = CompanyColorsLoader.get().getColor( "protection.rating.unprotected.start" );
    private static final Color UNPROTECTED_END_COLOR = CompanyColorsLoader.get().getColor( "protection.rating.unprotected.end" );

    /**
     * Each renderer is stored exactly as given, null included, and returned unchanged by its
     * getter.
     */
    private LabelRenderer protectionFactorRenderer;
    private LabelRenderer noDataAvailableRenderer;
    private LabelRenderer protectedRenderer;
    private LabelRenderer unprotectedRenderer;
    private LabelRenderer groupNameRenderer;

    /**
     * The first argument is the group name renderer, ahead of the order in which the fields are
     * declared; subclasses pass their renderers by this position.
     */
    public DefaultRatingGaugeStyle( LabelRenderer groupNameRenderer, LabelRenderer protectionFactorRenderer,
    		LabelRenderer noDataAvailableRenderer, LabelRenderer protectedRenderer,
            LabelRenderer unprotectedRenderer ) {

    	this.groupNameRenderer = groupNameRenderer;
        this.protectionFactorRenderer = protectionFactorRenderer;
        this.noDataAvailableRenderer = noDataAvailableRenderer;
        this.protectedRenderer = protectedRenderer;
        this.unprotectedRenderer = unprotectedRenderer;
    }

    @Override
    public Color getForegroundStartColor() {

        return PROTECTED_START_COLOR;
    }

    @Override
    public Color getForegroundEndColor() {

        return PROTECTED_END_COLOR;
    }

    @Override
    public Color getBackgroundStartColor() {

        return UNPROTECTED_START_COLOR;
    }

    @Override
    public Color getBackgroundEndColor() {

        return UNPROTECTED_END_COLOR;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LabelRenderer getProtectionFactorRenderer() {

        return protectionFactorRenderer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LabelRenderer getProtectedRenderer() {

        return protectedRenderer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LabelRenderer getUnprotectedRenderer() {

        return unprotectedRenderer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LabelRenderer getNoDataAvailableRenderer() {

        return noDataAvailableRenderer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LabelRenderer getGroupNameRenderer() {

        return groupNameRenderer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getGradientOrientation() {

        return SwingConstants.HORIZONTAL;
    }

    /**
     * Implementation of a ProtectionRatingGaugeStyle which renders the protection factor value with an icon.
     */
    public static class SingleScaleRatingGaugeStyle extends DefaultRatingGaugeStyle {

        private Color foregroundStartColor;
        private Color foregroundEndColor;
        private Color backgroundStartColor;
        private Color backgroundEndColor;

        /**
         * Only the protection factor is drawn, by a ProtectionFactorRenderer built from the icon;
         * the group name, no-data, protected and unprotected labels get no-op renderers.
         */
        public SingleScaleRatingGaugeStyle( ImageIcon icon, Color foregroundStartColor, Color foregroundEndColor, Color backgroundStartColor, Color backgroundEndColor ) {

            super( new LabelRenderer.NoOpLabelRenderer(), new LabelRenderer.ProtectionFactorRenderer( icon ),
                    new LabelRenderer.NoOpLabelRenderer(), new LabelRenderer.NoOpLabelRenderer(),
                    new LabelRenderer.NoOpLabelRenderer() );
            // These fields shadow the base colours, so the four colour getters below return the
            // caller's colours instead of the company ones.
            this.foregroundStartColor = foregroundStartColor;
            this.foregroundEndColor = foregroundEndColor;
            this.backgroundStartColor = backgroundStartColor;
            this.backgroundEndColor = backgroundEndColor;
        }

        @Override
        public Color getForegroundStartColor() {

            return foregroundStartColor;
        }

        @Override
        public Color getForegroundEndColor() {

            return foregroundEndColor;
        }

        @Override
        public Color getBackgroundStartColor() {

            return backgroundStartColor;
        }

        @Override
        public Color getBackgroundEndColor() {

            return backgroundEndColor;
        }

        @Override
        public int getGradientOrientation() {

            return SwingConstants.VERTICAL;
        }
    }

    /**
     * Implementation of a ProtectionRatingGaugeStyle for use with comparitive protection factor labels.
     */
    public static class ComparitiveScaleRatingGaugeStyle extends DefaultRatingGaugeStyle {

        /**
         * After the group name, the arguments give a no-op protection factor renderer and a red
         * bold renderer for the no-data label. The protected and unprotected labels get white
         * plain renderers, left-aligned and vertically centred. getGroupNameRenderer therefore
         * returns null for this style.
         */
        public ComparitiveScaleRatingGaugeStyle() {

            // No group name renderer is used.
            super( null, new LabelRenderer.NoOpLabelRenderer(), new LabelRenderer.SimpleRenderer( Color.RED,
                    20, Font.BOLD ), new LabelRenderer.SimpleRenderer( Color.WHITE, 11, Font.PLAIN,
                    HorizontalAlignment.LEFT, VerticalAlignment.CENTER ),
                    new LabelRenderer.SimpleRenderer( Color.WHITE, 11, Font.PLAIN, HorizontalAlignment.LEFT, VerticalAlignment.CENTER ) );
        }

        @Override
        public int getGradientOrientation() {

            return SwingConstants.VERTICAL;
        }

    }
}
