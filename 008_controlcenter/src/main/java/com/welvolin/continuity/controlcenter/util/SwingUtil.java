package com.welvolin.continuity.controlcenter.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

public class SwingUtil
{
    /**
     * Set the background color of this container and all containers
     * contained recursively within this container.
     *
     * @param container
     * @param color
     */
    public static void setBackgroundRecursive(Container container, Color color)
    {
        // A null container throws NullPointerException. Recursion depth follows the component
        // nesting.
        container.setBackground(color);

        Component[] components = container.getComponents();
        for (Component component : components) {
            component.setBackground(color);

            // Child containers are coloured in the loop and again at the start of the recursive
            // call, which repeats the same value.
            if (component instanceof Container) {
                setBackgroundRecursive((Container)component, color);
            }
        }
    }
}
