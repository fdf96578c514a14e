/*
 * Accepts multipart uploads without a secured request. Each file part is handed to a
 * FileUploadResultHandler chosen by the request's path info through a map of handler classes
 * resolved to Spring beans. Every dispatched request goes to doPost, whatever its HTTP method.
 * Each file part is handled inside its own transaction from the context's
 * PlatformTransactionManager, and the handler's result string is written to the response. A
 * failure in one part is logged and reported through error, and the loop moves on to the next
 * part.
 */
package com.welvolin.continuity.server.upload;

import com.welvolin.continuity.common.util.spring.context.ContextUtils;
import com.welvolin.continuity.server.BaseServlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Handles the uploading of files sent in multipart format.
 *
 *
 * @see FileUploadResultHandler
 */
public class FileUploadServlet extends BaseServlet {

    public static final int SIZE = 1024 * 4;

    /**
     * Keys are compared with the request's path info, e.g. "/keys" selects
     * EfsKeysUploadResultHandler.
     */
    private Map<String, Class<FileUploadResultHandler>> resultHandlers = ArrayUtils.toMap(new Object[][]{
            {"/agentlog", AgentLoggingUploadResultHandler.class},
            {"/keys", EfsKeysUploadResultHandler.class},
            {"/package", PackageUploadResultHandler.class},
            {"/deploytool", PsExecUploadResultHandler.class}
    });

    @Override
    protected boolean mustBeSecured() {
        return false;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {

        log.debug("Starting file upload");
        // A request that is not multipart is answered in the else branch with status 500.
        if (ServletFileUpload.isMultipartContent(req)) {

            //Create a factory for disk-based file items
            FileItemFactory factory = new DiskFileItemFactory();
            // Create a new file upload handler
            ServletFileUpload fileUpload = new ServletFileUpload(factory);
            try {
                // Parse the request
                List<FileItem> items = fileUpload.parseRequest(req);
                // Form fields are logged but skipped; only file parts reach a handler.
                for (int i = 0; i < items.size(); i++) {
                    FileItem item = items.get(i);
                    log.info("Uploading file - " + item.getName());
                    if (!item.isFormField()) {
                        final String fileName = item.getName();
                        final InputStream in = item.getInputStream();
                        try {
                            // The handler bean is looked up again for every file part.
                            final FileUploadResultHandler handler = getResultHandler(req);
                            final Map parameters = req.getParameterMap();
                            // the handlers read and save users and check the licence in the server database
                            String uploadResult = (String) new TransactionTemplate(ContextUtils.getRequiredSingleBeanOfType(
                                    getApplicationContext(req), PlatformTransactionManager.class)).execute(new TransactionCallback() {
                                // A RuntimeException from the handler makes TransactionTemplate
                                // roll back and rethrow, so it lands in the catch below.
                                public Object doInTransaction(TransactionStatus status) {
                                    return handler.handleResult(fileName, in, parameters, getUser());
                                }
                            });
                            // Uses the platform default charset to encode the handler's message.
                            resp.getOutputStream().write(uploadResult.getBytes());
                         } catch (Exception ioe) {
                            // Catches any exception for this part, reports it and continues the
                            // loop with the remaining parts.
                            log.error("Unable to upload file", ioe);
                            error(ioe, resp);
                        } finally {
                            log.debug("Closing  Streams");
                            if (in != null) {
                                // Handlers also close this stream; closeQuietly ignores an error
                                // from the second close.
                                IOUtils.closeQuietly(in);
                        }
                    }
                }
            }
        } catch (FileUploadException fe) {
            // A parse failure means no handler runs for any part.
            error(fe, resp);
        }
    } else {
            resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Http Request is not mutlipart form data.");
    }
    }

    /**
     * Maps the path info to a handler class, e.g. "/agentlog" to AgentLoggingUploadResultHandler,
     * then resolves that class to a bean.
     */
    private FileUploadResultHandler getResultHandler(HttpServletRequest req) {
        return ContextUtils.getSingleBeanOfType(
                getApplicationContext(req),
                resultHandlers.get(req.getPathInfo())
        );
    }

    @Override
    protected void dispatch(String path, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Any request that reaches dispatch is treated as an upload.
        doPost(request, response);
    }

    @Override
    protected String[] getValidDispatchPaths() {
        return new String[]{"/package", "/userimport", "/agentlog", "/keys", "/deploytool"};
    }


}
