package com.welvolin.continuity.controlcenter.packager;

import com.welvolin.continuity.controlcenter.util.msi.MSIPropertyReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jdesktop.jdic.packager.impl.WinMsiUtility;

public class PackagerImpl implements Packager {
    
    @Override
    public File regenerate(InputStream originalMSI, File newMSIFile, String serverHostName, String serverUnsecurePort, 
            String serverSecurePort, boolean silentSetup, boolean autoStart, boolean suppressDesktopIcon) 
    throws IOException {

        // Assertions only. A null port still fails later, because Properties.put rejects null
        // values with NullPointerException.
        assert originalMSI != null;
        assert newMSIFile != null;
        assert serverHostName != null;

        try {

            // The copy is completed and closed before it is queried, so the MSI reader sees the
            // whole file. originalMSI is left open for the caller.
            OutputStream newMSIOutputStream = null;
            try{
                newMSIOutputStream = new FileOutputStream(newMSIFile);
                IOUtils.copy(originalMSI, newMSIOutputStream);
            }finally{
                IOUtils.closeQuietly(newMSIOutputStream);
            }

            // Rows of the IniFile table as Key to Value. The keys below are overwritten and the
            // rest are written back unchanged.
            Properties properties = getProperties(newMSIFile);

            properties.put("welvolin.agent.userhost", serverHostName);
            properties.put("welvolin.agent.userhost.unsecure.port", serverUnsecurePort);
            properties.put("welvolin.agent.userhost.secure.port", serverSecurePort);
            if(silentSetup){
                // Stored as the strings TRUE or FALSE.
                properties.put("welvolin.agent.silent.setup", "TRUE");
            } else{
                properties.put("welvolin.agent.silent.setup", "FALSE");
            }
            updateProperties(newMSIFile, properties);
                        
            // Runs after updateProperties, against the already updated file.
            ArrayList<String> sql = new ArrayList<String>();

            // Windows Installer limits the UI to basic when LIMITUI has any value, so a single
            // space is enough. Only a silent setup asks no questions; otherwise the full UI stays.
            if(silentSetup){
                sql.add("INSERT INTO Property (Property, Value) VALUES ('LIMITUI', ' ')");
            }
            // The boolean is written as the text true or false.
            sql.add("UPDATE Property SET Value='" + autoStart + "' WHERE Property='SILENT.AUTOSTART'");

            // Add a property to the msi to turn "off" created "silent" desktop shortcut if the cloud agent wants to hide icon
            suppressDesktopIcon(suppressDesktopIcon, sql);
            
            // The statements run in list order on the new file.
            WinMsiUtility.runSql(newMSIFile.getCanonicalPath(), sql);

            return newMSIFile;
        } catch (IOException | RuntimeException e) {
            // Cleanup file
            try {
                // Removes the partial output. A delete failure is ignored so that the original
                // IOException is the one rethrown.
                FileUtils.forceDelete(newMSIFile);
            } catch (IOException e1) {
                // swallow cleanup error
            }
            throw e;
        }
    }

    // added Property property to the msi to turn "off" created "silent" desktop shortcut if the cloud agent wants to hide icon
    private void suppressDesktopIcon(boolean suppressDesktopIcon, ArrayList<String> sql) {
        // When false, no statement is added and SUPPRESS.DESKTOP.ICON keeps the value already in
        // the MSI.
        if(suppressDesktopIcon){
            sql.add("UPDATE Property SET Value='" + suppressDesktopIcon + "' WHERE Property='SUPPRESS.DESKTOP.ICON'");
        }
    }
    
    private Properties getProperties(File msiFile){
        try {
            // Each row is [Key, Value] from the IniFile table, with no filter.
            String[][] result = MSIPropertyReader.queryProperties(msiFile.getCanonicalPath(), "IniFile", "`Key`, `Value`", "");

            //Put the result in a Properties object
            Properties properties = new Properties();
            for (int j = 0; j < result.length; j++) {
                String[] row = result[j];
                properties.put(row[0], row[1]);
            }
            return properties;
        } catch (IOException ex) {
            throw new RuntimeException("Unable to get properties for msi file", ex);
        }
    }
    
    private void updateProperties(File msiFile, Properties properties){
        
        // The TreeMap sorts the keys. A non-String key or value fails the cast.
        TreeMap<String, String> map = new TreeMap<String, String>();

        for (Object key : properties.keySet()) {
            map.put((String) key, (String) properties.get(key));
        }
        
        try {
            WinMsiUtility.winMsiSetProperty(msiFile.getCanonicalPath(), "IniFile", "`Key`", 6, false, map);
        } catch (IOException ex) {
            throw new RuntimeException("Unable to update properties for MSI", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.welvolin.continuity.controlcenter.packager.Packager#getUserDefinedParameters(java.io.File)
     */
    @Override
    public String getUserDefinedParameters(File msiFile)
    throws IOException {
        // Properties.toString renders "{key=value, ...}" with no defined order.
        return getProperties(msiFile).toString();
    }
}
