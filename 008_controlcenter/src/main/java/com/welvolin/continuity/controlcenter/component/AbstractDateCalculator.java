/*
 * Shared base for date range calculators. Subclasses compute a range and store its ends through
 * the protected setters, which strip the time of day by formatting to a yyyy-MM-dd string and
 * parsing it back in the default locale and time zone.
 */
package com.welvolin.continuity.controlcenter.component;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

abstract class AbstractDateCalculator implements DateCalculator {
   private DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
   
   private Date startDate;
   private Date endDate;

   protected void setStartDate(Date date) {
      this.startDate = clearDate(date);
   }

   protected void setEndDate(Date date) {
      this.endDate = clearDate(date);
   }

   public Date getStartDate() {
      return startDate;
   }

   public Date getEndDate() {
      return endDate;
   }
   
   /**
    * Any failure, such as a null date, yields null instead of an exception; for example 14:30 on a
    * day becomes midnight of that day.
    */
   private Date clearDate(Date date) {
      try {
         return df.parse(df.format(date));
      } catch (Exception e) {
         return null;  
      }
   }
   
   protected Date parseDate(String date) {
      try {
         return df.parse(date);
      } catch (Exception e) {
         return null;
      }
   }
}
