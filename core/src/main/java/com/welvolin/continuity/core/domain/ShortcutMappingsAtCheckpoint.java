package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class ShortcutMappingsAtCheckpoint implements Serializable {
    private static final long serialVersionUID = 1L;
    private ShortcutMappings shortcutMappings;
    private long checkpointId;

    public ShortcutMappings getShortcutMappings() {
        return shortcutMappings;
    }

    public long getCheckpointId() {
        return checkpointId;
    }

    public ShortcutMappingsAtCheckpoint(long checkpointId, ShortcutMappings shortcutMappings) {
        this.checkpointId = checkpointId;
        this.shortcutMappings = shortcutMappings;
    }
}
