/*
 * Turns a stored original directory into a destination on this machine, taking shortcut
 * placeholders into account. A directory that starts with a $#name#$ token gets that token
 * replaced by the path the current mappings give for name, or by unresolvedShortcutPath plus /name
 * when they have none. Any other directory goes through the saved mappings' map against the
 * current ones. The current mappings are built lazily once per instance and then cached.
 */
package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutMappingsFactory;
import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * If the destination path starts with a folder shortcut then re-map correctly.
 */
public class ShortcutOriginalFileDestination extends OriginalFileDestination {
	private ShortcutMappings shortcutMappings;
	private String unresolvedShortcutPath;
	/**
	 * Transient and null until getCurrentShortcutMappings first builds it from
	 * ShortcutMappingsFactory.
	 */
	private transient ShortcutMappings currentShortcutMappings;

	/**
	 * @param overWrite
	 * @param shortcutMappings
	 * @param unresolvedShortcutPath For undefined shortcut this string plus "/shortcutName" is used as
	 *            destination path
	 */
	public ShortcutOriginalFileDestination(boolean overWrite, ShortcutMappings shortcutMappings,
			String unresolvedShortcutPath) {
		super(overWrite);
		this.shortcutMappings = shortcutMappings;
		this.unresolvedShortcutPath = unresolvedShortcutPath;
	}

	@Override
	protected File getDestinationFileImpl(String originalDirectory,
			String originalFileName) {
		// Builds the file from the remapped directory, so any shortcut placeholder in it is
		// resolved first.
		return new File(getDestinationDirImpl(originalDirectory),
				originalFileName);
	}

	@Override
	protected File getDestinationDirImpl(String originalDirectory) {
		// Example: "$#Docs#$/report" gives name Docs; if current mappings place Docs at
		// C:/Users/x/Documents the result is C:/Users/x/Documents/report, otherwise
		// unresolvedShortcutPath/Docs/report.
		if (originalDirectory.startsWith("$#")) {
			String shortcutName = StringUtils.substringBetween(
					originalDirectory, "$#", "#$");
			String shortcutDelimiter = ("$#" + shortcutName + "#$");

			String currentPath;
			if ((currentPath = getCurrentPath(shortcutName)) != null) {
				originalDirectory = StringUtils.replace(originalDirectory,
						shortcutDelimiter,
						currentPath);
			} else {
				String unresolvedDestinationPath = unresolvedShortcutPath + "/"
						+ shortcutName;
				originalDirectory = StringUtils.replace(originalDirectory,
						shortcutDelimiter, unresolvedDestinationPath);
			}
		} else {
			originalDirectory = shortcutMappings.map(originalDirectory,
					getCurrentShortcutMappings());
		}

		return new File(originalDirectory);
	}

	private String getCurrentPath(String shortcutName) {
		// Try to resolve the path in the current context.
		ShortcutFolder currentShortcutFolder = getCurrentShortcutMappings()
				.getFolder(shortcutName);
		if (currentShortcutFolder != null) {
			return currentShortcutFolder.getPath();
		}
		return null;
	}

	protected ShortcutMappings getCurrentShortcutMappings() {
		if (currentShortcutMappings == null) {
			currentShortcutMappings = ShortcutMappingsFactory
					.create();
		}
		return currentShortcutMappings;
	}

}
