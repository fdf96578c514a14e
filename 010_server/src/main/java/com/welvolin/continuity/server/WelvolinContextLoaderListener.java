package com.welvolin.continuity.server;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;

/**
 * Swaps in WelvolinContextLoader so the startup checks run when the web context loads.
 */
public class WelvolinContextLoaderListener extends ContextLoaderListener {
	protected ContextLoader createContextLoader() {
		return new WelvolinContextLoader();
	}
}
