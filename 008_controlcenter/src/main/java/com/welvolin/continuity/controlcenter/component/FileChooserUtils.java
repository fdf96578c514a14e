/*
 * Shows a file dialog filtered to one extension and returns the approved file, or null when the
 * user does not approve. All overloads reuse one lazily created JFileChooser held in a static
 * field, so each call first resets the filters and the preselected file left by the previous call;
 * the variants differ in whether they set a title, a start folder and a preselected file.
 * showRemeberingFileChooser builds on them, appending the extension, asking before overwriting and
 * storing the last used folder per file type in user Preferences.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.util.knownfolders.KnownFolder;
import com.welvolin.util.knownfolders.KnownFolders;

import java.awt.Component;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.filechooser.DefaultFileFilter;

public class FileChooserUtils
{
	/**
	 * Created on first use and shared by every call without synchronization; like other Swing
	 * components it is meant to be used on the event dispatch thread.
	 */
	private static JFileChooser fileChooser;

	private FileChooserUtils()
	{
	}

	public static File showFileChooser(Component parent, String defaultExtension,
			String approveButtonName, String fileTypeDescription)
	{
		if (fileChooser == null)
		{
			fileChooser = new JFileChooser();
		}

		// Passing null makes JFileChooser fall back to the user's default folder, dropping the
		// folder left by an earlier call.
		fileChooser.setCurrentDirectory(null);
		setSelectedFileToNull();
		fileChooser.resetChoosableFileFilters();

		DefaultFileFilter filter = new DefaultFileFilter();
		filter.addExtension(defaultExtension);
		filter.setDescription(fileTypeDescription);
		// resetChoosableFileFilters removed earlier filters, so only this one and the accept-all
		// filter remain.
		fileChooser.setFileFilter(filter);

		int returnVal = fileChooser.showDialog(parent, approveButtonName);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return fileChooser.getSelectedFile();
		}

		return null;
	}

	public static File showFileChooser(String title, Component parent, String defaultExtension,
			String approveButtonName, String fileTypeDescription)
	{
		if (fileChooser == null)
		{
			fileChooser = new JFileChooser();
		}

		fileChooser.setCurrentDirectory(null);
		setSelectedFileToNull();
		fileChooser.resetChoosableFileFilters();

		DefaultFileFilter filter = new DefaultFileFilter();
		filter.addExtension(defaultExtension);
		filter.setDescription(fileTypeDescription);
		fileChooser.setFileFilter(filter);
		// The title stays on the shared chooser, so later calls through overloads without a title
		// show it too.
		fileChooser.setDialogTitle(title);

		int returnVal = fileChooser.showDialog(parent, approveButtonName);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return fileChooser.getSelectedFile();
		}

		return null;
	}

	public static File showFileChooser(Component parent, String defaultExtension,
			String approveButtonName, String fileTypeDescription, String currentDirectory)
	{
		if (fileChooser == null)
		{
			fileChooser = new JFileChooser();
		}

		fileChooser.resetChoosableFileFilters();
		// currentDirectory must not be null here, since new File(null) throws
		// NullPointerException; the overloads taking a selected file accept a blank or null
		// folder.
		fileChooser.setCurrentDirectory(new File(currentDirectory));
		setSelectedFileToNull();

		DefaultFileFilter filter = new DefaultFileFilter();
		filter.addExtension(defaultExtension);
		filter.setDescription(fileTypeDescription);
		fileChooser.setFileFilter(filter);

		int returnVal = fileChooser.showDialog(parent, approveButtonName);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return fileChooser.getSelectedFile();
		}

		return null;
	}

	public static File showFileChooser(String title, Component parent, String defaultExtension,
			String approveButtonName, String fileTypeDescription, String currentDirectory)
	{
		if (fileChooser == null)
		{
			fileChooser = new JFileChooser();
		}

		fileChooser.resetChoosableFileFilters();
		fileChooser.setCurrentDirectory(new File(currentDirectory));
		setSelectedFileToNull();

		DefaultFileFilter filter = new DefaultFileFilter();
		filter.addExtension(defaultExtension);
		filter.setDescription(fileTypeDescription);
		fileChooser.setFileFilter(filter);
		fileChooser.setDialogTitle(title);

		int returnVal = fileChooser.showDialog(parent, approveButtonName);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return fileChooser.getSelectedFile();
		}

		return null;
	}

	public static File showFileChooser(Component parent, String defaultExtension,
			String approveButtonName, String fileTypeDescription, String currentDirectory,
			File selectedFile)
	{
		if (fileChooser == null)
		{
			fileChooser = new JFileChooser();
		}

		fileChooser.resetChoosableFileFilters();

		// A given file is preselected, otherwise the earlier selection is cleared; a blank
		// currentDirectory leaves the chooser in whatever folder it was last in.
		if (selectedFile != null)
		{
			fileChooser.setSelectedFile(selectedFile);
		}
		else
		{
			setSelectedFileToNull();
		}

		if (StringUtils.isNotBlank(currentDirectory))
		{
			fileChooser.setCurrentDirectory(new File(currentDirectory));
		}

		DefaultFileFilter filter = new DefaultFileFilter();
		filter.addExtension(defaultExtension);
		filter.setDescription(fileTypeDescription);
		fileChooser.setFileFilter(filter);

		int returnVal = fileChooser.showDialog(parent, approveButtonName);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return fileChooser.getSelectedFile();
		}

		return null;
	}

	public static File showFileChooser(String title, Component parent, String defaultExtension,
			String approveButtonName, String fileTypeDescription, String currentDirectory,
			File selectedFile)
	{
		if (fileChooser == null)
		{
			fileChooser = new JFileChooser();
		}

		fileChooser.resetChoosableFileFilters();

		if (selectedFile != null)
		{
			fileChooser.setSelectedFile(selectedFile);
		}
		else
		{
			setSelectedFileToNull();
		}

		if (StringUtils.isNotBlank(currentDirectory))
		{
			fileChooser.setCurrentDirectory(new File(currentDirectory));
		}

		DefaultFileFilter filter = new DefaultFileFilter();
		filter.addExtension(defaultExtension);
		filter.setDescription(fileTypeDescription);
		fileChooser.setFileFilter(filter);
		fileChooser.setDialogTitle(title);

		int returnVal = fileChooser.showDialog(parent, approveButtonName);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			return fileChooser.getSelectedFile();
		}

		return null;
	}

	/**
	 * Reopens the dialog until the user accepts a file or cancels. The start folder is the one
	 * stored under fileTypeDescription, or the Desktop on Windows when none is stored; elsewhere
	 * it stays null and the chooser keeps its folder. The preselected name is filename, or
	 * fileTypeDescription when filename is null. On success the file's parent folder is stored for
	 * the next call.
	 */
	public static File showRemeberingFileChooser(Component parent, String defaultExtension,
			String approveButtonName, String fileTypeDescription, String filename,
			boolean saveOperation)
	{

		boolean overwrite = false;
		File file = null;
		String dir = Preferences.userNodeForPackage(FileChooserUtils.class).get(
				fileTypeDescription, null);

		if (dir == null)
		{
			if (OperatingSystem.isWindows())
			{
				dir = KnownFolders.path(KnownFolder.Desktop);
			}
		}

		do
		{
			file = showFileChooser(parent, defaultExtension, approveButtonName,
					fileTypeDescription, dir, new File(dir, filename != null ? filename
							: fileTypeDescription));

			if (file == null)
			{
				break;
			}

			// Example: picking report with extension csv gives report.csv; the check is
			// case-sensitive, so report.CSV becomes report.CSV.csv.
			if (!file.getAbsolutePath().endsWith("." + defaultExtension))
			{
				file = new File(file.getAbsolutePath() + "." + defaultExtension);
			}

			// Only a save asks about an existing file; for an open, any approved file ends the
			// loop at once.
			if (file.exists() && saveOperation)
			{
				int answer = JOptionPane.showConfirmDialog(Application.instance().getActiveWindow()
						.getControl(), ViewUtil.getMessage("export.fileexists.message"), ViewUtil
						.getMessage("export.fileexists.title"), JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, ViewUtil
								.getDialogIcon(JOptionPane.QUESTION_MESSAGE));

				// Yes keeps the file, No reopens the chooser and Cancel ends with null; closing
				// the message dialog matches no case, so overwrite stays false and the chooser
				// reopens.
				switch (answer)
				{
				case (JOptionPane.YES_OPTION):
				{
					overwrite = true;
					break;
				}
				case (JOptionPane.NO_OPTION):
				{
					overwrite = false;
					break;
				}
				case (JOptionPane.CANCEL_OPTION):
				{
					overwrite = true;
					file = null;
					break;
				}
				}
			}
			else
			{
				overwrite = true;
			}
		}
		while (!overwrite);

		// Cancelling at either dialog leaves file null, so no folder is stored.
		if (file != null)
		{
			Preferences.userNodeForPackage(FileChooserUtils.class).put(fileTypeDescription,
					file.getParentFile().getAbsolutePath());
		}

		return file;
	}

	public static File showRemeberingFileChooser(Component parent, String defaultExtension,
			String approveButtonName, String fileTypeDescription, boolean saveOperation)
	{
		return showRemeberingFileChooser(parent, defaultExtension, approveButtonName,
				fileTypeDescription, null, saveOperation);
	}

	/**
	 * Replaces both the single and the multiple selection with an empty-path file, so a name from
	 * the previous call is not shown again.
	 */
	private static void setSelectedFileToNull()
	{
		// make sure that the previously selected file is no longer preselected
		fileChooser.setSelectedFile(new File(""));
		File[] f = new File[1];
		f[0] = new File("");
		fileChooser.setSelectedFiles(f);
	}

}
