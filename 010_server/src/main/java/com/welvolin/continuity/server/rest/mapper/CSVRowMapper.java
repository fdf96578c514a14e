package com.welvolin.continuity.server.rest.mapper;

/**
 * A row mapper that converts a model object to an array of Strings for CSV export.
 *
 * @param <T> the type to be serialized to an array of Strings
 */
public interface CSVRowMapper<T> {

    /**
     * Maps a row of data represented by the specified model objects to the columns for serialization.
     *
     * @param object the model object
     * @return an array of column values
     */
    String[] mapRow(T object);
    
}
