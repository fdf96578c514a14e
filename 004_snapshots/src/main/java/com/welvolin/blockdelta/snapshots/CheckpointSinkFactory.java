/*
 * Supplies a fresh sink for each checkpointed file, keeping per-file state apart.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.IOException;

public interface CheckpointSinkFactory {
	CheckpointSink createSink() throws IOException;
}
