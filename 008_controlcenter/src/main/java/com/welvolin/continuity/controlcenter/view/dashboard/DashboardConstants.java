/*
 * Fixed RGB colour pairs for the dashboard, giving a start shade and an end shade for the
 * protected factor and for the unprotected factor.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import java.awt.Color;

public class DashboardConstants {

    public static final Color START_PROTECTED_FACTOR_COLOR = new Color(112, 152, 1);

    public static final Color END_PROTECTED_FACTOR_COLOR = new Color(145, 194, 14);

    public static final Color START_UNPROTECTED_FACTOR_COLOR = new Color(130, 42, 40);

    public static final Color END_UNPROTECTED_FACTOR_COLOR = new Color(202, 84, 81);

}
