/*
 * Creates volume snapshots through one shared Vss handle and returns the snapshot root paths as
 * strings. createSnapshots holds a static lock while it creates the handle if needed, opens the
 * volumes, waits up to five minutes and reads the roots. closeSnapshots releases the handle, so
 * the next createSnapshots builds a fresh one.
 */
package com.welvolin.continuity.agent.service.vss;

import com.welvolin.util.vss.Vss;
import com.welvolin.util.vss.VssException;
import com.welvolin.util.vss.VssFactory;
import com.welvolin.util.vss.VssRoot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class VSSServiceImpl implements VSSService {

	private static final Logger log = Logger.getLogger(VSSServiceImpl.class);
	private static final Lock LOCK = new ReentrantLock();
	private static final long TIMEOUT = 5L;

	/**
	 * Kept between calls: createSnapshots sets it and only closeSnapshots clears it.
	 */
	private Vss vss = null;

	public String[] createSnapshots(String... volumes) throws VSSException {
		log.info("Creating snapshots for volumes:" + Arrays.toString(volumes));
		Set<VssRoot> roots = null;
		Long startTime = null;
		try {
			LOCK.lock();

			// start timer
			startTime = System.nanoTime();

			// The handle is reused while it is open, so a second createSnapshots before
			// closeSnapshots opens volumes on the same handle.
			if (vss == null) {
				vss = VssFactory.create();
			}

			vss.open(volumes);

			// Wait for the snapshot
			boolean ok = vss.waitFor(TIMEOUT, TimeUnit.MINUTES);

			if (!ok) {
				// Neither handler below catches this VSSException, so it reaches the caller
				// unchanged, and finally still logs and unlocks.
				throw new VSSException("A timeout occurred during snapshot creation");
			}

			roots = vss.roots();
		} catch (VssException e) {
			log.error("Unable to create VSS snapshot", e);
			throw new VSSException("Unable to create VSS snapshot");
		} catch (InterruptedException e) {
			log.error("Unable to create VSS snapshot", e);
			throw new VSSException("Unable to create VSS snapshot");
		} finally {
			// stop timing
			Long elapsedTime = startTime != null ? System.nanoTime() - startTime : null;

			// startTime is null only if the try block failed before the timer started. The
			// conversion truncates, so 90.7 seconds is logged as '90'.
			if (elapsedTime != null) {
				log.info(String.format("'%d' seconds elapsed while waiting for a VSS snapshot to be created",
						TimeUnit.SECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS)));
			}
			LOCK.unlock();

		}

		// translate roots to strings
		return translateRoots(roots);
	}

	private String[] translateRoots(Set<VssRoot> roots) {
		List<String> translatedRoots = new ArrayList<String>();
		for (VssRoot vssRoot : roots) {
			translatedRoots.add(vssRoot.root);
		}

		log.info("Snapshot roots: " + translatedRoots.toString());
		return translatedRoots.toArray(new String[translatedRoots.size()]);
	}

	public void closeSnapshots() throws VSSException {
		log.info("Closing snapshots");
		if (vss != null) {
			try {
				LOCK.lock();
				// Checked again under the lock because another thread may have closed and cleared
				// the handle since the first check.
				if (vss != null) {
					vss.close();
					vss = null;
					log.info("Snapshots closed");
				}
			} catch (Exception e) {
				throw new VSSException("Unable to close VSS", e);
			} finally {
				LOCK.unlock();
			}
		}
	}
}
