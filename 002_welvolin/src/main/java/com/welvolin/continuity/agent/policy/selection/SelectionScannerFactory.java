package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.common.util.OperatingSystem;

/**
 * Constructs a Selection scanner based on the current platform.
 */
public class SelectionScannerFactory {
    
    /**
     * Constructs a new Selection scanner based on the current platform.
     *
     * @param processContext the process context
     * @param selection the selection to be scanned
     * @return a Selection scanner for the current platform
     * @throws IllegalStateException unsupported platform
     */
    public static SelectionScanner createSelectionScanner(ProcessContext processContext, Selection selection) {
        // Windows is checked first, so a platform reporting more than one type gets the Windows
        // scanner.
        if (OperatingSystem.isWindows()){
            return new WindowsSelectionScanner(processContext, selection);
        }
        // Mac and other Unix platforms share the generic scanner.
        if (OperatingSystem.isMac()){
            return new UnixSelectionScanner(processContext, selection);
        }
        if (OperatingSystem.isUnix()){
            return new UnixSelectionScanner(processContext, selection);
        }
        // An unrecognised platform fails when the scanner is created, not when it scans.
        throw new IllegalStateException("Unknown operating system");
    }
}
