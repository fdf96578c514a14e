package com.welvolin.blockdelta.bitmaps.changes;

import com.welvolin.blockdelta.bitmaps.BitmapBuilder;

public class BitmapBuilders {

	public static BitmapBuilder newInstance( int blockSize ) {
		return new BitmapBuilder( blockSize );
	}

}
