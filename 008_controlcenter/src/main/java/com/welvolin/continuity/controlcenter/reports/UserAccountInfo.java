/*
 * Bean with an account name and three sizes, read by reports through its getters; no code here
 * ties the sizes to each other.
 */
package com.welvolin.continuity.controlcenter.reports;

/**
 * bean representing user account information.
 * 
 * 
 */
public class UserAccountInfo {
	private String name;
	private long size;
	private long sizeUsed;
	private long sizeAvailable;

	/**
	 * The no-argument constructor lets bean tools create an instance and fill it through the
	 * setters.
	 */
	public UserAccountInfo() {
	}

	/**
	 * inits the user account information
	 * 
	 * @param name
	 * @param size
	 * @param sizeUsed
	 * @param sizeAvailable
	 */
	public UserAccountInfo(String name, long size, long sizeUsed,
			long sizeAvailable) {
		// Values are stored as given; UserAccountInfoProvider passes sizeAvailable as size minus
		// sizeUsed.
		this.name = name;
		this.size = size;
		this.sizeUsed = sizeUsed;
		this.sizeAvailable = sizeAvailable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSizeAvailable() {
		return sizeAvailable;
	}

	public void setSizeAvailable(long sizeAvailable) {
		this.sizeAvailable = sizeAvailable;
	}

	public long getSizeUsed() {
		return sizeUsed;
	}

	public void setSizeUsed(long sizeUsed) {
		this.sizeUsed = sizeUsed;
	}

}
