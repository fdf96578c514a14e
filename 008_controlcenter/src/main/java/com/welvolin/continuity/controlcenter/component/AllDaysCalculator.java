package com.welvolin.continuity.controlcenter.component;

import java.util.Date;

class AllDaysCalculator extends AbstractDateCalculator {
   /** The earliest date covered by the all-days range */
   private static final String ORIGIN_DATE = "2006-01-01";

   /**
    * End date is today at midnight, because setEndDate clears the time.
    */
   public void calculate() {
      setStartDate(parseDate(ORIGIN_DATE));
      setEndDate(new Date());
   }
}
