/*
 * Stateless Serializable marker message; its type alone is the signal.
 */
package com.welvolin.continuity.util.datahealth.event;

import java.io.Serializable;

public class ScanIdleDisableEvent implements Serializable {
}
