/*
 * Answers NTFS change journal queries for a drive letter by creating a new NTFSChangeJournalImpl
 * on each call and wrapping any ChangeJournalException in NTFSChangeJournalException. Journal
 * metadata is turned into the service type through VolumeChangeJournalAdapter. The two record
 * calls take an iterable of ExtendedUsnRecord and filter it with a RecordPredicate inside a
 * BatchIterator, which groups matching records into RecordBatch objects of up to 1000. Each call
 * then wraps the iterator in a RemoteIteratorImpl, exports it over RMI and returns the stub, so
 * callers page through the batches remotely.
 */
package com.welvolin.continuity.agent.service.ntfschangejournal;

import com.welvolin.continuity.agent.service.RemoteIterator;
import com.welvolin.continuity.agent.service.RemoteIteratorImpl;
import com.welvolin.util.ntfschangejournal.ChangeJournalException;
import com.welvolin.util.ntfschangejournal.NTFSChangeJournal;
import com.welvolin.util.ntfschangejournal.NTFSChangeJournalImpl;
import com.welvolin.util.ntfschangejournal.path.RecordBatch;
import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;

import java.io.Serializable;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class NTFSChangeJournalServiceImpl implements NTFSChangeJournalService {
	
    public static final Logger log = Logger.getLogger(NTFSChangeJournalServiceImpl.class);
    /**
     * These static fields are shared by all instances and calls; the records calls do not use
     * them and export their own iterator through local variables instead.
     */
    private static RemoteIterator remoteIterator;
    private static RemoteIteratorImpl remoteIteratorImpl;

    @Override
	public VolumeChangeJournal getChangeJournal(String driveLetter) throws NTFSChangeJournalException {
		
		try {
			
			log.info("Getting change journal for drive: " + driveLetter);
			com.welvolin.util.ntfschangejournal.NTFSChangeJournal ntfsChangeJournal = new com.welvolin.util.ntfschangejournal.NTFSChangeJournalImpl();
			com.welvolin.util.ntfschangejournal.VolumeChangeJournal changeJournal = ntfsChangeJournal.getChangeJournal(driveLetter);
			// Copies the util journal's drive letter, journal ID and first, min, max and next USN
			// into the service-level type. The adapter rejects a null journal.
			return VolumeChangeJournalAdapter.adapt(changeJournal);
		} catch (ChangeJournalException e) {
			
			throw new NTFSChangeJournalException("Failed to get change journal for drive: " + driveLetter, e);
		}
	}

	@Override
	public boolean changeJournalSupported(String driveLetter) throws NTFSChangeJournalException {
		
		try {
			
			log.info("Checking if change journal is supported for drive: " + driveLetter);
			com.welvolin.util.ntfschangejournal.NTFSChangeJournal ntfsChangeJournal = new com.welvolin.util.ntfschangejournal.NTFSChangeJournalImpl();
			return ntfsChangeJournal.isChangeJournalSupported(driveLetter);
		} catch (ChangeJournalException e) {
			
			throw new NTFSChangeJournalException("Failed to check if change journal is supported for drive: " + driveLetter, e);
		}
	}
	
	@Override
	public boolean changeJournalExists(String driveLetter) throws NTFSChangeJournalException {
		
		try {
			
			log.info("Checking if change journal exists for drive: " + driveLetter);
			com.welvolin.util.ntfschangejournal.NTFSChangeJournal ntfsChangeJournal = new com.welvolin.util.ntfschangejournal.NTFSChangeJournalImpl();
			return ntfsChangeJournal.changeJournalExists(driveLetter);
		} catch (ChangeJournalException e) {
			
			throw new NTFSChangeJournalException("Failed to check if change journal exists for drive: " + driveLetter, e);
		}
	}

	@Override
	public long getRootFrn(String driveLetter) throws NTFSChangeJournalException {
		
		try {
			
			log.info("Getting change journal root FRN for drive: " + driveLetter);
			com.welvolin.util.ntfschangejournal.NTFSChangeJournal ntfsChangeJournal = new com.welvolin.util.ntfschangejournal.NTFSChangeJournalImpl();
			// Loads the whole journal description and returns only its root FRN.
			return ntfsChangeJournal.getChangeJournal(driveLetter).getRootFRN();
		} catch (ChangeJournalException e) {
			
			throw new NTFSChangeJournalException("Failed to get change journal root FRN for drive: " + driveLetter, e);
		}
	}

    /**
     * Gets the MFT records between the specified low and high USN.
     * 
     * @param driveLetter the drive letter
     * @param lowUsn the low USN
     * @param highUsn the high USN
     * @param directoriesOnly if this is <code>true</code> then only directories should 
     *    be included otherwise directories and files should be included
     * @return the MFT records, in batches
     * @throws NTFSChangeJournalException if the MFT records cannot be retrieved
     */
   @Override
    public RemoteIterator<RecordBatch> getMFTRecords(String driveLetter, long lowUsn, long highUsn, boolean directoriesOnly) throws NTFSChangeJournalException {
        
    	try {
            
    		log.info("Getting MFT records for drive: " + driveLetter + ", lowUsn: " + lowUsn + ", highUsn: " + highUsn + ", directoriesOnly: " + directoriesOnly);
    		NTFSChangeJournal ntfsChangeJournal = new NTFSChangeJournalImpl();
    		com.welvolin.util.ntfschangejournal.VolumeChangeJournal volumeChangeJournal = ntfsChangeJournal.getChangeJournal(driveLetter);
    		// The MFT iterator is bounded by lowUsn and highUsn at the source, and directoriesOnly
    		// is applied afterwards, record by record, through the predicate.
    		Iterable<ExtendedUsnRecord> records = volumeChangeJournal.mftIterator(lowUsn, highUsn);       
           
            RemoteIteratorImpl remoteIteratorImpl = new RemoteIteratorImpl(new BatchIterator(records.iterator(), new DirectoriesOnlyPredicate(directoriesOnly)));
            // Port 0 lets RMI choose the port. The caller receives the exported stub rather than
            // the local RemoteIteratorImpl.
            return (RemoteIterator)UnicastRemoteObject.exportObject(remoteIteratorImpl, 0);
            
        } catch (Exception e) {
        	
        	// Any Exception is wrapped, including a failure from the RMI export, not only
        	// ChangeJournalException.
        	throw new NTFSChangeJournalException("Failed to get MFT records for drive: "+driveLetter, e);
        }
    }

    /**
     * Gets the USN journal records greater than or equal to the specified low USN.
     * 
     * @param driveLetter the drive letter
     * @param lowUsn the low USN
     * @return the journal records, in batches
     * @throws NTFSChangeJournalException if the journal records cannot be retrieved
     */
   @Override
    public RemoteIterator<RecordBatch> getJournalRecords(String driveLetter, long lowUsn) throws NTFSChangeJournalException {
    	try {
    		
    		log.info("Getting journal records for drive: " + driveLetter + ", lowUsn: " + lowUsn);
    		com.welvolin.util.ntfschangejournal.NTFSChangeJournal ntfsChangeJournal = new com.welvolin.util.ntfschangejournal.NTFSChangeJournalImpl();
    		com.welvolin.util.ntfschangejournal.VolumeChangeJournal volumeChangeJournal = ntfsChangeJournal.getChangeJournal(driveLetter);
    		// Unlike the MFT call, the journal iterator takes no bounds, so every record is read
    		// and LowUsnPredicate drops the older ones. For example, with lowUsn 500 a record with
    		// USN 499 is skipped and one with USN 500 is kept.
    		Iterable<ExtendedUsnRecord> records = volumeChangeJournal.journalIterator();
    		RemoteIteratorImpl remoteIteratorImpl = new RemoteIteratorImpl(new BatchIterator(records.iterator(), new LowUsnPredicate(lowUsn)));
            return (RemoteIterator) UnicastRemoteObject.exportObject(remoteIteratorImpl, 0);
        } catch (Exception e) {
        	
        	throw new NTFSChangeJournalException("Failed to get journal records for drive: "+driveLetter, e);
        }
    }

    /**
     * Filter applied to each record before it goes into a batch. A record that returns false is
     * consumed from the source but does not count toward the batch size.
     */
    private interface RecordPredicate {
        boolean evaluate(ExtendedUsnRecord u);
    }
    
    private static class DirectoriesOnlyPredicate implements RecordPredicate {
        private boolean directoriesOnly;

        private DirectoriesOnlyPredicate(boolean directoriesOnly) {
          this.directoriesOnly = directoriesOnly;
        }

        public boolean evaluate(ExtendedUsnRecord u) {
          // When directoriesOnly is false every record passes; when it is true only records whose
          // isDirectory is true pass.
          return !directoriesOnly || u.isDirectory();
        }
    }

    private static class LowUsnPredicate implements RecordPredicate {
        private long lowUsn;

        private LowUsnPredicate(long lowUsn) {
          this.lowUsn = lowUsn;
        }

        public boolean evaluate(ExtendedUsnRecord u) {
          // The lower bound is inclusive, so a record whose USN equals lowUsn is kept.
          return u.getUSN() >= lowUsn;
        }
    }
    
    /**
     * Turns a flat record stream into batches. hasNext does all the reading and next only returns
     * what hasNext built, so each next must be preceded by a hasNext call.
     */
    private static class BatchIterator implements Iterator<RecordBatch>, Serializable {

        private static final int BATCH_SIZE = 1000;

        private Iterator<ExtendedUsnRecord> records;
        private RecordPredicate recordPredicate;

        /**
         * Holds the batch built by the latest hasNext call, and is null until hasNext has run.
         */
        private RecordBatch batch;

        private BatchIterator(Iterator<ExtendedUsnRecord> records, RecordPredicate recordPredicate) {
            this.records = records;
            this.recordPredicate = recordPredicate;
        }

        public boolean hasNext() {
            // Every call starts a new batch, so calling hasNext twice without next discards the
            // first batch, whose records have already been taken from the source.
            batch = new RecordBatch(BATCH_SIZE);
            // Stops when the source runs out or the batch reports full. Because rejected records
            // are read but not kept, one batch may need far more than 1000 source records.
            while (records.hasNext() && !batch.isFull()) {
                ExtendedUsnRecord u = records.next();
                if (recordPredicate.evaluate(u)) {
                    batch.add(u);
                }
            }
            // An empty batch means the source ran out with no match, which ends iteration. A full
            // batch does not promise that more records remain, so the following hasNext may return
            // false.
            return batch.length() > 0;
        }

        public RecordBatch next() {
            // Returns the same batch object on repeated calls and never advances the source.
            return batch;
        }

        public void remove() {
            throw new UnsupportedOperationException("remove not supported");
        }
    }
}
