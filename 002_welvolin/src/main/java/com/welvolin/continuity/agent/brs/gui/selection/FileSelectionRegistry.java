/*
 * Keeps the file tree's selection state: sorted sets of included, excluded and filtered paths, a
 * FilterFactory per path, the version chosen per file, a loading flag and search text. Changes to
 * the sets or filter mappings call notifyModelListeners so listeners registered through Model can
 * refresh. Query methods test a path or its ancestors against the sets, with the nearest marked
 * ancestor deciding. getSpecificFileVersions combines the sets with the chosen versions.
 */
package com.welvolin.continuity.agent.brs.gui.selection;

import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.gui.selection.tree.util.FileSelectionComparator;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.Model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class FileSelectionRegistry extends Model<FileSelectionRegistryListener> {

	/**
	 * Orders paths by absolute path string, descending; a path that is a string prefix of another
	 * sorts after it, so C:\a\b comes before C:\a.
	 */
	class FileComparator implements Comparator<File> {

		@Override
		public int compare(File file1, File file2) {
			return -1 * file1.getAbsolutePath().compareTo(file2.getAbsolutePath());
		}
	}

	/**
	 * Membership and order in these three sets come from FileSelectionComparator, not File.equals;
	 * the ancestor walks below compare with File.equals instead.
	 */
	private Set<File> includedFiles = new TreeSet<File>(new FileSelectionComparator());
	private Set<File> excludedFiles = new TreeSet<File>(new FileSelectionComparator());
	private Set<File> filteredFiles = new TreeSet<File>(new FileSelectionComparator());
	/**
	 * Hashtable rejects null keys and values, which addFilterFileMapping checks for first.
	 */
	private Map<File, FilterFactory> filterPathMapping = new Hashtable<File, FilterFactory>();
	private boolean loading;
	private String searchText;
	/**
	 * Filled by updateSelectedFileVersion and read by getSpecificFileVersions.
	 */
	private Map<File, Version> selectedFileVersions = new HashMap<File, Version>();

	public void clear() {
		this.includedFiles.clear();
		this.excludedFiles.clear();
		this.filteredFiles.clear();
		this.filterPathMapping.clear();
		this.selectedFileVersions.clear();
		this.loading = false;
		notifyModelListeners();
	}

	/**
	 * Notifies only when the file was not already present; the remove methods below notify even
	 * when nothing was removed.
	 */
	public void addIncludedFile(File file) {
		if (!this.includedFiles.contains(file)) {
			this.includedFiles.add(file);
			notifyModelListeners();
		}
	}

	public void removeIncludedFile(File file) {
		this.includedFiles.remove(file);
		notifyModelListeners();
	}

	public boolean isIncludedFile(File file) {
		return this.includedFiles.contains(file);
	}

	public void addExcludedFile(File file) {
		if (!this.excludedFiles.contains(file)) {
			this.excludedFiles.add(file);
			notifyModelListeners();
		}
	}

	public void removeExcludedFile(File file) {
		this.excludedFiles.remove(file);
		notifyModelListeners();
	}

	public boolean isExcludedFile(File file) {
		return this.excludedFiles.contains(file);
	}

	public void addFilteredFile(File file) {
		if (!this.filteredFiles.contains(file)) {
			this.filteredFiles.add(file);
			notifyModelListeners();
		}
	}

	public void removeFilteredFile(File file) {
		this.filteredFiles.remove(file);
		notifyModelListeners();
	}

	public boolean isFilteredFile(File file) {
		return this.filteredFiles.contains(file);
	}

	/**
	 * Does nothing while loading; otherwise each remove call notifies on its own and one more
	 * follows, five notifications in all.
	 */
	public void removeFileForAll(File file) {
		if (!isLoading()) {
			removeIncludedFile(file);
			removeExcludedFile(file);
			removeFilteredFile(file);
			removeFilterFileMapping(file);
			notifyModelListeners();
		}
	}

	/**
	 * Looks only at the three sets; filter mappings and chosen versions do not count.
	 */
	public boolean isEmpty() {

		if (this.includedFiles.isEmpty() && this.filteredFiles.isEmpty() && this.excludedFiles.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * The first mapping for a path is kept; a later call for the same path is ignored without
	 * notifying. A null argument throws IllegalArgumentException.
	 */
	public void addFilterFileMapping(FilterFactory filterFactory, File filePath) {

		if (filterFactory != null && filePath != null) {
			if (!this.filterPathMapping.containsKey(filePath)) {
				this.filterPathMapping.put(filePath, filterFactory);
				notifyModelListeners();
			}
		} else {
			throw new IllegalArgumentException(
					"Parameters FilterFactory [filterFactory], String [filePath] cannot be null");
		}
	}

	public void removeFilterFileMapping(File filePath) {
		this.filterPathMapping.remove(filePath);
		notifyModelListeners();
	}

	public FilterFactory getFilterFactoryForFile(File filePath) {

		if (this.filterPathMapping.containsKey(filePath)) {
			return this.filterPathMapping.get(filePath);
		}
		return null;
	}

	/**
	 * True when filePath equals an included entry or FileUtil.isChildOfFile(entry, filePath) holds
	 * for one; null gives false. The two methods below apply the same test to the filtered and
	 * excluded sets.
	 */
	public boolean isChildOfIncludedFile(File filePath) {

		if (filePath != null) {
			for (File inclFile : this.includedFiles) {
				if (filePath.equals(inclFile) || FileUtil.isChildOfFile(inclFile, filePath)) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	public boolean isChildOfFilteredFile(File filePath) {

		if (filePath != null) {
			for (File filFile : this.filteredFiles) {
				if (filePath.equals(filFile) || FileUtil.isChildOfFile(filFile, filePath)) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	public boolean isChildOfExcludedFile(File filePath) {

		if (filePath != null) {
			for (File exclFile : this.excludedFiles) {
				if (filePath.equals(exclFile) || FileUtil.isChildOfFile(exclFile, filePath)) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Keeps only entries that exist on disk as regular files and whose direct parent equals dir;
	 * directories and deeper descendants are left out.
	 */
	public List<File> getIncludedChildrenFiles(File dir) {

		List<File> includedChildrenFiles = new Vector<File>();
		for (File file : this.includedFiles) {
			if (file.isFile() && file.getParentFile().equals(dir)) {
				includedChildrenFiles.add(file);
			}
		}
		return includedChildrenFiles;
	}

	public List<File> getExcludedChildrenFiles(File dir) {

		Vector<File> excludedChildrenFiles = new Vector<File>();
		for (File file : this.excludedFiles) {
			if (file.isFile() && file.getParentFile().equals(dir)) {
				excludedChildrenFiles.add(file);
			}
		}
		return excludedChildrenFiles;
	}

	/**
	 * Walks up from the parent, returning false at the first ancestor in includedFiles and true
	 * after passing the root; filePath itself is not checked, and a path with no parent gives
	 * true.
	 */
	public boolean isNoParentIncluded(File filePath) {

		File parentFile = filePath.getParentFile();
		if (parentFile != null) {

			while (true) {
				boolean isIncluded = false;
				for (File inclFile : this.includedFiles) {
					if (parentFile.equals(inclFile)) {
						isIncluded = true;
						break;
					}
				}
				if (isIncluded) {
					return false;
				} else {
					parentFile = parentFile.getParentFile();
					if (parentFile == null) {
						return true;
					}
				}
			}

		} else {
			return true;
		}
	}

	/**
	 * At each level the excluded set is checked before the included set, so the nearest marked
	 * ancestor decides and an ancestor in both counts as excluded; no marked ancestor gives false.
	 */
	public boolean isAParentExcludedBeforeIncluded(File filePath) {

		File parentFile = filePath.getParentFile();
		if (parentFile != null) {
			while (true) {
				for (File exclFile : this.excludedFiles) {
					if (parentFile.equals(exclFile)) {
						return true;
					}
				}

				for (File inclFile : this.includedFiles) {
					if (parentFile.equals(inclFile)) {
						return false;
					}
				}

				parentFile = parentFile.getParentFile();
				if (parentFile == null) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Same walk as isAParentExcludedBeforeIncluded, with the filtered set in place of the excluded
	 * set.
	 */
	public boolean isAParentFilteredBeforeIncluded(File filePath) {

		File parentFile = filePath.getParentFile();
		if (parentFile != null) {
			while (true) {
				for (File filFile : this.filteredFiles) {
					if (parentFile.equals(filFile)) {
						return true;
					}
				}

				for (File inclFile : this.includedFiles) {
					if (parentFile.equals(inclFile)) {
						return false;
					}
				}

				parentFile = parentFile.getParentFile();
				if (parentFile == null) {
					return false;
				}
			}
		}
		return false;
	}

	public boolean isLoading() {
		return this.loading;
	}

	/**
	 * Does not notify listeners, nor do setSearchText and updateSelectedFileVersion.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * @return the excludedFiles
	 */
	public List<File> getExcludedFiles() {
		// Read-only snapshot in comparator order; later registry changes do not show in it.
		return Collections.unmodifiableList(new ArrayList<File>(this.excludedFiles));
	}

	/**
	 * @return the filteredFiles
	 */
	public List<File> getFilteredFiles() {
		return Collections.unmodifiableList(new ArrayList<File>(this.filteredFiles));
	}

	/**
	 * @return the includedFiles
	 */
	public List<File> getIncludedFiles() {
		return Collections.unmodifiableList(new ArrayList<File>(this.includedFiles));
	}

	/**
	 * @return the searchText
	 */
	public String getSearchText() {
		return this.searchText;
	}

	/**
	 * @param searchText
	 *            the searchText to set
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void updateSelectedFileVersion(File selectedFile, Version selectedVersion) {
		this.selectedFileVersions.put(selectedFile, selectedVersion);
	}

	/**
	 * @return the selectedFileVersions
	 */
	public Map<File, Version> getSelectedFileVersions() {
		// Returns the live map, unlike the list getters, so caller edits change the registry.
		return this.selectedFileVersions;
	}

	public List<FileVersionComposite> getSpecificFileVersions() {
		List<FileVersionComposite> result = new ArrayList<FileVersionComposite>();

		ArrayList<File> includedFiles = new ArrayList<File>(this.includedFiles);
		ArrayList<File> excludedFiles = new ArrayList<File>(this.excludedFiles);

		// Descending order puts deeper paths before their ancestors, so the first prefix match in
		// each loop is the most specific entry.
		Collections.sort(includedFiles, new FileComparator());
		Collections.sort(excludedFiles, new FileComparator());

		for (Map.Entry<File, Version> fileVersionEntry : this.selectedFileVersions.entrySet()) {
			File mostSpecificIncludedFile = null;
			File mostSpecificExcludedFile = null;
			for (File includedFile : includedFiles) {
				String includedFileAbsPath = null;
				// A backslash is appended to existing directories so that C:\ab is not taken as
				// lying under C:\a; files match on their full path.
				if (includedFile.isDirectory() && !includedFile.getAbsolutePath().endsWith("\\")) {
					includedFileAbsPath = includedFile.getAbsolutePath() + "\\";
				} else {
					includedFileAbsPath = includedFile.getAbsolutePath();
				}
				if (fileVersionEntry.getKey().getAbsolutePath().startsWith(includedFileAbsPath)) {
					mostSpecificIncludedFile = includedFile;
					break;
				}
			}
			for (File excludedFile : excludedFiles) {
				String excludedFileAbsPath = null;
				if (excludedFile.isDirectory() && !excludedFile.getAbsolutePath().endsWith("\\")) {
					excludedFileAbsPath = excludedFile.getAbsolutePath() + "\\";
				} else {
					excludedFileAbsPath = excludedFile.getAbsolutePath();
				}
				if (fileVersionEntry.getKey().getAbsolutePath().startsWith(excludedFileAbsPath)) {
					mostSpecificExcludedFile = excludedFile;
					break;
				}
			}
			// Kept only when an included entry covers the file and is longer than the matching
			// excluded one; equal length favours exclusion. Example: included C:\a (4 chars),
			// excluded C:\a\b (6), file C:\a\b\f.txt: 4 > 6 fails, so it is dropped; with
			// C:\a\b\f.txt (12) also included it is kept.
			if (mostSpecificIncludedFile != null
					&& (mostSpecificExcludedFile == null || mostSpecificIncludedFile.getAbsolutePath().length() > mostSpecificExcludedFile
							.getAbsolutePath().length())) {
				result.add(new FileVersionComposite(fileVersionEntry.getKey(), fileVersionEntry.getValue()));
			}
		}
		return result;
	}

}
