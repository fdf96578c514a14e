package com.welvolin.continuity.server.upload;

import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.InputStream;
import java.util.Map;

/**
 * Handler used by FileUploadServlet for handing valid uploads.
 *
 *
 * @see FileUploadServlet
 */
public interface FileUploadResultHandler {

    /**
     * @param fileName   Name of file uploaded
     * @param in         Stream of file's data
     * @param parameters Mapped additional parameters sent to upload
     * @param userInfo   object representing the user associated with the upload
     * @return Result message. This will be sent to client uploader.
     * @throws RuntimeException Any throw exception will result in an exception message being sent to client uploader.
     */
    public String handleResult(String fileName, InputStream in, Map parameters, UserInfo userInfo);
}
