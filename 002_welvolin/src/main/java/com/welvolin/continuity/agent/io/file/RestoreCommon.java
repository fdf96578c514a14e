package com.welvolin.continuity.agent.io.file;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.FileAttributes;

import java.io.File;
import java.io.IOException;

/**
 * This is a util class for restores.
 */
public class RestoreCommon
{    
    private static final String TEMP_DESTINATION_PREFIX = "restore-";
    
    private static final String TEMP_DESTINATION_SUFFIX = ".tmp";
    
    private static final String BAK_DESTINATION_SUFFIX = ".bak";
    
    
    
    /**
     * A null target is ignored. A non-null target must have a parent path, because only its parent
     * directory is created.
     */
    public static void checkLocationExists(File target) throws IOException
    {
        if(target == null)
            return;
        
        if(!target.getParentFile().exists())
        {
            // mkdirs() returns false rather than throwing, so that failure is turned into an
            // IOException here.
            if(!target.getParentFile().mkdirs())
                throw new IOException("Unable to create destination location");
        }
    }
    
    
    
    /** This returns the File which will be used to (re)construct the restored file.
     */
    public static File getTempDestinationFile(File destinationFile) throws IOException
    {
        // The temp file is placed in the destination's own directory, so the later renameTo stays
        // on the same file system; a folder rebuilt below a chosen destination is made first.
        checkLocationExists(destinationFile);
        File result = FileUtil.getTempFile(TEMP_DESTINATION_PREFIX, TEMP_DESTINATION_SUFFIX, 
            destinationFile.getParentFile());
        
        // Removes a leftover temp file if the JVM exits before the commit renames it away.
        result.deleteOnExit();
        
        return result;
    }
    
    
    
    /** This commits the Reconstruct to disk.
     *  This tries to safely:
     *   - Renames the "destinationFile" to an obscure "destinationBackupFile" name.
     *   - Renames the "tempDestinationFile" to "destinationFile".
     *   - If the renaming fails mid way, we roll back and tidy up.
     */
    public static void commitTempDestinationFile(File tempDestinationFile, File destinationFile) throws IOException
    {
        // Only set when an existing destination was moved aside. The finally block relies on null
        // meaning there is no backup to remove.
        File destBakFile = null;
        
        //  If the destination already exists, rename it, so we can safely process the merge and if need be, fall back.
        try
        {            
            if(destinationFile.exists())
            {   
                destBakFile = FileUtil.getTempFile(destinationFile.getName() + "-", BAK_DESTINATION_SUFFIX, 
                    destinationFile.getParentFile());
                
                //  Rename destinationFile to destBakFile.
                if(!destinationFile.renameTo(destBakFile))            
                    throw new IOException("Failed to rename destination file to destination backup file");
                
                //  Moved! Now rename tempDestinationFile to destinationFile.
                if(!tempDestinationFile.renameTo(destinationFile))
                {
                    //  Failed to rename! Rename back the original and exit.
                    if(!destBakFile.renameTo(destinationFile))
                        destBakFile = null;
                    // The original is renamed back before the error is raised, so the destination
                    // name points to the old content again; if that fails, the backup is kept.
                    throw new IOException("Failed to rename temp rebuild file to destination file");
                }
            }
            else
            {
                if(!tempDestinationFile.renameTo(destinationFile))
                    throw new IOException("Failed to rename temp rebuild file to destination file");
            }
        }
        finally
        {
            // After a successful commit the temp file no longer exists and the backup holds the
            // replaced content, so both checks only remove leftovers.
            if(tempDestinationFile.exists())
                tempDestinationFile.delete();
            
            if(destBakFile != null && destBakFile.exists())
                destBakFile.delete();
        }
    }
    
    
    
    /**
     * A null header returns false without touching the file.
     */
    public static boolean setCreatedAndModifiedDates(File file, BackupFileHeader fileHeader)
    {
        if(fileHeader != null)
            return setCreatedAndModifiedDates(file, fileHeader.getAttributes());
        else
            return false;
    }
    
    
    /**
     * Try to set the created and modified dates on the restored file.
     */
    public static boolean setCreatedAndModifiedDates(File file, FileAttributes fileAttributes)
    {
        // The creation date is set first. If it throws, the modified date is not attempted, and
        // any exception from either setter is reported as false.
        if (fileAttributes != null)
        {
            try
            {
                FileUtil.setFileCreationDate(file, fileAttributes.createdDate);
                FileUtil.setFileModifiedDate(file, fileAttributes.modifiedDate);
                return true;
            }
            catch (Exception ex)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
