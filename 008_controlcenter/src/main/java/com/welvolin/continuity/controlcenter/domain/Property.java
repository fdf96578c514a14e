/*
 * Holds one named string setting: the identity fields pass to NamedObject through super, and this
 * class adds only a mutable value, which is set by the two argument-taking constructors or by
 * setValue and is left null by the no-argument one.
 */
package com.welvolin.continuity.controlcenter.domain;

import com.welvolin.continuity.core.domain.NamedObject;

public class Property extends NamedObject {

	private static final long serialVersionUID = 8358288596804134264L;
	
	private String value;

	public Property() {
	}
	
	public Property(int id, String distinguishedName, String displayName, String value) {
		super(id, distinguishedName, displayName);
		this.value = value;
	}
	
	public Property(String distinguishedName, String displayName, String value) {
		super(distinguishedName, displayName);
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

}
