package com.welvolin.blockdelta.bitmaps;

import java.util.ArrayList;
import java.util.List;

/**
 * A sorted set of closed ranges of longs, such as the markers a sequence of bitmaps covers.
 * Ranges that overlap or touch are merged: adding 1-5 and 6-9 gives 1-9.
 */
public class Ranges {

	/** Each element is {low, high}, sorted and disjoint. */
	final List<long[]> ranges = new ArrayList<long[]>();

	public void add( long low, long high ) {
		long[] merged = { Math.min( low, high ), Math.max( low, high ) };
		List<long[]> result = new ArrayList<long[]>();
		for( long[] r : ranges ) {
			if( r[1] + 1 < merged[0] || merged[1] + 1 < r[0] ) {
				result.add( r );
			} else {
				merged[0] = Math.min( merged[0], r[0] );
				merged[1] = Math.max( merged[1], r[1] );
			}
		}
		int i = 0;
		while( i < result.size() && result.get( i )[0] < merged[0] ) {
			i++;
		}
		result.add( i, merged );
		ranges.clear();
		ranges.addAll( result );
	}

	public boolean contains( long value ) {
		for( long[] r : ranges ) {
			if( r[0] <= value && value <= r[1] ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For example "0-2,7"; empty ranges give "".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for( long[] r : ranges ) {
			if( sb.length() > 0 ) {
				sb.append( ',' );
			}
			sb.append( r[0] );
			if( r[1] != r[0] ) {
				sb.append( '-' ).append( r[1] );
			}
		}
		return sb.toString();
	}

}
