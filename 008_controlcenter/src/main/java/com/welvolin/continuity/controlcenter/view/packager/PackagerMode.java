package com.welvolin.continuity.controlcenter.view.packager;

/**
 * Enumeration used to drive the packager form.  Supports the following
 * packager modes:
 * <ul>
 * <li>unattended</li>
 * <li>ad</li>
 * </ul>
 * 
 */
public enum PackagerMode {
	/**
	 * The id forms message and image keys, e.g. packagerForm.mode.unattended for the form icon.
	 */
	UNATTENDED("unattended"),
	AD("ad");
	
	private String id;
	
	private PackagerMode(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
};
