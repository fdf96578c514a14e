/*
 * Watches the given roots through a RecursiveWatcher and, once changes settle, runs an
 * EncryptionProcessTask. start() builds the watcher and MyWatchListener on a thread of its own.
 * Each qualifying file change records a PathPL row and reschedules one shared Timer, which cancels
 * any pending or running process, so a burst of changes collapses into one run until the
 * postponement window closes. stop() and triggerEncryptionProcess share the instance lock, and
 * settings updates push the newest Selection to both the watcher and the listener.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.brs.managers.backup.PathManager;
import com.welvolin.continuity.agent.brs.util.RecursiveWatcher;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.policy.selection.Selection;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.ui.settings.SettingsCacheListener;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.util.file.FileType;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public class EncryptionWatcher implements SettingsCacheListener {

	private static final Logger logger = Logger.getLogger(EncryptionWatcher.class);

	/*
	 * We need delay before we start responding to any changes, set this to 10
	 * minutes by default, and allow it to be overridden using a system property.
	 */
	private static final long DELAY_BEFORE_RUN = Long.parseLong(System.getProperty("welvolin.agent.encryption.watcher.delay.run", Long.toString(10 * 60 * 1000)));
	/**
	 * Both values are milliseconds: by default a change schedules a run 10 minutes out, and
	 * postponing stops 20 minutes after the first unprocessed change.
	 */
	private static final long MAXIMUM_DELAY_BETWEEN_RUNS = Long.parseLong(System.getProperty("welvolin.agent.encryption.watcher.delay.maximum", Long.toString(20 * 60 * 1000)));
	private Timer timer;
	private RecursiveWatcher recursiveWatcher;
	private AtomicBoolean running = new AtomicBoolean(false);
	private Thread watchThread;
	private Path[] roots;
	/**
	 * Time of the first change since the last run started, or null; it is set by the watch
	 * callback and cleared on the timer thread.
	 */
	private volatile Long encryptionFirstScheduledAt;
	private Selection selection;
	private MyWatchListener watchListener;
	private ScheduleEncryptionTimerTask task;

	/**
	 * A null or empty roots array fails Spring's Assert with IllegalArgumentException; a null
	 * selection is accepted but makes the listener drop every event until settingsCacheUpdated
	 * supplies one.
	 */
	public EncryptionWatcher(Path[] roots, Selection selection) {
		Assert.notNull(roots, "At least one root must be specified.");
		Assert.notEmpty(roots, "At least one root must be specified.");

		this.roots = roots;
		this.selection = selection;
	}

	public EncryptionWatcher(Path... roots) {
		this(roots, null);
	}

	/**
	 * Starts the watcher on another thread, it will listen on changes to files
	 * and then schedule the EncryptionProcessor.
	 */
	public void start() {
		if (running.get()) {
			// Already started so ignore.
			return;
		}
		watchThread = new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (EncryptionWatcher.this) {
					if (watchThread != Thread.currentThread()) {
						// stop() was called before this thread got going.
						return;
					}
					// running must be true before events flow, since triggerEncryptionProcess
					// ignores calls while it is false; a failed start sets it back to false.
					running.set(true);
					try {
						watchListener = new MyWatchListener(selection);
						recursiveWatcher = new RecursiveWatcher(roots, selection, watchListener);

						recursiveWatcher.start();

						if (logger.isInfoEnabled()) {
							logger.info(String.format("[Encryption watcher Settings] -> {delay between runs : %s} {maximum delay between runs : %s}",
									DurationFormatUtils.formatDuration(DELAY_BEFORE_RUN, "mm:ss"), DurationFormatUtils.formatDuration(MAXIMUM_DELAY_BETWEEN_RUNS, "mm:ss")));
						}
					} catch (Exception e) {
						logger.error("Unable to start the encryption watcher.", e);
						running.set(false);
					}
				}
			}
		}, "EncryptionWatcher");

		watchThread.start();
	}

	/**
	 * Clears running and cancels pending or running encryption under the lock so nothing new gets
	 * scheduled, then stops the RecursiveWatcher. Exceptions are swallowed, and a watcher that was
	 * never started is left alone.
	 */
	public void stop() {
		if (watchThread != null) {
			try {
				synchronized (this) {
					running.set(false);
					cancelEncryptionProcess();
					watchThread.interrupt();
					watchThread = null;
				}
				if (recursiveWatcher != null) {
					recursiveWatcher.stop();
				}
				recursiveWatcher = null;
				watchListener = null;
			} catch (Exception oops) {
			}
		}
	}

	@Override
	public void settingsCacheUpdated(SettingsCache cache) {
		// The field is kept as well, so a listener built later by the start thread gets the newest
		// selection.
		selection = cache.getSelection();
		if (recursiveWatcher != null) {
			recursiveWatcher.setSelection(selection);
		}
		if (watchListener != null) {
			watchListener.setSelection(selection);
		}
	}

	private class MyWatchListener implements RecursiveWatcher.WatchListener {

		private Selection selection;

		private MyWatchListener(Selection selection) {
			this.selection = selection;
		}

		public void setSelection(Selection selection) {
			this.selection = selection;
		}

		@Override
		public void watchStarted() {
			// NOP
		}

		@Override
		public void watchEventOccurred(java.nio.file.Path event, WatchEvent.Kind kind) {

			if (selection == null) {
				return;
			}

			// Only a create or modify of an existing regular file counts, and only if the current
			// selection selects it and its extension is not excluded; deletes and directories fail
			// the isFile check.
			File file = event.toFile();
			boolean isFile = isFile(file);
			boolean isIncluded = canInclude(file);
			// are we interested in the action that occurred?
			boolean interestingEvent = isCreatedOrModified(kind) && isFile && (selection.getSelectionStatus(file).isSelected() && isIncluded);

			if (isFile && logger.isDebugEnabled()) {
				logger.debug(String.format("A change was noticed for file '%s', change type is '%s', and %s eligible for encryption/decryption.", event, kind,
						(interestingEvent ? "IS" : "IS NOT")));
			}

			if (!interestingEvent) {
				return;
			}

			/*
			 * We need to record the file in dirty table so that we can process
			 * it later in a thread that does not block the file watcher.
			 */
			PathPL pathPL = PathManager.findByFilePath(FileUtil.getFilePath(file));

			// A missing row is inserted as selected and not deleted, with Long.MIN_VALUE as its
			// last-modified time; an existing row is left unchanged. A failed insert drops the
			// event without rescheduling.
			if (pathPL == null) {
				pathPL = new PathPL();
				pathPL.setPath(FileUtil.getFilePath(file));
				pathPL.setSelected(true);
				pathPL.setDeleted(false);
				pathPL.setLastModified(Long.MIN_VALUE);
				pathPL.setType(FileType.getFileType(file).getId());
				try {
					PathManager.insert(pathPL);
				} catch (Throwable e) {
					// This probably happened because of contention during a
					// backup/recovery.
					if (logger.isTraceEnabled()) {
						logger.trace(String.format("Ignoring change for file '%s', unable to insert path entry due to contention caused "
								+ "by a running backup/restore process.", event));
					}
					return;
				}
			}

			Long firstScheduledAt = encryptionFirstScheduledAt;
			if (firstScheduledAt == null) {
				firstScheduledAt = System.currentTimeMillis();
				encryptionFirstScheduledAt = firstScheduledAt;
			}
			long delay = DELAY_BEFORE_RUN;
			long elapsedTimeBetweenScheduledRuns = System.currentTimeMillis() - firstScheduledAt;

			// Example with defaults: a change at minute 0 schedules the run for minute 10, one at
			// 8 moves it to 18, and one at 15 moves it to 25. A change at 21 finds 21 >= 20 and
			// returns, leaving the run at 25, so a run starts within 30 minutes of the first
			// change.
			if (elapsedTimeBetweenScheduledRuns >= MAXIMUM_DELAY_BETWEEN_RUNS) {
                if (logger.isDebugEnabled()) {
                    logger.debug("The encryption process was postponed for too long. It will run as soon as possible.");
                }
				return;
			}

			triggerEncryptionProcess(delay);
		}

		private boolean canInclude(File file) {
			String ext = FilenameUtils.getExtension(file.getAbsolutePath());
			return !EncryptionConstants.EXCLUDED_FILE_EXTENSIONS.contains(ext);
		}

	}

	private boolean isFile(File file) {
		if (file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}

	private boolean isCreatedOrModified(WatchEvent.Kind kind) {
		if (StandardWatchEventKinds.ENTRY_CREATE == kind || StandardWatchEventKinds.ENTRY_MODIFY == kind) {
			return true;
		}
		return false;
	}
	
	private synchronized void triggerEncryptionProcess(long delay) {

		cancelEncryptionProcess();

		if (!running.get()) {
			return;
		}

		// A fresh Timer is needed each time because a cancelled java.util.Timer cannot schedule
		// again; cancel also ends the timer's thread.
		timer = new Timer();
		task = new ScheduleEncryptionTimerTask();
		timer.schedule(task, delay);

		if (logger.isDebugEnabled()) {
			logger.debug(String.format("The encryption process has been rescheduled to run in '%s'.", DurationFormatUtils.formatDuration(delay, "mm:ss.SSS")));
		}
	}

	private void cancelEncryptionProcess() {
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	private class ScheduleEncryptionTimerTask extends TimerTask {

		private EncryptionProcessTask encryptionProcessTask;

		@Override
		public boolean cancel() {
			if (encryptionProcessTask != null) {
				encryptionProcessTask.cancel();
				encryptionProcessTask.stop();
			}
			return super.cancel();
		}

		/**
		 * Clearing the timestamp before the run lets changes made during it open a new window; the
		 * process runs synchronously on the timer's thread.
		 */
		@Override
		public void run() {
			// Reset the timestamp since we're processing.
			encryptionFirstScheduledAt = null;
			encryptionProcessTask = new EncryptionProcessTask();
			encryptionProcessTask.run();
		}

	}

}
