/*
 * Stateless marker message; ArchiveManager subscribes to it to release and delete system.log.
 */
package com.welvolin.continuity.util.datahealth.event;

import java.io.Serializable;

public class ShutdownEvent implements Serializable {

}
