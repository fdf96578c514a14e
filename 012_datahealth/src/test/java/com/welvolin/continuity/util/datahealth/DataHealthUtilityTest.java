package com.welvolin.continuity.util.datahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.util.datahealth.progress.ProgressContent;
import com.welvolin.continuity.util.datahealth.utils.SerializeUtils;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the utility from its main method on a data store with a healthy and a damaged user.
 */
public class DataHealthUtilityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File store;
	private File work;

	@Before
	public void setUp() throws Exception {
		clearSettings();
		store = TestDatastore.create(folder.newFolder("store"));
		work = folder.newFolder("work");
	}

	/** Each run in this JVM starts as a fresh process would: no settings and no system log handlers. */
	static void clearSettings() {
		for (String key : Constants.VALID_PROPERTIES) {
			System.clearProperty(key);
		}
		for (Handler handler : Logger.getGlobal().getHandlers()) {
			handler.close();
			Logger.getGlobal().removeHandler(handler);
		}
	}

	@Test
	public void scanReportsDamagedUserAndMailsTheSummary() throws Exception {
		int port;
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		smtp.start();
		try {
			scan("--datahealth.mail.recipients=ops@example.com;boss@example.com", "--datahealth.smtp.server=127.0.0.1",
					"--datahealth.smtp.port=" + port);

			File archive = archiveDir();
			String csv = FileUtils.readFileToString(new File(archive, "4.csv"));
			assertTrue(csv, csv.contains("MISSING,") && csv.contains("report.doc"));
			assertTrue(csv, csv.contains("SIZE MISMATCH,") && csv.contains("notes.txt"));
			assertFalse(csv, csv.contains("photo.jpg") || csv.contains("old.txt"));
			assertFalse(new File(archive, "3.csv").exists());
			String log = FileUtils.readFileToString(new File(archive, "system.log"));
			assertTrue(log, log.contains("Total users:  2") && log.contains("Passed:       1") && log.contains("Failed:       1"));
			assertFalse(new File(work, Constants.LOCK_FILE_NAME).exists());
			assertFalse(new File(work, "datahealth-hotcopy").exists());

			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(2, mails.length);
			assertTrue(mails[0].getSubject().startsWith("Data health report"));
			assertTrue(GreenMailUtil.getBody(mails[0]).contains("[FAILED] 2 of 2: User ID 4 - 'bob'"));
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void unfinishedScanResumesAtTheLastUser() throws Exception {
		ProgressContent progress = new ProgressContent();
		progress.setTotalContainerCount(2);
		progress.incrementTotalUserPassedCount();
		progress.setLastProcessedContainer(4);
		SerializeUtils.flushToDisk(new File(work, Constants.LOCK_FILE_NAME), progress);

		scan("--datahealth.scan.level=2");

		String log = systemLog();
		assertTrue(log, log.contains("Resuming the unfinished scan at user 2 of 2."));
		assertFalse(log, log.contains("alice"));
		assertTrue(log, log.contains("[FAILED] 2 of 2: User ID 4 - 'bob'"));
		String csv = FileUtils.readFileToString(new File(archiveDir(), "4.csv"));
		assertEquals(csv, 3, csv.split("MD5 MISMATCH|MISSING").length - 1);
	}

	@Test
	public void partialScanChecksOnlyTheRange() throws Exception {
		scan("--datahealth.partial.scan=1-3");

		String log = systemLog();
		assertTrue(log, log.contains("[PASS] 1 of 1: User ID 3 - 'alice'"));
		assertTrue(log, log.contains("Failed:       0"));
	}

	/** A run whose mail cannot be sent ends as one whose mail is sent: the program exits with its results written. */
	@Test
	public void runWithAFailedMailExits() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), DataHealthUtility.class.getName()));
		command.addAll(Arrays.asList(args("--datahealth.mail.recipients=ops@example.com", "--datahealth.smtp.server=127.0.0.1",
				"--datahealth.smtp.port=" + port)));
		Process process = new ProcessBuilder(command).directory(work).redirectErrorStream(true)
				.redirectOutput(new File(folder.getRoot(), "out.log")).start();
		try {
			assertTrue(process.waitFor(60, TimeUnit.SECONDS));
			assertTrue(new File(archiveDir(), "4.csv").exists());
		} finally {
			process.destroyForcibly();
		}
	}

	private void scan(String... settings) {
		DataHealthUtility.main(args(settings));
	}

	private String[] args(String... settings) {
		String[] args = new String[settings.length + 3];
		args[0] = "--datahealth.containers.data.dir=" + store.getAbsolutePath();
		args[1] = "--datahealth.working.dir=" + work.getAbsolutePath();
		// one worker, so the users finish in their order and the progress counts are fixed
		args[2] = "--datahealth.concurrent.threads=1";
		System.arraycopy(settings, 0, args, 3, settings.length);
		return args;
	}

	private File archiveDir() {
		File[] dirs = new File(work, "logs").listFiles();
		assertEquals(1, dirs.length);
		return dirs[0];
	}

	private String systemLog() throws IOException {
		return FileUtils.readFileToString(new File(archiveDir(), "system.log"));
	}
}
