/*
 * Maps a protected factor to the style a gauge paints with. DefaultRatingGaugeStyleResolver
 * ignores the factor and returns one shared comparative style. RobotRatingGaugeStyleResolver picks
 * one of three single-scale styles, each built from an icon resource and four colors looked up by
 * key in the CompanyColors table.
 */
package com.welvolin.continuity.commonui.protection;

import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.common.company.CompanyColorsLoader;

import javax.swing.ImageIcon;

public interface ProtectionRatingGaugeStyleResolver {

    public ProtectionRatingGaugeStyle resolve(double protectionFactor);

    class DefaultRatingGaugeStyleResolver implements ProtectionRatingGaugeStyleResolver {

        /**
         * A single style instance shared by every gauge this resolver serves, whatever the factor.
         */
        private static final ProtectionRatingGaugeStyle DEFAULT_STYLE = new DefaultRatingGaugeStyle.ComparitiveScaleRatingGaugeStyle();

        public ProtectionRatingGaugeStyle resolve(double protectionFactor) {

            return DEFAULT_STYLE;
        }
    }

    class RobotRatingGaugeStyleResolver implements ProtectionRatingGaugeStyleResolver {

        /**
         * Static fields initialise in textual order, so this must stay above the style constants
         * that read their colors from it.
         */
        private static CompanyColors companyColors = CompanyColorsLoader.get();

        private static final ProtectionRatingGaugeStyle CRITICAL_STYLE = new DefaultRatingGaugeStyle.SingleScaleRatingGaugeStyle(
            new ImageIcon(RobotRatingGaugeStyleResolver.class.getResource("/com/welvolin/continuity/commonui/resources/protection/protectionrating_critical.png")),
            companyColors.getColor("protection.rating.gauge.critical.foreground.start"),
            companyColors.getColor("protection.rating.gauge.critical.foreground.end"),
            companyColors.getColor("protection.rating.gauge.critical.background.start"),
            companyColors.getColor("protection.rating.gauge.critical.background.end")
        );

        private static final ProtectionRatingGaugeStyle WARNING_STYLE = new DefaultRatingGaugeStyle.SingleScaleRatingGaugeStyle(
            new ImageIcon(RobotRatingGaugeStyleResolver.class.getResource("/com/welvolin/continuity/commonui/resources/protection/protectionrating_warning.png")),
            companyColors.getColor("protection.rating.gauge.warning.foreground.start"),
            companyColors.getColor("protection.rating.gauge.warning.foreground.end"),
            companyColors.getColor("protection.rating.gauge.warning.background.start"),
            companyColors.getColor("protection.rating.gauge.warning.background.end")
        );

        /**
         * Unlike the two styles above, this is an instance field, so each resolver builds its own
         * success style when it is constructed.
         */
        private ProtectionRatingGaugeStyle SUCCESS_STYLE = new DefaultRatingGaugeStyle.SingleScaleRatingGaugeStyle(
            new ImageIcon(RobotRatingGaugeStyleResolver.class.getResource("/com/welvolin/continuity/commonui/resources/protection/protectionrating_success.png")),
            companyColors.getColor("protection.rating.gauge.success.foreground.start"),
            companyColors.getColor("protection.rating.gauge.success.foreground.end"),
            companyColors.getColor("protection.rating.gauge.success.background.start"),
            companyColors.getColor("protection.rating.gauge.success.background.end")
        );

        /**
         * Each upper bound is inclusive: 0.3 gives the critical style, 0.31 and 0.7 give warning,
         * and 0.71 gives success. A negative factor fails both tests and falls through to success.
         */
        public ProtectionRatingGaugeStyle resolve(double protectedFactor) {

            if (protectedFactor >= 0 && protectedFactor <= 0.3) {
                return CRITICAL_STYLE;
            }
            else if (protectedFactor > 0.3 && protectedFactor <= 0.7) {
                return WARNING_STYLE;
            }
            else {
                return SUCCESS_STYLE;
            }
        }
    }
}
