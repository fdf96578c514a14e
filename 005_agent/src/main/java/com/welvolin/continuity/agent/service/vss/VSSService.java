/*
 * Declares snapshot creation for varargs volumes, returning strings, and snapshot closing; both
 * throw VSSException.
 */
package com.welvolin.continuity.agent.service.vss;

public interface VSSService {
	
	public String[] createSnapshots(String... volumes) throws VSSException;
	
	public void closeSnapshots() throws VSSException;
	
}
