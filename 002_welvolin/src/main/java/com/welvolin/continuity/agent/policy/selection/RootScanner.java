/*
 * Base process for scanning one root. It holds the root, the Selection, the SelectionScanner and a
 * list of locations that are excluded by default. scan runs the inherited execute, and subclasses
 * reach individual paths through scanFile. scanAllowed rejects missing files and anything that
 * equals or lies under a default exclude. file and directory forward FileSystemScanner callbacks
 * to the SelectionScanner with no journal node.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutFactory;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractDropboxShortcut;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.policy.ShortcutNameType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

public abstract class RootScanner extends AbstractProcess<ProcessContext> implements FileSystemScanner.FileSystemScan {
	
	private static final Logger log = Logger.getLogger(RootScanner.class);
	
	protected final File root;
	protected final Selection selection;
	protected final SelectionScanner selectionScanner;
	protected final Collection<File> defaultExcludes;
	
	/**
	 * Null root or selection is rejected. The exclude list is filled in this order: the
	 * application root, the canonical working directory, Dropbox cache folders, then trash
	 * locations for the current OS.
	 */
	public RootScanner(ProcessContext processContext, File root, Selection selection, SelectionScanner selectionScanner, File applicationRootDir) {
		super(processContext);
		
		if (root == null) {
			throw new IllegalArgumentException("root may not be null");
		}
		
		if (selection == null) {
			throw new IllegalArgumentException("selection may not be null");
		}
		
		this.root = root;
		this.selection = selection;
		this.selectionScanner = selectionScanner;
		
		//Build a list of default excluded locations
		defaultExcludes = new ArrayList<File>();
		defaultExcludes.add(applicationRootDir);
		
		//Also exclude the current working directory
		try {
			// The canonical form is used because File.equals compares path strings, so a relative
			// "./" would never equal the absolute paths being scanned.
			defaultExcludes.add(new File("./").getCanonicalFile());
		} catch (IOException e) {
			log.warn("Failed to add current working directory to default excludes", e);
		}
		
		ShortcutFactory shortcutFactory = ServiceLocator.getShortcutFactory();
		
		//Explicitly exclude the Dropbox cache locations
		com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut dropboxBusiness = shortcutFactory.parse(ShortcutNameType.DROPBOX_BUSINESS);
		// Only the first folder a Dropbox shortcut resolves to gets its cache excluded; when the
		// shortcut resolves to nothing, no entry is added.
		if(dropboxBusiness.getFiles().length > 0 ) {
			defaultExcludes.add(new File(dropboxBusiness.getFiles()[0], AbstractDropboxShortcut.CACHE_DIR_LOCATION));
		}
		com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut dropboxPersonal = shortcutFactory.parse(ShortcutNameType.DROPBOX_PERSONAL);
		if(dropboxPersonal.getFiles().length > 0 ) {
			defaultExcludes.add(new File(dropboxPersonal.getFiles()[0], AbstractDropboxShortcut.CACHE_DIR_LOCATION));
		}
		
		if(OperatingSystem.isWindows()) {
			// Windows recycle bins are resolved against this scanner's root, so each drive's root
			// scanner excludes its own bins.
			defaultExcludes.add(new File(root, "RECYCLED"));
			defaultExcludes.add(new File(root, "RECYCLER"));
			defaultExcludes.add(new File(root, "$Recycle.Bin"));
		} else if(OperatingSystem.isMac()) {
			defaultExcludes.add(new File(SystemUtils.getUserHome(), ".Trash"));
			defaultExcludes.add(new File("/.Trashes"));
			// On Mac, everything under /Volumes is excluded, which also skips other mounted
			// drives.
			defaultExcludes.add(new File("/Volumes")); //ignore any other drive mounts
		} else if(OperatingSystem.isLinux()) {
			//User trash location on Linux
			defaultExcludes.add(new File(SystemUtils.getUserHome(), ".local/share/Trash"));
		}
	}

	public final void scan() throws Exception {
		execute();
	}

	public boolean scanAllowed(File file) {
		if (file == null || !file.exists()) {
			if(log.isDebugEnabled()) {
				log.debug("File is null or does not exist: " + file);
			}
			return false;
		}
		
		if(isExcludedByDefault(file)) {
			if(log.isDebugEnabled()) {
				log.debug("File is excluded by default: " + file);
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Filesystem walks have no journal node, so null is passed to the SelectionScanner.
	 */
	public void file(File file) throws ProcessAbortedException {
		selectionScanner.accountForFile(file, null);
	}
	
	public void directory(File dir, boolean empty) throws ProcessAbortedException {
		selectionScanner.accountForDirectory(dir, empty, null);
	}
	
	protected abstract void scanFile(File file, Node node) throws ProcessAbortedException;
	
	/**
	 * A path is excluded if it equals an entry or is a child of one. For example, with root C:\,
	 * C:\$Recycle.Bin\x is excluded through the C:\$Recycle.Bin entry. A null file is never
	 * excluded.
	 */
	protected boolean isExcludedByDefault(File file) {
		if(file == null) {
			return false;
		}
		
		for(File defaultExclude : defaultExcludes) {
			if(file.equals(defaultExclude) || FileUtil.isChildOfFile(file, defaultExclude)) {
				return true;
			}
		}
		
		return false;
	}
	
}
