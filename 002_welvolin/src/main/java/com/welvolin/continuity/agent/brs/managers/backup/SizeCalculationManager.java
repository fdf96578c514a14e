package com.welvolin.continuity.agent.brs.managers.backup;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.util.DiskUtil;

import java.io.File;
import java.io.IOException;

/**
 * Calculates the size of a proposed operation by applying the algorithm filters.
 * 
 * The ratios used are those of the
 * 1. Compression filter
 * 2. Diff filter
 * 3. Signature filter
 * 4. Patch buffer
 *
 */
public class SizeCalculationManager {

	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance.
	 */
	private static SizeCalculationManager instance = new SizeCalculationManager();
	private final float compressionRatio = 0.7f;
	private final float diffRatio = 0.005f;
	private final float signatureRatio = 0.0007f;
	/**
	 * With a zero ratio the patch buffer term always adds 0 to new-file estimates.
	 */
	private final float patchBufferRatio = 0.0f;
		
	private SizeCalculationManager(){
		
	}
	
	public static SizeCalculationManager getInstance() {
		return instance;
	}
	
	/**
	 * Gets the size of a file after the filters have been applied on the file
	 * @param newFileSize The intial size of the file
	 * @param withCompression indicates if the file should be compressed
	 * @param withSignature indicates if the file should be signature 
	 * @return The size of the file with all filters applied
	 */
	public long getResultSizeForNewFile(long newFileSize, boolean withCompression, boolean withSignature) {
		
		// Example for 1,000,000 bytes: with compression the result is 699,999 plus 0 for the patch
		// buffer, plus about 700 when a signature is requested. Without compression it is
		// 1,000,000 plus about 700.
		long result = 0L;
		if(withCompression){
			result = applyCompressionRatio(newFileSize) + 
			applyCompressionRatio(applyPatchBufferRatio(newFileSize)) +
			(withSignature?applySignatureRatio(newFileSize):0);	
		}
		else{
			result = newFileSize + 
			applyPatchBufferRatio(newFileSize) +
			(withSignature?applySignatureRatio(newFileSize):0);
		}
		return result;
	}



	/**
	 * Gets the size of a changed file after the diff and compression filters have been applied
	 * @param changedFileSize the size of the changed file
	 * @return The size of a file if it had changed and the diff and compression filters had been applied on the size
	 */
	public long getResultSizeForChangedFile(long changedFileSize) {
		
		long result = 0L;
		// Example: 1,000,000 bytes gives a diff of 4,999, then 3,499 after compression.
		long diffSize = applyDiffRatio(changedFileSize);
		result = applyCompressionRatio(diffSize);
		return result;
	}
	
	/**
	 * Gets the available disk space of the store directory
	 * @return the space available in the Store directory or disk
	 */
	public long getAvailableDiskSpace() throws IOException{
		try {
			File storeDir = ServiceLocator.getAgentContinuityConfiguration().getStoreDirectory();
			return DiskUtil.getFreeDiskSpace(storeDir);
		} catch (IOException e) {
			// Only the original message is carried into the new exception.
			throw new IOException(new StringBuilder("Could not retrieve Available disk space for store location. Reason")
					.append(e.getMessage()).toString());
		}
	}


	
	/**
	 * Applies the compression ratio on a size 
	 * @param size - the starting size to which the ratio will be applied
	 * @return The size to which the ratio was applied
	 */
	public long applyCompressionRatio(long size) {
		return applyRatio(size, compressionRatio);
	}
	
	/**
	 * Applies the diff ratio on a size 
	 * @param size - the starting size to which the ratio will be applied
	 * @return The size to which the ratio was applied
	 */
	public long applyDiffRatio(long size) {
		return applyRatio(size, diffRatio);
	}
	
	/**
	 * Applies the signature ratio on a size 
	 * @param size - the starting size to which the ratio will be applied
	 * @return The size to which the ratio was applied
	 */
	public long applySignatureRatio(long size) {
		return applyRatio(size, signatureRatio);
	}
	
	/**
	 * Applies the patch buffer ratio on a size 
	 * @param size - the starting size to which the ratio will be applied
	 * @return The size to which the ratio was applied
	 */
	public long applyPatchBufferRatio(long size){
		return applyRatio(size, patchBufferRatio);
	}
	
	/**
	 * The float ratio is widened to double before multiplying, so 0.7f acts as 0.69999998 and
	 * 1,000,000 yields 699,999. The cast truncates toward zero.
	 */
	private long applyRatio(long size, float percentage){
		return (long)((double) size * percentage);
	}

}
