/*
 * Lets a component have its title set by a caller.
 */
package com.welvolin.continuity.agent.ui.wizard;

public interface TitleConfigurable {
    public void setTitle(String title);
}
