/*
 * Serves agent update downloads without requiring a secured request. dispatch sends the two
 * updates.ini paths to the update service's bytes, and any path ending in ".msi" to a file
 * streamed from the configured updates directory. Other valid paths, such as "/", write nothing.
 * Both the update service and the server configuration are looked up from the Spring application
 * context on first use and kept in fields. An MSI name is rejected with status 485 unless its
 * canonical path stays inside the updates directory and the file exists.
 */
package com.welvolin.continuity.server.update;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.server.BaseServlet;
import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.util.WebUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.BeanFactoryUtils;

/**
 * A servlet that manages updates for various Continuity components
 *
 *
 */
public class UpdateServlet extends BaseServlet {

    private static final long serialVersionUID = 1L;

    protected static final String AGENT_MSI = "/";
    protected static final String AGENT_UPDATE = "/agent";
    protected static final String OLD_AGENT_UPDATE = "/agent/updates.ini";
    protected static final String [] VALID_PATHS = new String [] { OLD_AGENT_UPDATE, AGENT_UPDATE, AGENT_MSI };
    protected static final String PARAMETER_USERNAME = "username";

    private RemoteUpdateService updateService;
    private ServerContinuityConfiguration serverConfiguration;

    /* (non-Javadoc)
     * @see com.welvolin.continuity.server.BaseServlet#dispatch(java.lang.String, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void dispatch (String path, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Here we figure out if the username is being passed in (as a parameter!) and, if so, we log it to make clear
        // that the code is going to try and pass that user's configuration file back to them.  It is important to be
        // able to identify if an agent has been asking for the ini file for SPECIFIC USERS from our own logs.
        String username = request.getParameter (PARAMETER_USERNAME);
        // The username is only logged; it does not change which bytes are returned.
        if (StringUtils.isNotBlank (username)) {
        	log.debug (String.format ("The agent update is being run for the user '%s'.", username));
        }

        // The older and the current path return the same content.
        if (path.equals (AGENT_UPDATE) || path.equals (OLD_AGENT_UPDATE)) {
        	byte[] updatesIniFileData = getUpdateService (request).getUpdatesIni();

            // If getUpdatesIni returns null, nothing is written and the response stays empty.
            if (updatesIniFileData != null) {
            	WebUtils.writeFile (response, updatesIniFileData, "text/ini", "updates.ini");
            }
        } else if (path.endsWith (".msi")) {
        	// Only the text after the last slash becomes the file name, e.g. "/a/b.msi" gives
        	// "b.msi".
        	streamAgentMSI (StringUtils.substringAfterLast (path, "/"), request, response);
        }
    }

    @Override
    protected boolean mustBeSecured() {
        return false;
    }

    private void streamAgentMSI(String fileName, HttpServletRequest request, HttpServletResponse response) {

		InputStream input = null;
		OutputStream out = null;
		// This is resolved before the try, so a rejected name reaches the client as WebException
		// 485 rather than being wrapped in ServiceException.
		File file = getAgentMSIFile(fileName,request);
		try {
		    response.setContentType("application/msi");
		    response.setHeader("Content-Disposition", "inline; filename=" + fileName);
		    response.setContentLength((int) file.length());
			// The headers are set before the body stream is taken and written.
			out = new BufferedOutputStream(response.getOutputStream());
			input = new BufferedInputStream(new FileInputStream(file));
			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			throw new ServiceException("Unable to stream msi file", e);
		} finally {
			// Flushing in finally pushes buffered bytes to the response even if the copy loop
			// throws. The response stream itself is left open here.
			flushQuitely(out);
			IOUtils.closeQuietly(input);
		}
	}

	/**
	 * Swallows a flush IOException so cleanup cannot replace the exception already thrown from the
	 * try block.
	 */
	private void flushQuitely(OutputStream out) {
		if(out!=null)
		try {
			out.flush();
		} catch (IOException e) {
			// ignore
		}
	}

	private File getAgentMSIFile(String fileName, HttpServletRequest request)
	{
		File updatesDirectory = getServerConfiguration (request).getUpdatesDirectory ();

		File msiFile = new File (updatesDirectory, fileName);
		if(!isInsideDirectory(updatesDirectory, msiFile) || !msiFile.exists())
		{
			throw new WebException (485, String.format("MSI file '%s' doesn't exist",fileName));
		}
		return msiFile;
	}

	/**
	 * Compares canonical paths and appends a trailing separator, so a sibling such as "updates2"
	 * does not pass as inside "updates". A name like "../x.msi" canonicalizes outside and gives
	 * false. An IOException also gives false, and the caller then reports the file as missing.
	 */
	private static boolean isInsideDirectory(File directory, File file)
	{
		try {
			String base = directory.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}


	 @Override
    protected String[] getValidDispatchPaths() {
        return VALID_PATHS;
    }

    /**
     * The first request's application context decides which bean is kept for all later requests.
     */
    private RemoteUpdateService getUpdateService (HttpServletRequest request)
    {
        if (updateService == null) {
        	updateService = BeanFactoryUtils.beanOfType (getApplicationContext (request), RemoteUpdateService.class);
        }
        return updateService;
    }

    /**
     * Unlike the update service lookup, this one also searches ancestor contexts.
     */
    private ServerContinuityConfiguration getServerConfiguration (HttpServletRequest request)
    {
        if (serverConfiguration == null) {
            serverConfiguration = BeanFactoryUtils.beanOfTypeIncludingAncestors (getApplicationContext (request), ServerContinuityConfiguration.class);
        }
        return serverConfiguration;
    }
}
