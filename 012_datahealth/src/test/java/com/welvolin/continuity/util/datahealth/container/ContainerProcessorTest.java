package com.welvolin.continuity.util.datahealth.container;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.TestDatastore;
import com.welvolin.continuity.util.datahealth.event.ContainerProcessEvent;
import com.welvolin.continuity.util.datahealth.event.FailedFileDetectedEvent;
import com.welvolin.continuity.util.datahealth.server.Container;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The scan level decides which checks a file gets: 0 existence, 1 also size, 2 also MD5.
 */
public class ContainerProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<String> reasons = new ArrayList<String>();
	private final List<Boolean> invalid = new ArrayList<Boolean>();

	@Subscribe
	public void failed(FailedFileDetectedEvent event) {
		reasons.add(event.getFailedFileReason().name());
	}

	@Subscribe
	public void processed(ContainerProcessEvent event) {
		invalid.add(event.invalidContainer());
	}

	@Test
	public void scanLevelSelectsTheChecks() throws Exception {
		Config config = new Config(TestDatastore.create(folder.newFolder("store")).getAbsolutePath());
		config.setWorkingLocation(folder.newFolder("work").getAbsolutePath());
		config.getLogsDir().mkdirs();
		new HotCopyManager(config).createCopyOfHotCopyDb(null);
		EventBus eventBus = new EventBus();
		eventBus.register(this);

		String[][] expected = { { "MISSING" }, { "MISSING", "SIZE" }, { "MISSING", "MD5", "MD5" } };
		for (int level = 0; level <= 2; level++) {
			config.setScanLevel(level);
			reasons.clear();
			new ContainerProcessor(config, eventBus).process(new Container(4, "bob", "bob", true, false));
			assertEquals("level " + level, Arrays.asList(expected[level]), reasons);

			reasons.clear();
			new ContainerProcessor(config, eventBus).process(new Container(3, "alice", "alice", true, false));
			assertEquals("level " + level, 0, reasons.size());
		}
		assertEquals(Arrays.asList(true, false, true, false, true, false), invalid);
	}
}
