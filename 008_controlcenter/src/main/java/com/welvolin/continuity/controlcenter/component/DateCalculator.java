package com.welvolin.continuity.controlcenter.component;

import java.util.Date;

/**
 * Calculates ranges of dates.  The caller should call <code>calculate()</code> before
 * calling the get methods for start and end dates.
 */
interface DateCalculator {
   void calculate();
   /**
    * In AbstractDateCalculator both getters return null until calculate() has run.
    */
   Date getStartDate();
   Date getEndDate();
}
