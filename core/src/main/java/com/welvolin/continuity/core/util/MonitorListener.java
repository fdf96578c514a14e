package com.welvolin.continuity.core.util;

/**
 * Listens to the progress of a {@link Monitor}.
 */
public interface MonitorListener extends ModelListener<Monitor> {
}
