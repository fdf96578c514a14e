/*
 * The single callback a selection scanner makes for each file it selects. SelectionProcessor
 * implements it to classify those files.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.selection.Modified;

import java.io.File;

public interface SelectionScannerListener {

    public void selectedFile(File file, Modified modified, Node compressionNode);

}
