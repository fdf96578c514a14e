package com.welvolin.continuity.controlcenter.packager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Produces agent installers with server settings written into them. regenerate copies originalMSI
 * into newMSIFile, edits the copy and returns it. Ports are passed as strings.
 * getUserDefinedParameters reports the overridable parameters and their current values as a single
 * string.
 */
public interface Packager {

    /**
     * Regenerates the provided MSI file with the specified host information.
     * 
     * @param originalMSI The original MSI content that is copied to the new MSI file
     * @param newMSIFile The crafted MSI file that contains the same content as that
     * of the original MSI file but with modifications.
     * @param serverHostName The new host name to set on the provided MSI.
     * @param serverUnsecurePort  The new host port to set on the provided MSI.
     * @param serverSecurePort  The new host port to set on the provided MSI.
     * @param silentSetup  An indicator of whether the provided MSI should be set
     * to not prompt the user for the host information during installation/update.
     * @param autoStart  An indicator of whether the provided MSI should attempt to
     * start automatically for the user once the installation/update succeeds without
     * the user having to restart.
     * @param suppressDesktopIcon  An indicator of whether the provided MSI should attempt to
     * suppress the creation of desktop shortcut.
     * 
     * @return A newly crafted instance of the original MSI file
     */
    File regenerate(InputStream originalMSI, File newMSIFile, String serverHostName, String serverUnsecurePort, String serverSecurePort,  boolean silentSetup, boolean autoStart, boolean suppressDesktopIcon)
        throws IOException;
    
    /**
     * Retrieves the list of parameters that can be overridden along with their current values.
     * 
     * @param msiFile  The MSI file to enumerate its user supplied parameters.
     * 
     * @return The list of parameters that can be overridden along with their current values.
     * 
     * @throws IOException if an error occurs during retrieval of the parameters.
     */
    String getUserDefinedParameters(File msiFile)
        throws IOException;
}
