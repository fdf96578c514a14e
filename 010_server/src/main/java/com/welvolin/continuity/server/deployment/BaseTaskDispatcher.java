/*
 * Base for task endpoints that take a JSON POST: dispatch checks the method and content type,
 * decodes the body into the subclass's request type, calls the subclass's handle and writes what
 * it returns. The request and response classes are found by reflection on the subclass's generic
 * superclass during construction. A 200 response is serialised as JSON with enums written via
 * toString; any other status is sent as a servlet error carrying the status line. Helpers build
 * responses, parse task IDs and format stack traces and Windows error messages.
 */
package com.welvolin.continuity.server.deployment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welvolin.continuity.server.RESTDispatcher;
import com.welvolin.continuity.server.deployment.message.Request;
import com.welvolin.continuity.server.deployment.message.Response;
import com.sun.jna.platform.win32.Kernel32Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public abstract class BaseTaskDispatcher<REQ extends Request, RES extends Response> implements RESTDispatcher {

    /**
     * Named after the runtime subclass, since getClass is resolved on the actual instance.
     */
    protected final Logger LOG = Logger.getLogger(this.getClass());

    protected static final int SERVER_OS_SKIPPED_ERROR_CODE = 902;
    private static final String CONTENT_TYPE = "application/json";
    private static final String HTTP_METHOD = "POST";

    @Autowired
    protected DeploymentDao deploymentDao;

    private final Class<REQ> requestClass;
    private final Class<RES> responseClass;

    /**
     * Needs a direct subclass that binds both type arguments. For example, X extends
     * BaseTaskDispatcher<A, B> gives requestClass A and responseClass B. A subclass of X sees a
     * plain Class as its superclass, so the ParameterizedType cast throws ClassCastException.
     */
    public BaseTaskDispatcher() {
        ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
        this.requestClass = (Class<REQ>) parameterizedType.getActualTypeArguments()[0];
        this.responseClass = (Class<RES>) parameterizedType.getActualTypeArguments()[1];
    }

    /**
     * For direct construction without Spring injection; init still asserts the dao is present.
     */
    protected BaseTaskDispatcher(DeploymentDao deploymentDao) {
        this();
        this.deploymentDao = deploymentDao;
    }

    @PostConstruct
    protected void init() {
        Assert.notNull(this.deploymentDao, "The deployment dao must be specified.");
    }

    /**
     * Each step runs only if the previous one did not throw, so a rejected method or content type
     * never reaches handle.
     */
    @Override
    public void dispatch(HttpServletRequest request, HttpServletResponse response) throws Exception {

        this.validateRequest(request);

        REQ requestMessage = extractRequest(request);

        RES responseMessage = handle(requestMessage);

        writeResponse(response, responseMessage);
    }

    /**
     * The method compares case-insensitively, and the content type only needs to contain
     * application/json, so "application/json; charset=UTF-8" passes while a missing content type
     * fails.
     */
    private void validateRequest(HttpServletRequest request) {
        if (!StringUtils.equalsIgnoreCase(request.getMethod(), HTTP_METHOD)) {
            throw new RuntimeException(String.format("The '%s' dispatcher expected http method of type '%s' but received http method of type '%s'",
                    TaskStartedDispatcher.class, HTTP_METHOD, request.getMethod()));
        }
        if (!StringUtils.contains(request.getContentType(), CONTENT_TYPE)) {
            throw new RuntimeException(String.format("The '%s' dispatcher expected content of type '%s' but received content of type '%s'",
                    TaskStartedDispatcher.class, CONTENT_TYPE, request.getContentType()));
        }
    }

    private REQ extractRequest(HttpServletRequest request) throws IOException {
        // The body is decoded as UTF-8.
        String json = IOUtils.toString(request.getInputStream(), "UTF-8");
        return JSON.parseObject(json, this.requestClass);
    }

    protected abstract RES handle(REQ requestMessage);

    /**
     * Only a 200 gets a JSON body and the JSON content type; every other code is handed to
     * sendError with the status line as its message.
     */
    private void writeResponse(HttpServletResponse response, RES responseMessage) throws IOException {

        if (HttpServletResponse.SC_OK == responseMessage.getStatusCode()) {

            String responseText = JSON.toJSONString(responseMessage, SerializerFeature.WriteEnumUsingToString);

            response.setContentType(CONTENT_TYPE);
            response.setContentLength(responseText.length());

            response.setStatus(responseMessage.getStatusCode());

            PrintWriter out = response.getWriter();

            try {
                IOUtils.write(responseText, out);
            } finally {
                IOUtils.closeQuietly(out);
            }
        } else {
            response.sendError(responseMessage.getStatusCode(), responseMessage.getStatusLine());
        }
    }

    /**
     * Write the specified exception's stack trace into a {@link String} which can be used for
     * post mortem analysis.
     *
     * @param e An exception to be persisted.
     * @return A valid stack trace
     */
    protected String captureStackTrace(Exception e) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        return result.toString();
    }

    /**
     * Integer.valueOf throws NumberFormatException when the token is null or not a decimal
     * integer.
     */
    protected Integer extractId(REQ request) {
        String token = request.getToken();
        return Integer.valueOf(token);
    }

    /**
     * Assuming there is a default constructor we instantiate a new {@link Response} object.
     */
    protected RES response(int statusCode, String statusLine) {
        try {
            // Reflection failures are rethrown wrapped in a RuntimeException, so callers never
            // receive a null response.
            RES response = this.responseClass.newInstance();

            response.setStatusCode(statusCode);
            response.setStatusLine(statusLine);

            return response;

        } catch (Exception e) {
            throw new RuntimeException("A serious error occurred while creating the respones.", e);
        }
    }

    /**
     * Narrows the exit code to int and asks JNA's Kernel32Util for the Windows message text. Any
     * Throwable, native library load failures included, gives an empty string.
     */
    protected String getWindowsErrorMessage(long exitCode) {
        try {
            return Kernel32Util.formatMessageFromLastErrorCode((int) exitCode);
        } catch (Throwable t) {
        }
        return "";
    }
}
