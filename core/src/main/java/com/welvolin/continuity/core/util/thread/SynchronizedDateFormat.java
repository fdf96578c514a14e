package com.welvolin.continuity.core.util.thread;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A SimpleDateFormat that can be shared between threads: formatting and parsing are synchronized.
 */
public class SynchronizedDateFormat extends SimpleDateFormat {

    private static final long serialVersionUID = 1L;

    public SynchronizedDateFormat(String pattern) {
        super(pattern);
    }

    @Override
    public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        return super.format(date, toAppendTo, pos);
    }

    @Override
    public synchronized Date parse(String text, ParsePosition pos) {
        return super.parse(text, pos);
    }
}
