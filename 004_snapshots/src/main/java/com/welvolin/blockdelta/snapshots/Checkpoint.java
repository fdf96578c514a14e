package com.welvolin.blockdelta.snapshots;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Checkpoint a set of files.
 */
public class Checkpoint {
	/**
	 * Suffix of each file's path entry; DirectoryCheckpointInput strips it from entry names to
	 * recover the path hashes.
	 */
	protected static final String PATH_SUFFIX = ".path";
	private static final String SHA1_ALGORITHM = "SHA1";
	/**
	 * Shared and reset on each use, so one Checkpoint must not be used by several threads at once.
	 */
	private final MessageDigest sha1;
	private final HexBuilder hex;
	private final List<CheckpointSinkFactory> sinkFactories;
	
	protected final File checkpointFile;
	
	/**
	 * Callback for receiving progress information.
	 */
	public interface Progress {
		/**
		 * Called once per file, after every sink has stored, with the hex SHA1 of the path as it
		 * was stored.
		 */
		void file(String hash, File f);
	}
	/**
	 * Prepare a checkpoint instance to record checkpoint data in the given 
	 * directiory.
	 * @param checkpointFile where to store checkpoint data
	 * @throws IOException 
	 */
	public Checkpoint(File checkpointFile) throws IOException {
		this.checkpointFile = checkpointFile;
		try {
			sha1 = MessageDigest.getInstance(SHA1_ALGORITHM);
		} catch(NoSuchAlgorithmException e) {
			throw new IOException("Unable to acquire SHA1 digester",e);
		}
		hex = new HexBuilder();
		sinkFactories = new ArrayList<CheckpointSinkFactory>();
	}
	
	/**
	 * Factories are asked for new sinks for every file, and those sinks store in the order the
	 * factories were added.
	 */
	public void addSinkFactory(CheckpointSinkFactory factory) {
		sinkFactories.add(factory);		
	}
	
	
	/**
	 * Record checkpoint data from the given file or directory.
	 * If a directory is provided, it will be walked recursively, adding 
	 * checkpoint data for all files.
	 * @param x the file to add to the checkpoint (if x is a directory, all nested 
	 * files within x are also added).
	 * @return the number of checkpoint objects added.
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public int append(File x, Progress progress) throws IOException, FileNotFoundException {
		return append(x, progress, null);
	}
		
	/**
	 * Record checkpoint data from the given file or directory.
	 * If a directory is provided, it will be walked recursively, adding 
	 * checkpoint data for all files.
	 * @param x the file to add to the checkpoint (if x is a directory, all nested 
	 * files within x are also added).
	 * @return the number of checkpoint objects added.
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public int append(File x, Progress progress, PathSubstitutor substitutor) throws IOException, FileNotFoundException {
		// A missing location is created as a directory, so the zip form is only used when the
		// location already exists as a file.
		if(!checkpointFile.exists()) {
			boolean ret = checkpointFile.mkdirs();
			if(!ret) {
				throw new IOException("Failed to create checkpoint directory: " + checkpointFile);
			}
		}
		
		CheckpointOutput cp = null;
		try {
			if(this.checkpointFile.isDirectory()) {
				cp = new DirectoryCheckpointOutput(checkpointFile);				
			} else if(this.checkpointFile.isFile()) {
				cp = new ZipCheckpointOutput(checkpointFile);
			} else {
				throw new IOException("Failed to create checkpoint location: " + checkpointFile + " is not a suitable target.");
			}
			// The output is closed even when a file fails, and in that case no count is returned.
			return checkpoint(cp, x, 0, progress, substitutor);			
		} finally {
			if(cp != null) {
				cp.close();
			}
		}
	}
	/**
	 * Record checkpoint data from the given files or directories (see append)
	 * @param x the files to add to the checkpoint (if a given file is a directory, 
	 * all nested files are also added).
	 * @return the number of checkpoint objects added.
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public int append(Iterator<File> x, Progress progress, PathSubstitutor substitutor) throws IOException, FileNotFoundException {
		// Same location setup as the single-file append; all files share one output, which is
		// closed once after the iterator is exhausted.
		if(!checkpointFile.exists()) {
			boolean ret = checkpointFile.mkdirs();
			if(!ret) {
				throw new IOException("Failed to create checkpoint directory: " + checkpointFile);
			}
		}
		CheckpointOutput cp = null;
		try {
			if(this.checkpointFile.isDirectory()) {
				cp = new DirectoryCheckpointOutput(checkpointFile);				
			} else if(this.checkpointFile.isFile()) {
				cp = new ZipCheckpointOutput(checkpointFile);
			} else {
				throw new IOException("Failed to create checkpoint location: " + checkpointFile + " is not a suitable target.");
			}
			int count = 0;
			while(x.hasNext()) {
				// Each root restarts its count at zero, and the results are summed here.
				count += checkpoint(cp, x.next(), 0, progress, substitutor);
			}
			return count;			
		} finally {
			if(cp != null) {
				cp.close();
			}
		}
	}

	
	/**
	 * Record checkpoint data from the given file or directory.
	 * If a directory is provided, it will be walked recursively, adding 
	 * checkpoint data for all files.
	 * @param x the file to add to the checkpoint (if x is a directory, all nested 
	 * files within x are also added).
	 * @return the number of checkpoint objects added.
	 * @throws IOException
	 */
	public int append(File x) throws IOException {
		return append(x, null, null);
	}

	
	/**
	 * @return the number of checkpoint objects stored here (essentially 
	 * the number of files checkpointed).
	 * @throws IOException 
	 */
	public int size() throws IOException {
		return SHA1Checkpoint.size(checkpointFile);
	}
	
	/**
	 * Utility method to determine the number of checkpoint keys stored at a given 
	 * checkpoint location.
	 * @returns the number of checkpoints in the given directory (essentially 
	 * the number of files checkpointed).
	 * @throws IOException 
	 */
	public static int size(File checkpoint) throws IOException {
		// Anything that is not a directory, including a missing path, is opened as a zip.
		if(checkpoint == null) {
			throw new NullPointerException("Null checkpoint reference");
		}
		CheckpointInput ci = null;
		try {
			ci = checkpoint.isDirectory() ? 
					new DirectoryCheckpointInput(checkpoint) : new ZipCheckpointInput(checkpoint);
			// Only path entries are counted, so a file without a path entry does not add to the
			// size.
			return ci.hashes().size();			
		} finally {
			if(ci != null) {
				ci.close();
			}
		}		
	}
	
	
	
	/**
	 * Recursive function to walk a file or directory and checkpoint discovered 
	 * content.
	 * @param root the file (or directory) to checkpoint 
	 * @param count the number of files checkpointed so far
	 * @return the updated number of files checkpointed
	 * @throws IOException 
	 */
	private int checkpoint(CheckpointOutput checkpointOutput, File root, int count, Progress progress, PathSubstitutor substitutor) throws IOException {
		// A null entry leaves the count unchanged.
		if(root == null) {
			return count;
		} else if(!root.canRead()) {
			System.err.printf("Warning, did not have permissions to read [%s], so file skipped during checkpoint", root.getCanonicalPath());
		} else if(root.isFile()) {
			// The absolute path is hashed, not the canonical one, so the same file reached through
			// a link or another route gets a different key.
			String path = root.getAbsolutePath();
			if(substitutor != null) {
				// Substitution comes before hashing, so the key and the stored path use the same
				// substituted form.
				path = substitutor.substitute(path);
			}
			String hash = toHash(path);
			
			processFile(checkpointOutput, path, hash, root);
			count++;
			if(progress!= null) {
				progress.file(hash, root);
			}
		} else if(root.isDirectory()) {
			File[] list = root.listFiles();
			// listFiles returns null on an I/O error.
			if(list == null) {
				System.err.printf("Warning [%s] is apparently a directory, but returned a null list of files, skipping.%n",root);
			} else {
				for(File f : root.listFiles()) {
					count = checkpoint(checkpointOutput, f, count, progress, substitutor);
				}				
			}
		} else {
			// An entry that is neither a file nor a directory aborts the whole checkpoint, for
			// example when it vanishes between checks.
			throw new IOException("Ooops, unable to handle file: " + root);
		}		
		return count;
	}
	
	/**
	 * Each file gets new sinks. Its content is read once and passed to every sink, and only then
	 * does each sink store.
	 */
	private void processFile(CheckpointOutput checkpointOutput, String path, String hash, File root) throws IOException {
		List<CheckpointSink> sinks = new ArrayList<CheckpointSink>();
		for(CheckpointSinkFactory f : sinkFactories) {
			sinks.add(f.createSink());
		}
		/* feed the file content to the sinks, block by block. */
		int blockSize = 4096;
		ReadableByteChannel bin = null;
		try {
			FileInputStream fin = new FileInputStream(root);
			bin = fin.getChannel();
			byte[] buf = new byte[blockSize];
			for(ByteBuffer bb = ByteBuffer.wrap(buf); ; ) {
				if(bb.hasRemaining()) {
					// Reads until the buffer is full or the end of the file is reached; a read of
					// zero bytes just loops again.
					int ret = bin.read(bb);
					if(ret >= 0) {
						continue; // may have room remaining
					}
				} 
				// buffer full or end of file reached
				bb.flip();
				// An empty file never reaches append; its sinks only get store.
				if(!bb.hasRemaining()) {
					break; // no data remain, so finish
				}
				for(CheckpointSink cs : sinks) {
					cs.append(buf, 0, bb.limit());
				}				
				bb.clear(); // clear the buffer and read again.
			}
		} finally {
			if(bin != null) {
				bin.close();
			}
		}
		/* let the sinks store their results. */
		for(CheckpointSink cs : sinks) {
			cs.store(checkpointOutput, root, path, hash);
		}
	}
	
	/**
	 * Read path for a given signature key (from path suffixed file in current checkpoint dir)
	 * @param name the name of the path file
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	protected static String readPath(CheckpointInput checkpoint, String name) throws FileNotFoundException, IOException {
		// Only the first line is returned, or null for an empty entry. The path sink writes
		// exactly one line, and both sides use the platform default charset.
		InputStream pathIn = null;
		BufferedReader r = null;
		try {
			pathIn = checkpoint.input(name);
			r = new BufferedReader(new InputStreamReader(pathIn));
			return r.readLine();
		} finally {
			if(r != null) {
				r.close();
			}
			if(pathIn != null) {
				pathIn.close();
			}
		}
	}

	
	
	/**
	 * The key is the hex SHA1 of the path's bytes in the platform default charset.
	 */
	private String toHash(String canonicalPath) {
		sha1.reset();
		sha1.update(canonicalPath.getBytes());
		byte[] cannonicalPathHash = sha1.digest();
		return hex.toHexString(cannonicalPathHash);
	}
	
}
