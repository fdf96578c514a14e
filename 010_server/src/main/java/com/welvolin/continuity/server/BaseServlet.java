/*
 * Provides the common request pipeline for the server's servlets. service sets the logging
 * context, checks the request's credentials, extracts and validates the path, then hands off to
 * the subclass's dispatch. Any failure becomes an HTTP error response: a container-invalid-state
 * error maps to status 556, a WebException keeps its own code, and anything else maps to 500.
 * Subclasses choose the allowed path prefixes, the security level (signed URL by default) and
 * whether security applies at all.
 */
package com.welvolin.continuity.server;

import com.welvolin.continuity.common.util.spring.context.ContextUtils;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerInvalidStateException;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.settings.SystemSettingsDao;
import com.welvolin.continuity.server.user.support.account.UserInfo;
import com.welvolin.continuity.server.util.ServletSecurityUtils;
import com.welvolin.continuity.server.util.logging.MDC;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@SuppressWarnings({"serial", "UnusedDeclaration"})
public abstract class BaseServlet extends HttpServlet {

	protected final Logger log = Logger.getLogger(getClass());
	
	protected final ApplicationContext getApplicationContext(HttpServletRequest request) {
		return WebApplicationContextUtils.getWebApplicationContext(request.getSession().getServletContext());
	}
		
	protected final UserInfo getUser() {
		return UserContextHolder.getUserInfo();
	}

	// final, so subclasses cannot skip the security and path checks; they plug in through
	// dispatch. Exceptions are written as error responses rather than thrown on.
	public final void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		MDC.username();
		try {			
			validateUrlSigned(request);
			final String path = getPath(request);
            validateDispatchPath(path);
            dispatch(path, request, response);
        } catch(ContainerInvalidStateException e) {
            // Caught before the general handler, so this type maps to status 556 instead of 500
            // and is not logged as an error.
            error(new WebException(556, e.getMessage()), response);
        } catch (Exception x) {
            log.error("Error servicing BRS request", x);
            error(x, response);
        }
		
		MDC.clear();
	}
	
	protected abstract void dispatch(String path, HttpServletRequest request, HttpServletResponse response) throws Exception;

	protected abstract String[] getValidDispatchPaths();
	
	// With API_KEY, a request passes if it carries the configured system API key or, failing that,
	// a valid signed URL. If both checks fail, the API key error is the one thrown. With SIGNED,
	// only the URL signature is checked.
	private void validateUrlSigned(HttpServletRequest request) {
		if (mustBeSecured()) {						
			final APISecurityLevel level = getApiSecurityLevel();			
			if (APISecurityLevel.API_KEY == level) {				
				try {
					ServletSecurityUtils.validateAPIKey(request, apiKey(request));
				} catch(WebException apiKeyException) {
					try {
						ServletSecurityUtils.validateUrlSigned(request);
					} catch(WebException signedException) {
						// We throw the original API key exception.
						throw apiKeyException;
					}
				}
				
			} else if (APISecurityLevel.SIGNED == level) {
				ServletSecurityUtils.validateUrlSigned(request);
			}
		}
	}
	
	protected APISecurityLevel getApiSecurityLevel() {
		return APISecurityLevel.SIGNED;
	}

	private String apiKey(HttpServletRequest request) {
		SystemSettingsDao systemSettingsDao = ContextUtils.getRequiredSingleBeanOfType(getApplicationContext(request), SystemSettingsDao.class);
		// Looked up from system settings on every API_KEY request rather than held by the servlet.
		return systemSettingsDao.retrieve("system.api.key");
	}
	
	protected boolean mustBeSecured() {
		return true;
	}

    // Accepts the path if it starts with any prefix from getValidDispatchPaths, tried in array
    // order, and otherwise throws 404 quoting the path. Matching is by plain string prefix, so the
    // prefix "/backup" admits both "/backup/x" and "/backupx".
    protected void validateDispatchPath(String path) throws UnsupportedEncodingException {
		boolean validPathFound = false;
		String uri = "/";
        for (String validPath : getValidDispatchPaths()) {
            if (path.startsWith(validPath)) {
                uri = path.length() == validPath.length() ? "" : path.substring(validPath.length() + 1);
                validPathFound = true;
				break;
            }
        }
		if(!validPathFound) {
			uri = path;			
			throw new WebException(HttpServletResponse.SC_NOT_FOUND, "Invalid Servlet request [" + uri + "]");
		}		
	}


	
	// Trims the path info and rejects a null or all-whitespace value with 404; for example "
	// /files " becomes "/files".
	protected String getPath(HttpServletRequest request) {
		String path = request.getPathInfo();
		if(path == null) {
			throw new WebException(HttpServletResponse.SC_NOT_FOUND, "Invalid Servlet request [null]");			
		}
		path = path.trim();		
		if(path.length() == 0) {
			throw new WebException(HttpServletResponse.SC_NOT_FOUND, "Invalid Servlet request [blank]");			
		}
		return path;
	}
	

	// Logs at info level, adding the user id and name when a user is bound to the thread, then
	// sends the status. Any failure while sending, such as on an already committed response, is
	// only logged.
	protected void error(Exception exception, HttpServletResponse response) {
		try {
			UserInfo user = getUser();
			if(user == null) {
				log.info(exception.getMessage());
			} else {
				log.info("UserID: " + user.getUserID() + (user.getUsername() != null ? " Username: " +
						user.getUsername() : "") + " " + exception.getMessage());				
			}
			if(exception instanceof WebException) {
				response.sendError(((WebException)exception).getErrorCode(), exception.getMessage());
			} else {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, exception.getMessage());				
			}
		} catch(Exception x) {
			log.error("Unable to send error response", x);
		}		
	}
	
	// SIGNED needs a valid signed URL; API_KEY also accepts the system API key in its place.
	public enum APISecurityLevel {
		SIGNED,
		API_KEY
	}
}
