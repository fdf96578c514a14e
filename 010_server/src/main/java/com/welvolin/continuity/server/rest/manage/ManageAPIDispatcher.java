/*
 * Routes manage-API requests to the first handler whose path pattern and request rules fit, and
 * runs that handler inside one database transaction. The constructor merges every handler's
 * pattern, methods, Accept headers, formats and content types, so the base dispatcher can check a
 * request against their union. doDispatch then tries each handler in list order and sends
 * not-found when none fits. A failing handler's exception is logged and returned as a server
 * error.
 */
package com.welvolin.continuity.server.rest.manage;

import com.welvolin.continuity.server.rest.AbstractAPIDispatcher;
import com.welvolin.continuity.server.util.WebUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Component
public class ManageAPIDispatcher extends AbstractAPIDispatcher {

    private static final Logger log = Logger.getLogger(ManageAPIDispatcher.class);

    private Pattern resourcePattern;

    private String[] supportedMethods;

    private String[] supportedAcceptHeaders;

    private String[] supportedFormatParameters;

    private String[] supportedContentTypes;

    private List<Handler> handlers = new ArrayList<Handler>();

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Autowired
    public ManageAPIDispatcher(final List<Handler> handlers) {
        // A null list fails here with NullPointerException. An empty list leaves every supported
        // list empty and makes the combined pattern the empty string.
        this.handlers = Objects.requireNonNull(handlers);

        List<String> patterns = new ArrayList<String>();
        Set<String> methods = new HashSet<String>();
        Set<String> headers = new HashSet<String>();
        Set<String> formats = new HashSet<String>();
        Set<String> types = new HashSet<String>();

        // The sets drop duplicates, so two handlers that both offer GET yield one entry; the order
        // in the arrays follows the HashSet, not the handler list.
        for (Handler handler : handlers) {
            patterns.add(handler.getResourcePatternString());
            methods.addAll(Arrays.asList(handler.getSupportedMethods()));
            headers.addAll(Arrays.asList(handler.getSupportedAcceptHeaders()));
            formats.addAll(Arrays.asList(handler.getSupportedFormatParameters()));
            types.addAll(Arrays.asList(handler.getSupportedContentTypes()));
        }

        // Pattern strings are joined with |, so "/users/(\d+)" and "/groups/(\d+)" give
        // "/users/(\d+)|/groups/(\d+)"; capture group numbers run on across the parts.
        this.resourcePattern = Pattern.compile(StringUtils.join(patterns, "|"));
        this.supportedMethods = methods.toArray(new String[methods.size()]);
        this.supportedAcceptHeaders = headers.toArray(new String[headers.size()]);
        this.supportedFormatParameters = formats.toArray(new String[formats.size()]);
        this.supportedContentTypes = types.toArray(new String[types.size()]);
    }

    @SuppressWarnings("unchecked")
    public void doDispatch(final HttpServletRequest request, final HttpServletResponse response) throws Exception {

        // The first handler that supports accepts wins and no later one is tried, even if it
        // fails, so overlapping patterns are settled by list order.
        for (Handler handler : handlers) {
            Pattern pattern = handler.getResourcePattern();
            // The path is lowercased before matching, so a pattern with uppercase literals never
            // matches.
            Matcher matcher = pattern.matcher(request.getPathInfo().toLowerCase());

            if (supports(request, handler, matcher)) {
                try {
                    dispatchInTransaction(handler, request, response, matcher);
                }
                catch (Exception cause) {
                    // Any exception, including a parse or validation APIException, ends as a
                    // server error carrying its message.
                    String message = String.format("Error occurred executing API request. Cause: '%s", cause.getMessage());
                    log.error(message, cause);
                    WebUtils.sendServerError(response, message);
                }

                return;
            }
        }

        WebUtils.sendNotFound(response);
    }

    /**
     * A request runs in one transaction of the server database, as each call over /remote does; a handler that
     * fails rolls it back and its exception is thrown on.
     */
    private void dispatchInTransaction(final Handler handler, final HttpServletRequest request, final HttpServletResponse response,
                                       final Matcher matcher) throws Exception {
        // The callback cannot throw checked exceptions, so a failure is kept in this one-slot
        // array, which the anonymous class can write to, and rethrown once the template has
        // finished.
        final Exception[] failure = new Exception[1];
        new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                try {
                    handler.dispatch(request, response, matcher);
                }
                catch (Exception cause) {
                    failure[0] = cause;
                    // Marking rollback-only makes the template roll back instead of commit,
                    // without the exception leaving the callback.
                    status.setRollbackOnly();
                }
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    private boolean supports(final HttpServletRequest request, final Handler handler, final Matcher matcher) {
        // matches() must cover the whole lowercased path, and it also fills in the groups the
        // handler reads later. After the method check, any one header test is enough. Because
        // handlers that keep AbstractHandler's defaults allow all three blanks, a request with no
        // format parameter, no Accept header or no Content-Type passes without a JSON match.
        return matcher.matches() && WebUtils.matchingRequestMethod(request, handler.getSupportedMethods()) && (
            (handler.supportsBlankFormatParameters() && WebUtils.emptyFormatParameter(request)) ||
            (handler.supportsBlankAcceptHeaders() && WebUtils.emptyAcceptHeader(request)) ||
            (handler.supportsBlankContentType() && WebUtils.emptyContentType(request)) ||
            WebUtils.matchingAcceptHeaderOrFormatParameter(request, handler.getSupportedAcceptHeaders(), handler.getSupportedFormatParameters()) ||
            WebUtils.matchingContentTypeHeader(request, handler.getSupportedContentTypes())
        );
    }

    protected String[] supportedRequestMethods() {
        return supportedMethods;
    }

    protected String[] supportedAcceptHeaders() { return supportedAcceptHeaders; }

    @Override
    protected String[] supportedFormatParameters() { return supportedFormatParameters; }

    @Override
    protected String[] supportedContentTypes() { return supportedContentTypes; }

    /**
     * Blank Accept headers and format parameters pass at this level, so the choice is left to each
     * handler's own rules in supports.
     */
    @Override
    protected boolean supportsBlankAcceptHeaders() { return true; }

    @Override
    protected boolean supportsBlankFormatParameters() { return true; }

    @Override
    public Pattern getResourcePattern() {
        return resourcePattern;
    }
}
