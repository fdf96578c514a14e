package com.welvolin.blockdelta.snapshots;

import com.welvolin.blockdelta.bitmaps.LRUCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * A mutable block store that maps SHA1 signatures to block contents.  This 
 * implementation of a block store is directory centric, in which each block 
 * is hosted in a single file within a directory limited set of files.  As a 
 * SHA1 block store is content oriented, it is abstracted by signature, and 
 * requires that the client both know the content in order to store it; and 
 * know the signature to recover it.
 */
public class DirectorySHA1BlockStore implements SHA1BlockStore {

	/**
	 * Append no suffix to block files.
	 */
	private static final String BLOCK_SUFFIX = "";
	
	private final File blocksDirectory;
	private final HexBuilder hex;
	private final MessageDigest sha1;
	private final FileStats stats;
	/**
	 * A single lookup key is reused on every fetch, so fetch calls must not overlap across
	 * threads.
	 */
	private final HashHolder needle = new HashHolder();
	/**
	 * Cached arrays are handed out as they are, so callers must not modify a fetched block.
	 */
	private final LRUCache<HashHolder, byte[]> blockCache = new LRUCache<HashHolder, byte[]>(100, 100);
	
	/**
	 * Volatile because finalize reads the flag on the finalizer thread.
	 */
	private volatile boolean closed;
	
	/**
	 * Prepare a sha1 block store
	 * @param blocksDirectory
	 */
	DirectorySHA1BlockStore(File blocksDirectory) throws IOException {
		this.hex = new HexBuilder();
		this.blocksDirectory = blocksDirectory;
		if(!this.blocksDirectory.exists()) {
			boolean ret = this.blocksDirectory.mkdirs();
			if(!ret) {
				throw new IOException("Failed to create directory for block store: " + blocksDirectory);
			}
		}
		try {
			this.sha1 = MessageDigest.getInstance("SHA1");
		} catch(NoSuchAlgorithmException e) {
			throw new IOException("Unable to acquire digester",e);
		}
		
		// Loading also writes a backup of the loaded counters. The flush that follows creates the
		// stats file if it is absent.
		this.stats = new FileStats(this.blocksDirectory);
		this.stats.flush();
		this.closed = false;		
	}
	
	@Override
	public void close() throws IOException {
		stats.flush();
		this.closed = true;
	}
	
	@Override
	public void finalize() {
		if(!this.closed) {
			try {
				close();
			} catch(IOException e) {
				// ignored, nothing more can be done here
			}
		}
	}
	
	@Override
	public Stats stats() {
		return stats;
	}
	
	/**
	 * @param hash
	 * @return the size of the block file, or 0 if the block does not exist.
	 */
	@Override
	public long size(byte[] hash) {
		// File.length gives 0 for a missing block.
		File block = blockFile(hash);
		return block.length();
	}
		
	/**
	 * Store a block of data.
	 * @param data the block to be stored
	 * @param offset where the block starts in data
	 * @param length the size of the block 
	 * @return the content hash of the block for recovery.  If this block has 
	 * been previously stored, then the same 'existing' hash is returned.
	 * @throws IOException
	 */
	@Override
	public byte[] store(byte[] data, int offset, int length) 
			throws IOException {
		
		sha1.reset();
		// The hash covers only data[offset, offset+length), not the whole array.
		sha1.update(data, offset, length);
		byte[] hash = sha1.digest();

		File bf = blockFile(hash);
		/* make sure the parent directory of the block exists */
		if(!bf.getParentFile().exists() && !bf.getParentFile().mkdirs()) {
			throw new IOException("Unable to create block directory: " + bf.getParent());
		}
		// Only the existence of the block file decides deduplication; content is never compared,
		// so equal SHA1 means equal block.
		if(!bf.exists()) {
			/* need to store it */
			stats.storeUnique++;
			FileOutputStream bfout = null;
			boolean written = false;
			try {
				bfout = new FileOutputStream(bf);
				bfout.write(data,offset,length);				
				bfout.close();
				written = true;
			} finally {
				try {
					if(bfout != null) {
						bfout.close();
					}
				} finally {
					if(!written) {
						/* remove a partially written block */
						bf.delete();
					}
				}
			}
		} else {
			/* we've already stored it, so just update stats */
			stats.storeDuplicate++;
		}		
		// Returns the raw 20-byte digest, not its hex form.
		return hash;
	}



	/**
	 * Fetch a block from the store.
	 * @param hash the content signature
	 * @return null, if the block is not found, otherwise the data contained
	 * in the requested block.
	 * @throws IOException
	 */
	@Override
	public byte[] fetch(byte[] hash) throws IOException {
		/* Is it in the block cache?  If so, use that */
		needle.hash = hash;
		// Cache hits bypass the fetchHit and fetchMiss counters; only file lookups are counted.
		byte[] block = blockCache.get(needle);
		if(block != null) {
			return block;
		}
		
		File bf = blockFile(hash);
		if(!bf.exists()) {
			stats.fetchMiss++;
			return null;
		}
		stats.fetchHit++;
		
		FileChannel bfin = null;
		try {
			FileInputStream bfstream = new FileInputStream(bf);
			bfin = bfstream.getChannel();
			
			// The whole block is read into memory, sized from the file length at open time.
			byte[] data = new byte[(int)bf.length()];
			/* read to the end of the block */
			ByteBuffer datab = ByteBuffer.wrap(data);
			while(datab.hasRemaining()) {
				int r = bfin.read(datab);
				// End of file before the array is full means the file shrank while it was being
				// read.
				if(r < 0) {
					throw new IOException("Unable to read all data from block: " + hex.toHexString(hash));
				}
			}
			// A new holder is stored as the cache key because the shared lookup holder is
			// overwritten on the next fetch.
			HashHolder h = new HashHolder(hash);
			blockCache.put(h, data);
			return data;			
		} finally {
			if(bfin != null) {
				bfin.close();
			}
		}
	}

	/**
	 * Wraps the hash so that map lookups compare array contents rather than array identity.
	 */
	private static class HashHolder {
		public byte[] hash;
		public HashHolder() {
		}
		public HashHolder(byte[] hash) {
			this.hash = hash;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + Arrays.hashCode(hash);
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof HashHolder))
				return false;
			HashHolder other = (HashHolder) obj;
			if (!Arrays.equals(hash, other.hash))
				return false;
			return true;
		}
	}
	/**
	 * Compute the file in which the block of data with given hash will be stored.
	 * @param hash
	 * @return
	 */
	private File blockFile(byte[] hash) {
		
		/* name hash in hex form */
		String name = hex.toHexString(hash);
		
		/* block::
		 *   parent = name(0,2)
		 *   block  = name(2)
		 */
		if(name == null || name.length() != 40) {
			// Name must be the 40 hex characters of a 20-byte SHA1. The first two pick the
			// subdirectory, so a name starting "3f" lives under 3f/ in a file named by the other
			// 38 characters.
			throw new IllegalArgumentException("Bad hash index: {"+ name + "}");
		}
		String parent = name.substring(0,2);
		String part = name.substring(2);
		File parentFile = new File(blocksDirectory, parent);
		return new File(parentFile,part + BLOCK_SUFFIX);
	}
	
	/**
	 * Persisted as four big-endian longs in the order storeUnique, storeDuplicate, fetchHit,
	 * fetchMiss, which makes 32 bytes.
	 */
	private static class FileStats extends Stats {
		private final File statsFile;
		private final File statsFileBackup;
		
		/**
		 * Create a new recordable stats.
		 * @param blocksDirectory 
		 * @throws IOException 
		 */
		public FileStats(File blocksDirectory) throws IOException {
			this.statsFile = new File(blocksDirectory, "block.stats");
			// The backup holds the counters as they were loaded when the store opened.
			this.statsFileBackup = new File(blocksDirectory, "block.stats~");
			load();
			/* stores a backup copy of the loaded state */
			flush(this.statsFileBackup);
		}

		/**
		 * Attempt to load the stats from an up-to-date stats file
		 * @throws IOException 
		 */
		private void load() throws IOException {
			// A missing or unreadable file leaves every counter at zero.
			if(!statsFile.exists() || !statsFile.canRead()) {
				return;
			}
			// The buffer holds 64 bytes, but only the first 32 are used. A file shorter than 32
			// bytes makes getLong throw BufferUnderflowException.
			ByteBuffer bb = ByteBuffer.allocate(8 * 8);
			bb.order(ByteOrder.BIG_ENDIAN);
			ReadableByteChannel bin = null;
			try {
				bin = new FileInputStream(statsFile).getChannel();
				while(bb.hasRemaining()) {
					int r = bin.read(bb);
					// End of file is expected here, since a flushed file holds 32 bytes.
					if(r < 0) {
						/* premature EOF, so bail */
						break;
					}
				}
				bb.flip();
				storeUnique = bb.getLong();
				storeDuplicate = bb.getLong();
				fetchHit = bb.getLong();
				fetchMiss = bb.getLong();
			} finally {
				if(bin != null) {
					bin.close();
				}
			}
		}
		/**
		 * Flush the stats to the stats file 
		 * @throws IOException 
		 */
		private void flush() throws IOException {
			flush(this.statsFile);
		}
		/**
		 * Flush the stats to the given file 
		 * @throws IOException 
		 */
		private void flush(File statsOut) throws IOException {
			// An existing read-only file is skipped silently, so the counters are not saved.
			if(statsOut.exists() && !statsOut.canWrite()) {
				/* can't write then skip this */
				return;
			}
			ByteBuffer bb = ByteBuffer.allocate(8 * 8);
			bb.order(ByteOrder.BIG_ENDIAN);
			FileChannel bin = null;
			try {
				bb.putLong(storeUnique);
				bb.putLong(storeDuplicate);
				bb.putLong(fetchHit);
				bb.putLong(fetchMiss);
				bb.flip();
				// Opening truncates the file, so it holds only the 32 bytes written now.
				bin = new FileOutputStream(statsOut).getChannel();
				while(bb.hasRemaining()) {
					bin.write(bb);
				}
			} finally {
				if(bin != null) {
					bin.close();
				}
			}
		}
	}



}
