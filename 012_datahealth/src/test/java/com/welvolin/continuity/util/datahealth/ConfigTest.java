package com.welvolin.continuity.util.datahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.util.datahealth.utils.ConfigUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Settings from configuration.ini and the command line, and the checks of the settings bean.
 */
public class ConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		DataHealthUtilityTest.clearSettings();
	}

	@Test
	public void badArgumentsAndFileEntriesAreRejected() throws Exception {
		String[][] badArgs = { { "datahealth.scan.level=1" }, { "--datahealth.scan.level=1=2" }, { "--datahealth.unknown=1" },
				{ "--datahealth.recurring.job.cron=every day" } };
		for (String[] args : badArgs) {
			try {
				ConfigUtils.loadConfigProperties(args);
				fail(args[0]);
			} catch (IllegalArgumentException expected) {
			}
		}
		File ini = folder.newFile("configuration.ini");
		FileUtils.writeStringToFile(ini, "datahealth.unknown=1\n");
		try {
			ConfigUtils.loadConfigProperties(ini);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void fileKeepsBackslashesAndArgumentsComeLast() throws Exception {
		File ini = folder.newFile("configuration.ini");
		FileUtils.writeStringToFile(ini, "datahealth.containers.data.dir=C:\\data\ndatahealth.scan.level=1\n");
		ConfigUtils.loadConfigProperties(ini);
		ConfigUtils.loadConfigProperties(new String[] { "--datahealth.scan.level=2" });

		assertEquals("C:\\data", System.getProperty(Constants.PROPERTY_DATASTORE_LOCATION));
		assertEquals("2", System.getProperty(Constants.PROPERTY_SCAN_LEVEL));
	}

	@Test
	public void dataStoreMustHoldAHotCopy() throws Exception {
		for (String location : new String[] { "", new File(folder.getRoot(), "none").getPath(), folder.getRoot().getPath() }) {
			try {
				new Config(location).afterPropertiesSet();
				fail(location);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void recurringScheduleReplacesTheSingleScan() throws Exception {
		folder.newFolder(Constants.HOTCOPY_LOCATION);
		Config config = new Config(folder.getRoot().getPath());
		config.setRecurringJobCron("0 0 1 * * ?");
		config.afterPropertiesSet();
		assertFalse(config.isOnceOffJobRunEnabled());
		assertTrue(config.isSchedulerEnabled());
	}

	@Test
	public void partialScanOfOneUser() {
		Config config = new Config("store");
		config.setPartialScan("7");
		assertEquals(Integer.valueOf(7), config.getScanContainerFrom());
		assertEquals(Integer.valueOf(7), config.getScanContainerTo());
	}
}
