package com.welvolin.continuity.server.vdo;

import java.util.Map;

/**
 * Simple deserialized object representing VDO Stats.
 */
public class VDOStats {

	/**
	 * These keys must match the labels in the parsed stats output exactly.
	 */
	private static final String DATA_BLOCKS_USED = "data blocks used";
	private static final String BLOCK_SIZE = "block size";
	private static final String ONE_K_BLOCKS = "1K-blocks";
	private static final String ONE_K_BLOCKS_USED = "1K-blocks used";
	private static final String ONE_K_BLOCKS_AVAILABLE = "1K-blocks available";

	private long dataBlocksUsed;
	private long blockSize;
	private long oneKBlocks;
	private long oneKBlocksUsed;
	private long oneKBlocksAvailable;

	/**
	 * An error instance keeps every count at 0, not -1, so check isError() before reading the
	 * counts.
	 */
	private boolean error;

	/**
	 * Convert stat values to a long.
	 *
	 * @param statistics the statistics
	 */
	public VDOStats(Map<String, Object> statistics) {

		dataBlocksUsed = getValue(statistics, DATA_BLOCKS_USED);
		blockSize = getValue(statistics, BLOCK_SIZE);
		oneKBlocks = getValue(statistics, ONE_K_BLOCKS);
		oneKBlocksUsed = getValue(statistics, ONE_K_BLOCKS_USED);
		oneKBlocksAvailable = getValue(statistics, ONE_K_BLOCKS_AVAILABLE);
	}

	private VDOStats(boolean error) {
		this.error = error;
	}

	/**
	 * Get the value of the passed stat, as a long. Default to -1 if not found.
	 * 
	 * @param statistics the stats values
	 * @param key the stat key
	 * @return the stat value, default of -1 if not found.
	 */
	private long getValue(Map<String, Object> statistics, String key) {
		if (statistics.containsKey(key)) {

			Object value = statistics.get(key);
			// Only Integer or Long values are accepted; any other type throws ClassCastException.
			// A key present with a null value throws NullPointerException on unboxing.
			return value instanceof Integer ? (Integer) value : (Long) value;
		} else {
			// -1 marks a statistic missing from the output.
			return -1;
		}
	}

	/**
	 * Returns the number of data blocks in use.
	 *
	 * @return the number of data blocks in use.
	 */
	public long getDataBlocksUsed() {
		return dataBlocksUsed;
	}

	/**
	 * Returns the size of a data block in bytes.
	 *
	 * @return the block size in bytes.
	 */
	public long getBlockSize() {
		return blockSize;
	}

	/**
	 * Returns the number of 1K blocks available on the underlying data storage device
	 * 
	 * @return the number of 1K blocks available on the underlying data storage device
	 */
	public long getOneKBlocks() {
		return oneKBlocks;
	}

	/**
	 * Returns the number of 1K blocks consumed on the underlying data storage device
	 * 
	 * @return the number of 1K blocks consumed on the underlying data storage device
	 */
	public long getOneKBlocksUsed() {
		return oneKBlocksUsed;
	}

	/**
	 * Returns the number of 1K blocks remaining on the underlying data storage device
	 * 
	 * @return the number of 1K blocks remaining on the underlying data storage device
	 */
	public long getOneKBlocksAvailable() {
		return oneKBlocksAvailable;
	}

	/**
	 * Returns the amount of actual disk space used without any vdo related metadata overhead.
	 * 
	 * @return the amount of actual disk space used by data store not including overhead such as index and blocks map
	 */
	public long getDataUsedNoOverhead() {
		// For example, 1000 blocks of 4096 bytes gives 4,096,000 bytes. A missing field (-1)
		// yields a negative or meaningless product.
		return getDataBlocksUsed() * getBlockSize();
	}

	public boolean isError() {
		return error;
	}

	/**
	 * Used when the stats command fails or its output cannot be parsed.
	 */
	public static VDOStats createError() {
		return new VDOStats(true);
	}

}
