/*
 * Marker type shared by the server guards; it declares no methods.
 */
package com.welvolin.continuity.server.guard;

public interface ServerGuard
{
}
