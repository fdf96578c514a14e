/*
 * Binds a file protection store to the current thread around each dispatched request and removes
 * it afterwards. The store is opened for the user from the user context holder, using the single
 * ContainerManager bean of the request's web application context. Subclasses can skip the store
 * for chosen paths.
 */
package com.welvolin.continuity.server;

import com.welvolin.continuity.common.util.spring.context.ContextUtils;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStoreHolder;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseBackupServlet extends BaseDispatchingServlet {

	/**
	 * Overrides the parent hook without calling super, so for these servlets only the store is
	 * bound here, not the agent version.
	 */
	@Override
	protected void beforeDispatch(String path, HttpServletRequest request, HttpServletResponse response) {
		setFileProtectionStoreOnThreadIfRequired(request);
	}

	@Override
	protected void afterDispatch(String path, HttpServletRequest request, HttpServletResponse response) {
		clearFileProtectionStoreOnThread();			
	}

	/**
	 * Subclasses return false for paths that need no store; by default every request gets one. It
	 * is passed the raw path info from the request, not the trimmed path given to dispatch.
	 */
	protected boolean requiresFileProtectionStore(String path) {
		return true;
	}
	
	protected void setFileProtectionStoreOnThreadIfRequired(HttpServletRequest request) {
		if(requiresFileProtectionStore(request.getPathInfo())) {
			FileProtectionStoreHolder.setStore(getFileProtectionStore(request));
		}
	}
	
	/**
	 * Clears the holder whether or not a store was set, because afterDispatch runs for every
	 * dispatched request.
	 */
	protected void clearFileProtectionStoreOnThread() {
		FileProtectionStoreHolder.clearStore();
	}
	
	private FileProtectionStore getFileProtectionStore(HttpServletRequest request) {
		UserInfo user = UserContextHolder.getUserInfo();
		return FileProtectionStore.openFileProtectionStore(user, getContainerManger(request));
	}
	
	/**
	 * Resolved on each call from the web application context of the request's servlet context.
	 */
	private ContainerManager getContainerManger(HttpServletRequest request) {
		return ContextUtils.getRequiredSingleBeanOfType(getApplicationContext(request), ContainerManager.class);
	}
}
