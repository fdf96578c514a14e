/*
 * Serializable type with no fields, constructors or methods of its own.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class ClearTransitStoreParam implements Serializable {

}
