/*
 * A composite node created as a tree root with parent frn zero.
 */
package com.welvolin.continuity.agent.filescan;

public class Volume extends CompositeNode {
    public Volume(long frn, String name) {
        super(frn, 0, name);
    }

}
