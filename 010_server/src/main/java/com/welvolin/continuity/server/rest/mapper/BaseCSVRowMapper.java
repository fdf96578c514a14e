/*
 * Turns a model object into the string cells of one CSV row. Subclasses supply the raw column
 * values through doMapRow, and mapRow renders each of them: Date values with a shared pattern,
 * other values with toString, and null as an empty string.
 */
package com.welvolin.continuity.server.rest.mapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.FastDateFormat;

/**
 * An base abstract row mapper
 *
 * @param <T> the type to be serialized to an array of Strings
 */
public abstract class BaseCSVRowMapper<T> implements CSVRowMapper<T> {

    /**
     * FastDateFormat is thread-safe, so one static instance serves every mapper and call.
     */
    private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    @Override
    public String[] mapRow(T object) {
        List<String> results = new ArrayList<String>();
        Object[] objects = doMapRow(object);
        for (Object o : objects) {
            if (o != null) {
                if (o instanceof Date) {
                    String formatted = dateFormat.format(o);
                    results.add(formatted);
                } else {
                    results.add(o.toString());
                }
            } else {
                // A null becomes an empty cell instead of being skipped, so later values stay
                // under their own headers.
                results.add("");
            }
        }
        return results.toArray(new String[results.size()]);
    }

    /**
     * Must return one value per header, in the same order as the dispatcher's getColumns.
     */
    protected abstract Object[] doMapRow(T object);

}
