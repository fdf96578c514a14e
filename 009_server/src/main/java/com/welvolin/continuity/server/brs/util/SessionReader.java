/*
 * Collects, while a StAX parse of a start-session document runs, the session checkpoint and the
 * folder shortcut mappings, which callers read once parsing is done.
 */
package com.welvolin.continuity.server.brs.util;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.CheckPoint;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SessionReader extends StaxReader {

    private CheckPoint checkpoint;
    private Set<ShortcutFolder> shortcuts = new HashSet<ShortcutFolder>();

    public CheckPoint getCheckpoint() {
        return checkpoint;
    }
    
    public ShortcutMappings getShortcutMappings(){
        return new ShortcutMappings(shortcuts);
    }

    /**
     * Called for each start tag with its full element path; other paths are ignored. A missing or
     * malformed ID or timestamp fails the checkpoint parse, which is rethrown as the IOException
     * this method may throw. A later checkpoint element overwrites an earlier one.
     */
    protected void startElement(String path, String name, Map<String, String> attributes) throws IOException {
        if ("/start-session/checkpoint".equals(path)) {
            try {
                checkpoint = new CheckPoint(Long.parseLong(attributes.get("ID")), DF.parse(attributes.get("timestamp")), attributes.get("keyID"));
            } catch (Exception e) {
                throw new IOException(e.getMessage(), e);
            }
        } else if ("/start-session/shortcut-mappings/folder".equals(path)) {
            String folderPath = attributes.get("path");
            String folderShortcut = attributes.get("shortcut");
            ShortcutFolder folder = new ShortcutFolder(folderShortcut, folderPath);
            shortcuts.add(folder);
        }
    }
}
