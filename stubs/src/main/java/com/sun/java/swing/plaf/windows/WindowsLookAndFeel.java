// Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which only the Windows builds of the
// JDK have: on other systems the dialogs that ask for it get the cross-platform Metal look and feel.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
}
