/*
 * A CompositeNode for directories that adds no state or behaviour.
 */
package com.welvolin.continuity.agent.filescan;

public class Directory extends CompositeNode {
    public Directory(long frn, long parentFrn, String name) {
        super(frn, parentFrn, name);
    }
}
