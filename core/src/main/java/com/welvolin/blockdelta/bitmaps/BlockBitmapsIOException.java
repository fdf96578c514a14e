package com.welvolin.blockdelta.bitmaps;

import java.io.IOException;

public class BlockBitmapsIOException extends IOException {

	private static final long serialVersionUID = 1L;

	public BlockBitmapsIOException( String message ) {
		super( message );
	}

	public BlockBitmapsIOException( String message, Throwable cause ) {
		super( message, cause );
	}

}
