package com.welvolin.continuity.agent.model;

/**
 * A set of core data types for attributes stored in the "model engine".
 * The data types are mapped to database column types where support
 * is provided.
 *
 */
public enum DataType {
    /**
     * Declaration order fixes ordinal(), so reordering these constants changes their ordinals.
     */
    BYTE,
    SHORT,
    INTEGER,
    LONG,
    FLOAT,
    DOUBLE,
    BIGDECIMAL,
    STRING,
    OBJECT;	
}
