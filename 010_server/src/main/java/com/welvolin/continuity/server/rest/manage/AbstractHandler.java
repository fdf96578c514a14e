/*
 * Base for manage-API handlers: it turns the request body into a typed request object, validates
 * it, runs the subclass's execute and writes the typed response. Query predicates from the HTTP
 * request are stored on the request object, and an empty body yields a default instance. The
 * handler advertises JSON as its only format while accepting blank headers and parameters.
 * Subclasses supply the request class, the resource pattern string, the supported methods and
 * execute.
 */
package com.welvolin.continuity.server.rest.manage;

import com.alibaba.fastjson.JSON;
import com.welvolin.continuity.server.rest.APIException;
import com.welvolin.continuity.server.rest.contracts.Messages;
import com.welvolin.continuity.server.user.LicenseEnforcingMethodInterceptor;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.server.util.WebUtils;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractHandler<T extends Messages.Request, R extends Messages.Response> implements Handler {

    @Autowired
    private LicenseEnforcingMethodInterceptor licenseEnforcingMethodInterceptor;

    /**
     * The user service as /remote serves it: saving users and groups passes the licence check first.
     */
    protected RemoteUserService licensed(final RemoteUserService userService) {
        // A new proxy is built on every call with the interceptor as its advice. The service
        // passed in stays as it was, so only calls made through the returned object pass the
        // interceptor.
        ProxyFactory proxy = new ProxyFactory(userService);
        proxy.addAdvice(licenseEnforcingMethodInterceptor);
        return (RemoteUserService) proxy.getProxy();
    }

    public final void dispatch(final HttpServletRequest httpServletRequest,
                               final HttpServletResponse httpServletResponse,
                               final Matcher matcher) throws Exception {

        // Order matters: the body is parsed and validated before execute sees it, and the response
        // is written only after execute returns. An APIException from any step means writeResponse
        // is never reached.
        T request = parseRequestIfNecessary(httpServletRequest);
        request.validate();

        R response = execute(new RequestWrapper<T>(httpServletRequest, httpServletResponse, request), matcher);

        WebUtils.writeResponse(httpServletRequest, httpServletResponse, response);
    }

    protected T parseRequestIfNecessary(final HttpServletRequest httpServletRequest) throws IOException, APIException {

        Map<String, String> predicates = WebUtils.extractSearchPredicates(httpServletRequest);

        T request = parseRequest(httpServletRequest);

        // Guards against a parse that yields null or an object of another type; both get the same
        // format error as a parse failure.
        if (request == null || ! getRequestClass().isInstance(request)) {
            throw new APIException(String.format(
                "The request is an invalid format, it should match the properties in the class '%s'.", getRequestClass()));
        }

        // Set after parsing, so the query predicates replace any predicates the JSON body carried.
        request.setPredicates(predicates);

        return request;
    }

    /**
     * Parse the request body as JSON.
     * If the body is blank then the default constructor will be called to instantiate and return.
     */
    @SuppressWarnings("unchecked")
    protected T parseRequest(final HttpServletRequest httpServletRequest) throws IOException, APIException {

        // Reads the whole body as UTF-8. The stream cannot be read again
        // afterwards.
        String json = IOUtils.toString(httpServletRequest.getInputStream(), "UTF-8");

        if (StringUtils.isBlank(json)) {
            try {
                // Needs an accessible no-argument constructor; when instantiation fails, the
                // APIException carries no cause.
                return getRequestClass().newInstance();
            } catch (Exception e) {
                throw new APIException(String.format("Unable to create request class '%s'.", getRequestClass()));
            }

        } else {
            try
            {
                return JSON.parseObject(json, getRequestClass());
            } catch (Exception e) {
                throw new APIException(String.format(
                    "The request is an invalid format, it should match the properties in the class '%s'.",
                    getRequestClass()), e);
            }
        }
    }

    protected abstract R execute(RequestWrapper<T> request, Matcher matcher) throws APIException;

    /**
     * Compiles the subclass's pattern string anew on each call, so every caller gets a fresh
     * Pattern.
     */
    public Pattern getResourcePattern() {
        return Pattern.compile(getResourcePatternString());
    }

    public String[] getSupportedContentTypes() {
        return new String[] { "application/json" };
    }

    public String[] getSupportedAcceptHeaders() {
        return new String[] { "application/json" };
    }

    public String[] getSupportedFormatParameters() {
        return new String[] { "json" };
    }

    public boolean supportsBlankAcceptHeaders() {
        return true;
    }

    public boolean supportsBlankContentType() {
        return true;
    }

    public boolean supportsBlankFormatParameters() { return true; }

    public abstract Class<T> getRequestClass();
}
