/*
 * Wraps each HTTP request in a guard from an injected factory so the server can refuse work when
 * session limits are reached, an upgrade is pending or the server is blocked. The guard's before
 * hook runs ahead of the rest of the chain, and its after hook runs in finally. Refusals map to
 * HTTP statuses: 552 for the server session limit, 503 for the download session limit and for a
 * pending upgrade, and 554 for a blocked server. Non-HTTP requests pass straight through.
 */
package com.welvolin.continuity.server;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServerBlockedException;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.BRSMaximumServerSessionsReached;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.DownloadMaximumSessionsReached;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ServerUpgradeOccuringException;
import com.welvolin.continuity.server.guard.ServerGuardFilter;
import com.welvolin.continuity.server.guard.ServerGuardFilterFactory;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class QOSFilter implements Filter {

    private static final Logger log = Logger.getLogger(QOSFilter.class);

    /**
     * Set by type through the setter during init.
     */
    private ServerGuardFilterFactory serverGuardFilterFactory;

    public void init(FilterConfig filterConfig) throws ServletException {
    	configure(filterConfig);
    }

    public void destroy() {
    }

	/**
	 * The servlet container creates the filter, not Spring, so its properties are autowired by
	 * type here. The final true turns on Spring's dependency check.
	 */
	private void configure(FilterConfig filterConfig) {
        WebApplicationContext springContext = WebApplicationContextUtils.getWebApplicationContext(filterConfig.getServletContext());
        AutowireCapableBeanFactory autowireCapableBeanFactory = springContext.getAutowireCapableBeanFactory();
        autowireCapableBeanFactory.autowireBeanProperties(this, AbstractBeanDefinition.AUTOWIRE_BY_TYPE, true);
	}

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
            applyServerConnectionsFilter(chain, (HttpServletRequest)request, (HttpServletResponse)response);
        } else {
            chain.doFilter(request, response);
        }
    }

	private void applyServerConnectionsFilter(FilterChain chain, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws IOException, ServletException {
		// Declared outside the try so the finally block can reach it.
		ServerGuardFilter guardFilter = null;
		try {
			guardFilter = serverGuardFilterFactory.getServerFilterGuard(httpServletRequest);
			// The four handled exceptions may come from the guard's before hook or from anything
			// further down the chain; either way they become error responses here. Any other
			// exception propagates.
			guardFilter.beforeDispatchRequest(httpServletRequest);
			chain.doFilter(httpServletRequest, httpServletResponse);
		} catch (BRSMaximumServerSessionsReached m) {
			error(new WebException(552, m.getMessage()), httpServletResponse);
			return;
		} catch (DownloadMaximumSessionsReached dsr) {
			error(new WebException(HttpServletResponse.SC_SERVICE_UNAVAILABLE, dsr.getMessage()), httpServletResponse);
			return;
		} catch (ServerUpgradeOccuringException u) {
			// Uses a fixed message rather than the exception's own.
			error(new WebException(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "Server upgrade pending"), httpServletResponse);
			return;
		} catch (ServerBlockedException c) {
			error(new WebException(554, c.getMessage()), httpServletResponse);
			return;
		} finally {
			// Runs whether the before hook or the chain completed, was refused or threw.
			guardFilter.afterDispatchRequest(httpServletRequest);
		}
	}

    /**
     * Uses the same logging and status mapping as the servlet base class; a failure to send is
     * only logged.
     */
    private void error(Exception exception, HttpServletResponse response) {
        try {
            UserInfo user = getUser();
            if (user == null) {
                log.info(exception.getMessage());
            } else {
                log.info("UserID: " + user.getUserID() + (user.getUsername() != null ? " Username: " +
                        user.getUsername() : "") + " " + exception.getMessage());
            }
            if (exception instanceof WebException) {
                response.sendError(((WebException) exception).getErrorCode(), exception.getMessage());
            } else {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, exception.getMessage());
            }
        } catch (Exception x) {
            log.error("Unable to send error response", x);
        }
    }

    /**
     * error handles a null result by logging without user details.
     */
    protected final UserInfo getUser() {
        return UserContextHolder.getUserInfo();
    }

    public void setServerGuardFilterFactory(ServerGuardFilterFactory serverGuardFilterFactory) {
    	this.serverGuardFilterFactory = serverGuardFilterFactory;
    }
}
