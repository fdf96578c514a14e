/*
 * A Callable whose call can throw only InterruptedException among checked exceptions.
 */
package com.welvolin.continuity.server.deployment.util;

import java.util.concurrent.Callable;

public interface Interruptible<T> extends Callable<T> {

	@Override
	T call() throws InterruptedException;

}
