/*
 * Wraps a Content so that each get call becomes a @ThrottlePoint join point, letting the
 * throttling aspect pause before the read is delegated.
 */
package com.welvolin.continuity.agent.throttle;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.continuity.agent.rsync.FilteredContent;

import java.io.IOException;

public class ThrottlePointContent extends FilteredContent {

	public ThrottlePointContent(Content filteredContent) {
		super(filteredContent);
	}
	
	@ThrottlePoint
	@Override
	public long get(byte[] bytes, int offset, int length) throws IOException {
		return super.get(bytes, offset, length);
	}
}
