/*
 * Declares an empty class that Resolver implementations return from getResolveOrder.
 */
package com.welvolin.continuity.agent.model;

public class ResolveOrder {
}
