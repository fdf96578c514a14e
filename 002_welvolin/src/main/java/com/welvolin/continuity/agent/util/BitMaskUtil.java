/*
 * Sets, clears and tests bit flags in an int; isFlagSet needs every mask bit set, e.g. flags 5
 * with mask 6 gives false.
 */
package com.welvolin.continuity.agent.util;

public class BitMaskUtil {
	
	private BitMaskUtil(){}
	
	public static int addFlag(int currentFlags, int flagToAdd){
		return flagToAdd | currentFlags;
	}
	
	public static int removeFlag(int currentFlags, int flagToRemove){
		return ~flagToRemove & currentFlags;
	}
	
	public static boolean isFlagSet(int currentFlags, int flagToCheck){
		if((currentFlags & flagToCheck) == flagToCheck){
			return true;
		}
		return false;
	}
	
}
