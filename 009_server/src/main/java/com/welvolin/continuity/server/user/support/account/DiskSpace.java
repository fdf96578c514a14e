/*
 * Takes a one-time snapshot of a volume's free and total bytes, read either from the file system
 * or from VDO statistics, and measures a reserved margin and a running count of written bytes
 * against it. Free and total space are never re-read after construction, so getUsableFreeSpace and
 * checkSpaceSufficient judge writes only against that snapshot. Each call to write adds to the
 * count and then runs the check.
 */
package com.welvolin.continuity.server.user.support.account;

import static com.welvolin.continuity.common.util.FileUtil.byteCountToDisplaySize;
import static java.lang.String.format;
import static java.util.Objects.requireNonNull;

import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.vdo.VDOStats;
import com.welvolin.continuity.server.vdo.VDOStatsReader;

import java.io.File;

public class DiskSpace {

	protected final String name;

	protected final File volume;

	protected long freeSpace;
	protected long totalSpace;
	protected long usedSpace;
	/**
	 * Margin of free space that writes may not use; both getUsableFreeSpace and
	 * checkSpaceSufficient subtract it from freeSpace.
	 */
	protected long reservedSpace = 0;

	/**
	 * Running total of the bytes passed to write since construction; nothing here ever decreases
	 * it.
	 */
	protected long written = 0;

	public static DiskSpace createVolumeDiskSpace(String name, File volume, long reservedSpace) {
		return new DiskSpace(
				requireNonNull(name),
				requireNonNull(volume),
				volume.getFreeSpace(),
				volume.getTotalSpace(),
				reservedSpace);
	}

	public static DiskSpace createVDODiskSpace(String name, File volume, File binDirectory, long reservedSpace) {
		VDOStatsReader statsReader = new VDOStatsReader(binDirectory);
		VDOStats stats = statsReader.read();
		// VDO reports counts of 1 KB blocks, so they are multiplied by 1024 to get bytes; for
		// example, 500 blocks gives 512000 bytes.
		long freeSpace = stats.getOneKBlocksAvailable() * 1024L;
		long totalSpace = stats.getOneKBlocks() * 1024L;

		return new DiskSpace(
				requireNonNull(name),
				requireNonNull(volume),
				freeSpace,
				totalSpace,
				reservedSpace);
	}

	protected DiskSpace(String name, File volume, long freeSpace, long totalSpace, long reservedSpace) {
		this.name = name;
		this.volume = volume;
		this.freeSpace = freeSpace;
		this.totalSpace = totalSpace;
		// Derived once from the snapshot: a total of 100 GB with 30 GB free gives 70 GB used.
		this.usedSpace = totalSpace - freeSpace;

		this.reservedSpace = reservedSpace;
	}

	public String getName() {
		return name;
	}

	public File getVolume() {
		return volume;
	}

	public long getFreeSpace() {
		return freeSpace;
	}

	public long getTotalSpace() {
		return totalSpace;
	}

	public long getUsedSpace() {
		return usedSpace;
	}

	public long getReservedSpace() {
		return reservedSpace;
	}

	public long getUsableFreeSpace() {
		// Each subtraction is clamped at zero: with free 10, reserved 4 and written 3 the result
		// is 3, and with written 8 it is 0 rather than negative.
		long usableFreeSpace = freeSpace > reservedSpace ? freeSpace - reservedSpace : 0;
		return usableFreeSpace > written ? usableFreeSpace - written : 0;
	}

	public void write(long bytes) throws DiskSpaceException {
		// The bytes are counted before the check, so a write that throws still stays in the total.
		written += bytes;
		checkSpaceSufficient();
	}

	public void checkSpaceSufficient() throws DiskSpaceException {
		// The test uses >=, so reaching the limit exactly fails: free 10, reserved 4 and written 6
		// throws. The subtraction is not clamped, so when reserved exceeds free, every check
		// throws, even with nothing written.
		if (written >= freeSpace - reservedSpace) {
			throw new DiskSpaceException(format("Disk space insufficient on %s", toString()));
		}
	}

	@Override
	public String toString() {
		return format("%s (Volume: %s, Used: %s, Free: %s, Total: %s, Reserved: %s, Written: %s)",
				name,
				volume,
				byteCountToDisplaySize(usedSpace, 2),
				byteCountToDisplaySize(freeSpace, 2),
				byteCountToDisplaySize(totalSpace, 2),
				byteCountToDisplaySize(reservedSpace, 2),
				byteCountToDisplaySize(written, 2));
	}
}
