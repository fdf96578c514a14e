/*
 * Routes each request to the first Spring-registered Dispatcher bean that accepts it, with before
 * and after hooks around the call. init collects every Dispatcher bean from the web application
 * context and its ancestors once, and fails if there are none. The default hooks bind the calling
 * agent's version, parsed from a request header, to the current thread and clear it afterwards.
 * Subclasses may override the hooks.
 */
package com.welvolin.continuity.server;

import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.net.shared.AgentVersionHolder;
import com.welvolin.continuity.core.net.shared.RequestHeaders;

import java.util.Collection;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.util.Assert;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class BaseDispatchingServlet extends BaseServlet {

    /**
     * Filled once in init and read by every request; iteration follows the order of the bean map.
     */
    private Collection<Dispatcher> dispatchers;

    @Override
    public final void init(ServletConfig config) throws ServletException {
        super.init(config);
        final WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
        Map beans = BeanFactoryUtils.beansOfTypeIncludingAncestors(context, Dispatcher.class);
        // Assert.notEmpty throws IllegalArgumentException on an empty map, so init fails instead
        // of leaving the servlet with nothing to route to.
        Assert.notEmpty(beans, String.format("There must be at least a single dispatcher registered for " +
                "'%s' to be able to dispatch requests. Check there is at least one bean implementing the interface '%s' registered " +
                "in the spring application context.", getClass().getName(), Dispatcher.class.getName()));
        dispatchers = beans.values();
    }

    @Override
    protected final void dispatch(final String path, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
        // Only the first dispatcher whose supports returns true handles the request. If none does,
        // nothing is written and the method returns normally.
        for (Dispatcher dispatcher : dispatchers) {
            if (!dispatcher.supports(request))
                continue;
            try {
            	// beforeDispatch is inside the try, so afterDispatch still runs if the hook itself
            	// throws.
            	beforeDispatch(path, request, response);
                dispatcher.dispatch(request, response);
            } catch (Exception e) {
            	log.error(e);
                throw e;
            } finally {
            	// Runs even when dispatch throws, so thread-bound state from beforeDispatch does
            	// not carry over to the next request on a reused thread.
            	afterDispatch(path, request, response);
            }
            break;
        }
    }

    protected void beforeDispatch(final String path, HttpServletRequest request, HttpServletResponse response) {
    	
		// set the agents version in a thread local so that functions within the code base
		// are able to access the version of the agent.
		AgentVersionHolder.setVersion(new ProductVersion(RequestHeaders.version(request)));    	
    }

    protected void afterDispatch(final String path, HttpServletRequest request, HttpServletResponse response) {
		AgentVersionHolder.clearVersion();
    }
}
