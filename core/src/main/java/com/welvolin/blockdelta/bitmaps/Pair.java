package com.welvolin.blockdelta.bitmaps;

public class Pair<L, R> {

	public final L lhs;
	public final R rhs;

	public Pair( L lhs, R rhs ) {
		this.lhs = lhs;
		this.rhs = rhs;
	}

}
