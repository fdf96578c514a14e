/*
 * Lists the kinds of server; JBOSS is its only constant.
 */
package com.welvolin.continuity.controlcenter.domain;

public enum ServerType {

	JBOSS,
}
