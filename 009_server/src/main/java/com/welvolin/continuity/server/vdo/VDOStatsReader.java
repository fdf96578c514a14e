/*
 * Runs the dedupe-stats utility script in the given bin directory, parses its YAML output and
 * wraps the numbers in a VDOStats. Blank output, a parse error or an unexpected shape is logged
 * with the raw output and returned as an error VDOStats instead of being thrown.
 */
package com.welvolin.continuity.server.vdo;

import com.welvolin.continuity.common.util.ProcessUtil;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads the VDO statistics from the VDO device on the server.
 */
public class VDOStatsReader {

	private static final Logger log = Logger.getLogger(VDOStatsReader.class);

	private static final String VDO_STATS_COMMAND = "cibecsserver-util.sh dedupe-stats";

	private File binDirectory;

	public VDOStatsReader(File binDirectory) {
		this.binDirectory = Objects.requireNonNull(binDirectory);
	}

	public VDOStats read() {
		File vdoStatsBinary = new File(binDirectory, VDO_STATS_COMMAND);
		String result = ProcessUtil.executeNativeCommand(vdoStatsBinary.getAbsolutePath());
		try {
			if (StringUtils.isBlank(result)) {
				logExecutionError(result);
				return VDOStats.createError();
			}
			return read(result);
		} catch (Exception e) {
			logExecutionError(result, e);
			return VDOStats.createError();
		}
	}

	/**
	 * A value of the wrong type makes a cast throw, and the catch turns that into an error result.
	 */
	protected VDOStats read(String vdoStatsResult) {
		try {

			Yaml yaml = new Yaml();

			// Deserialize the YAML response from vdostats into a generic map
			Map<String, Object> map = (Map<String, Object>) yaml.load(vdoStatsResult);
			// The output must have exactly one top-level key whose value is the statistics map;
			// for example, a single key followed by an indented "block size: 4096" gives one entry
			// that maps to {block size=4096}.
			if (map.size() != 1) {
				logExecutionError(vdoStatsResult);
				return VDOStats.createError();
			}

			// Get the one element from map
			Map<String, Object> statistics = (Map<String, Object>) map.values().iterator().next();

			// Read the statistics
			return new VDOStats(statistics);

		} catch (Exception e) {
			logExecutionError(vdoStatsResult, e);
			return VDOStats.createError();
		}
	}

	private void logExecutionError(String output) {
		logExecutionError(output, null);
	}

	private void logExecutionError(String output, Exception e) {
		// The raw output is appended after a line break only when it is not blank.
		String message = String.format("Failure, executing vdo stats (the expected output was not received)%s",
				StringUtils.isBlank(output) ? "" : String.format(", result: \r\n%s", output));
		if (e != null) {
			log.error(message, e);
		} else {
			log.error(message);
		}

	}
}
