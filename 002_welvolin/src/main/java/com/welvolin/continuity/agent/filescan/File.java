/*
 * A childless Node for files that adds no state or behaviour of its own.
 */
package com.welvolin.continuity.agent.filescan;

public class File extends Node {
    public File(long frn, long parentFrn, String name) {
        super(frn, parentFrn, name);
    }
}
