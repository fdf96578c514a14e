package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.util.NativeAPI;
import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;

import javax.swing.filechooser.FileSystemView;

/**
 * Selection utility operations.
 */
public final class SelectionUtil {
    
    /**
     * Determines if a file is a parent (or grandparent, etc) of another.
     * If both parent and child are the same file, false is returned.
     * 
     * @param parent possible ancestor
     * @param child file to test, may not be null
     * @return true if the parent is actually an ancestor of child
     */
    public static boolean fileParentOf(File parent, File child){
        // The walk starts at the child's parent, so a file is never its own ancestor. File.equals
        // compares path strings without resolving them, so relative and absolute forms of the same
        // path do not match.
        for (File p = child.getParentFile(); p != null; p = p.getParentFile()){
            if (p.equals(parent)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Normalizes a path to use forward slashes properly formatted.
     * This is safe to do since Continuity does not support back 
     * slashes in the context of path matching.
     * 
     * @param file to obtain path for
     * @param directory if non-existent, true forces the normalized path to end with a slash character
     * @return normalized unix form of path
     */
    public static String normalizePath(File file, boolean directory){
        String path = file.getAbsolutePath();
        // An existing directory always gets a trailing slash. The flag only matters for files and
        // paths that do not exist.
        return normalizePath(path, (file.exists() && file.isDirectory()) ? true : directory);
    }
    
    /**
     * Normalizes a path to use forward slashes properly formatted.
     * This is safe to do since Continuity does not support back 
     * slashes in the context of path matching.
     * 
     * @param path to normalize
     * @param directory if non-existent, true forces the normalized path to end with a slash character
     * @return normalized unix form of path
     */
    public static String normalizePath(String path, boolean directory){
        /**
         * Converts back slashes to forward slashes
         */
        path = path.replaceAll("\\\\", "/");
        
        /**
         * Removes all duplicate forward slashes
         */
        while (path.indexOf("//") >= 0){
            // One replaceAll pass can leave doubles behind, so it is repeated until none remain.
            // For example, "a///b" becomes "a//b" and then "a/b".
            path = path.replaceAll("//", "/");
        }
        
        /**
         * Add "/" if necessary
         */
        if (!path.endsWith("/") && directory){
            path = path + "/";
        }
        
        return path;
    }

    /**
     * Regex way of removing any level references from a pattern. If a level
     * is found, the pattern with and without the level is returned joined
     * by "|", otherwise the pattern is returned unchanged.
     * 
     * @param pattern normalized pattern
     * @return normalized pattern
     */
    public static String normalizeRegexPatternLevels(String pattern){
        String newPattern = pattern.replaceAll("/\\.\\*\\.\\*/", "/");
        String returnPattern = pattern;
        
        if (!pattern.equals(newPattern)){
            returnPattern += "|" + newPattern;
        }
        return returnPattern;
    }
    
    /**
     * Simple way of removing the first level reference from a pattern. If a level
     * is found, the pattern without and with the level is returned joined
     * by "|", otherwise the pattern is returned unchanged.
     * 
     * @param pattern normalized pattern
     * @return normalized pattern
     */
    public static String normalizeSimplePatternLevels(String pattern){
        StringBuilder newPattern = new StringBuilder(pattern);
        String sep = "/**/";
        int i = newPattern.indexOf(sep);
        
        if (i != -1){
            newPattern.replace(i, i + sep.length(), "/");
        }
        
        if (!pattern.equals(newPattern.toString())){
            newPattern.append("|" + pattern);
        }
        
        return newPattern.toString();
    }
    
    /**
     * Returns true if the root can be scanned.
     *
     * @param root file root to be scanned
     * @param allowNetworkBackup true if network rootsToScan should be scanned
     * @return true if the file root can be scanned
     */
    public static boolean rootAllowed(File root, boolean allowNetworkBackup){
        if (root == null || !root.exists()){
            return false;
        }
    
        if (OperatingSystem.isWindows()){
	        // Do not scan the floppy disks.
	        // Floppies will appear in the list of file system roots.
	        // if they are present but not containing a floppy disk in the slot.
	        try {
				// Floppy drives are rejected before the network check, so they are skipped even
				// when network backup is allowed.
				if (FileSystemView.getFileSystemView().isFloppyDrive(root)){
				    return false;
				}
				// With network backup allowed, any existing non-floppy root passes without the
				// drive type check.
				if (allowNetworkBackup){
				    return true;
				}
				
				// Return false if the file store does not exist
				FileStore fileStore = Files.getFileStore(root.toPath());
                // An IOException from the file store lookup ends in the catch blocks below, which
                // also return false.
                if (fileStore == null){
                    return false;
                }
                                
				// The drive type is looked up from the root's absolute path, for example "C:\".
				int driveType = NativeAPI.INSTANCE.GetDriveTypeA(root.getAbsolutePath());
				// 3 is the fixed (local) drive type
				if (driveType == 3){
				    return true;
				}
				else {
				    return false;
				}
			} catch (FileNotFoundException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
        }
        else if (OperatingSystem.isMac() || OperatingSystem.isUnix()){
            // On Mac and Unix only the "/" root is ever allowed.
            return root.getAbsolutePath().equals("/");
        }
        else {
            return false;
        }
    }
    
    /**
     * Converts a list of paths into a list of files.
     *
     * @param paths may be null or empty
     * @return array of files, never null
     */
    public static File[] convertPaths(String[] paths){
        if (paths == null){
            return new File[0];
        }
        
        // The result has the same length and order as paths. Entries must not be null, because new
        // File rejects null.
        File[] files = new File[paths.length];
        int i = 0;
        for (String path : paths){
            files[i++] = new File(path);
        }
        
        return files;
    }
    
    /**
     * Returns file system root for the given file.
     *
     * @param file may not be null
     * @return the file system root for the given file or the same file if it is a root
     */
    public static File rootFor(File file){
        // A relative path is resolved before walking up. Canonical resolution is tried first, and
        // on IOException the absolute form is used. For example, /home/a/x gives "/" and
        // C:\Users\x gives C:\.
        if (!file.isAbsolute()){
            try {
                file = file.getCanonicalFile();
            } catch (IOException e) {
                file = file.getAbsoluteFile();
            }
        }
        File root = file;
        for (File parent = file.getParentFile(); parent != null; parent = parent.getParentFile()){
            root = parent;
        }
        return root;
    }
    
    /**
     * Returns true if the component contains an inclusion type child
     * that matches a file system path at any level.
     * 
     * @param component {@link Component}component to be tested
     * @return true or false if the component contains an inclusion type child
     * that matches a file system path at any level
     */
    public static boolean containsIncludedChildOfExpressionType(Component component) {        
        if (component == null){
            return false;
        }
        
        if (component.isLeaf()){
            return false;
        }
        else {
            // Only direct children are checked, not deeper descendants, and excluded children
            // never count.
            for (Component child : component){
                if (child.isInclude()){
                    if (child instanceof DirectoryExpression 
                    || child instanceof FileExpression
                    || child instanceof FilterComponent){
                        return true;
                    }
                }
            }            
        }
        
        return false;
    }
}
