// Stand-in for the commercial JIDE Grids interface com.jidesoft.grid.HierarchicalTableComponentFactory
// (not served): builds the component a HierarchicalTable shows beneath an expanded row.
package com.jidesoft.grid;

import java.awt.Component;

public interface HierarchicalTableComponentFactory {
    Component createChildComponent(HierarchicalTable table, Object value, int row);

    void destroyChildComponent(HierarchicalTable table, Component component, int row);
}
