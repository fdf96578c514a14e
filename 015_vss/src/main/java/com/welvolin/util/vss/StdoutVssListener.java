/*
 * Prints each Vss event as a line prefixed "vss::", so shell progress can be followed on the
 * console; errors go to standard error.
 */
package com.welvolin.util.vss;

class StdoutVssListener implements VssListener {
	@Override
	public void onRoot(VssRoot root) {
		System.out.println("vss::root " + root);
	}

	@Override
	public void onState(VssShellState state) {
		System.out.println("vss::" + state.toString().toLowerCase());
	}
	
	@Override
	public void onClose() {
		System.out.println("vss::close");
	}
	
	@Override
	public void onOpen() {
		System.out.println("vss::open");
	}
	
	@Override
	public void onError(Throwable t) {
		// Prints the message first, then the full stack trace, so causes wrapped in a VssException
		// also appear.
		System.err.println("vss:error::" + t.getMessage());
		t.printStackTrace(System.err);
	}
	
}
