package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * Identifies one client session the server watches (equal identifiers are the same session).
 */
public interface SessionIdentifier extends Serializable {
}
