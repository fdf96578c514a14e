/*
 * Base servlet for REST endpoints that routes by regular expression instead of path prefix and
 * accepts the system API key by default. init gathers every RESTDispatcher bean from the
 * application context and its ancestors. Each subclass limits these to the classes returned by
 * getValidDispatchers. A request is accepted when an allowed dispatcher's pattern matches the
 * whole path, and the first such dispatcher in collection order handles it. The before and after
 * hooks do nothing unless overridden.
 */
package com.welvolin.continuity.server;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.util.Assert;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class RESTBaseServlet extends BaseServlet {

	private Collection<RESTDispatcher> dispatchers;

	@Override
	public final void init(ServletConfig config) throws ServletException {
		super.init(config);
		final WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		Map beans = BeanFactoryUtils.beansOfTypeIncludingAncestors(context, RESTDispatcher.class);
		Assert.notEmpty(beans, String.format("There must be at least a single dispatcher registered for " +
				"'%s' to be able to dispatch requests. Check there is at least one bean implementing the interface '%s' registered " +
				"in the spring application context.", getClass().getName(), Dispatcher.class.getName()));
		dispatchers = beans.values();
	}

	@Override
	protected final void dispatch(final String path, HttpServletRequest request, HttpServletResponse response) throws Exception {
		for (RESTDispatcher dispatcher : dispatchers) {
			// Both the class filter and a full-path match are needed; for example, the pattern
			// /users/\d+ matches "/users/42" but not "/users/42/files".
			if (!isValidDispatcher(dispatcher) || !supports(dispatcher, path))
				continue;
			try {
				beforeDispatch(path, request, response);
				dispatcher.dispatch(request, response);
			} catch (Exception e) {
				log.error(e);
				throw e;
			} finally {
				afterDispatch(path, request, response);
			}
			break;
		}
	}

	protected void beforeDispatch(final String path, HttpServletRequest request, HttpServletResponse response) {
	}

	protected void afterDispatch(final String path, HttpServletRequest request, HttpServletResponse response) {
	}

	protected APISecurityLevel getApiSecurityLevel() {
		return APISecurityLevel.API_KEY;
	}

	private boolean supports(RESTDispatcher dispatcher, String path) {
		final Pattern pattern = dispatcher.getResourcePattern();
		Matcher matcher = pattern.matcher(path);
		return matcher.matches();
	}

	/**
	 * Prefix paths are not used, because validateDispatchPath is overridden to test dispatcher
	 * patterns instead; calling this throws.
	 */
	public String[] getValidDispatchPaths() {
		throw new UnsupportedOperationException();
	}

	protected abstract Class[] getValidDispatchers();

	/**
	 * A dispatcher is allowed if it is an instance of any listed class or interface, so listing a
	 * supertype admits all its subtypes.
	 */
	private boolean isValidDispatcherClass(RESTDispatcher dispacther) {
		for (Class cl : getValidDispatchers()) {
			if (cl.isAssignableFrom(dispacther.getClass())) {
				return true;
			}
		}
		return false;
	}

	private boolean isValidDispatcher(RESTDispatcher restDispatcher) {
		return isValidDispatcherClass(restDispatcher);
	}

	@Override
	protected void validateDispatchPath(String path) throws UnsupportedEncodingException {
		boolean validPathFound = false;
		for (RESTDispatcher dispatcher : dispatchers) {
			if (isValidDispatcher(dispatcher)) {
				if (supports(dispatcher, path))
					validPathFound = true;
			}
		}

		if (!validPathFound) {
			throw new WebException(HttpServletResponse.SC_NOT_FOUND, "Invalid Servlet request [" + path + "]");
		}
	}

}
