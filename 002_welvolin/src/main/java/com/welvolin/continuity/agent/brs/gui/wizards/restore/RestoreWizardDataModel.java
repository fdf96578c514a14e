/*
 * Holds the restore wizard's choices and saves them as a new restore set. load fills checkpoints
 * from the shared restore client, so it must run before getCheckpoints or getLatestCheckPoint are
 * used. save writes inside one JDBC transaction and takes one of two paths, chosen by
 * localMediaRestore. A server restore stores the set, the chosen checkpoint if there is one, and
 * the file selection registry; a local media restore stores the set with its media path only. Both
 * paths serialize fileDestination into the set.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionRegistry;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreCheckpointManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreSetManager;
import com.welvolin.continuity.agent.brs.managers.selection.FileSelectionRegistryDelegate;
import com.welvolin.continuity.agent.brs.managers.selection.FileSelectionRegistryManager;
import com.welvolin.continuity.agent.brs.managers.selection.impl.ServerSourceRegistryDelegate;
import com.welvolin.continuity.agent.brs.restore.RestoreSetState;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk;
import com.welvolin.continuity.agent.net.RecordSetInjector;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.client.common.util.SystemUtil;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.restore.RestoreClient;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.util.FileDestination;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class RestoreWizardDataModel {


	// Transient data.Model--------------------------------------------------------
	protected CheckPoint selectedCheckPoint;
	protected FileDestination fileDestination;
	protected FileSelectionRegistry fileSelectionRegistry;


	/**
	 * Null until load runs; each call to load replaces it with a new list.
	 */
	protected List<CheckPoint> checkpoints;

	protected ShortcutMappings shortcutMappings;


	/**
	 * Chooses the branch in save. When it is true, localMediaRestoreLocation must be set before
	 * save, which reads its absolute path.
	 */
	protected boolean localMediaRestore;
	private File localMediaRestoreLocation;




	// Getters & Setters ----------------------------------------------------------
	public CheckPoint getSelectedCheckPoint() {
		return selectedCheckPoint;
	}

	public void setSelectedCheckPoint(CheckPoint selectedCheckPoint) {
		this.selectedCheckPoint = selectedCheckPoint;
	}

	public FileDestination getFileDestination() {
		return fileDestination;
	}

	public void setFileDestination(FileDestination fileDestination) {
		this.fileDestination = fileDestination;
	}

	public FileSelectionRegistry getFileSelectionRegistry() {
		return fileSelectionRegistry;
	}

	public void setFileSelectionRegistry(FileSelectionRegistry fileSelectionRegistry) {
		this.fileSelectionRegistry = fileSelectionRegistry;
	}

	public List<CheckPoint> getCheckpoints() {
		return checkpoints;
	}

	/**
	 * Returns the last element, so it is the newest only if the checkpoints arrived in time order;
	 * an empty list gives null.
	 */
	public CheckPoint getLatestCheckPoint() {
		if (checkpoints.size() > 0) {
			return checkpoints.get(checkpoints.size() - 1);
		}
			
		return null;
	}


	public ShortcutMappings getShortcutMappings() {
		return shortcutMappings;
	}

	public void setShortcutMappings(ShortcutMappings shortcutMappings) {
		this.shortcutMappings = shortcutMappings;
	}



	public boolean isLocalMediaRestore() {
		return localMediaRestore;
	}

	public void setLocalMediaRestore(boolean localMediaRestore) {
		this.localMediaRestore = localMediaRestore;
	}

	public void setLocalMediaRestoreLocation(File localMediaRestoreLocation) {
		this.localMediaRestoreLocation = localMediaRestoreLocation;
	}
	
	public File getLocalMediaRestoreLocation() {
		return localMediaRestoreLocation;
	}







	/**
	 * Starts from a fresh list and hands it to the injector passed to listCheckPoints. Nothing is
	 * returned, so the result is whatever ends up in checkpoints.
	 */
	public void load(BrsClientListener clientListener) throws RequestFailedException, ClientException {
		this.checkpoints = new Vector<CheckPoint>();

		RecordSetInjector<CheckPoint> recordSetInjector = new RecordSetInjector<CheckPoint>(this.checkpoints);

		RestoreClient client = ClientSingleton.getRestoreClient();
		client.listCheckPoints(recordSetInjector, clientListener);
	}

	/**
	 * SQLException comes from the database layer, and an IOException from serializing the
	 * destination is rethrown as an IllegalStateException.
	 */
	public void save() throws SQLException {

		FileDestination fileDestination = this.getFileDestination();

		Connection con = DAOConnectionManager.getConnection();

		try {

			// Turns off auto-commit so the restore set and its related rows are committed together
			// at the end.
			con.setAutoCommit(false);

			// Create new restore Set
			if (!localMediaRestore) {

				// On the server restore path the file selection registry must be set, since its
				// search text and selections are saved; the checkpoint may be null.
				CheckPoint checkPoint = this.getSelectedCheckPoint();
				FileSelectionRegistry fileSelectionRegistry = this.getFileSelectionRegistry();

				RestoreSetPL restoreSet = new RestoreSetPL();
				restoreSet.setState(RestoreSetState.OPEN.getId());
				restoreSet.setTimestamp(new Date().getTime());
				// The destination is stored as the serialized bytes of the whole object.
				restoreSet.setDestination(SystemUtil.getBytesForObject(fileDestination));
				restoreSet.setSearchText(fileSelectionRegistry.getSearchText());
				// The insert returns the generated key. Its id is copied back into restoreSet so
				// that the registry delegate below is built from a set that carries its id.
				RestoreSetPLPk restoreSetPLPk = RestoreSetManager.insert(restoreSet);
				restoreSet.setId(restoreSetPLPk.getId());

				// When no checkpoint is selected, no checkpoint row is written.
				if (checkPoint != null) {
					RestoreCheckpointPL restoreCheckpoint = new RestoreCheckpointPL();
					restoreCheckpoint.setId(checkPoint.getID());
					restoreCheckpoint.setIdRestoreSet(restoreSetPLPk.getId());
					// Stores the checkpoint time as epoch milliseconds, the same unit as the set's
					// own timestamp.
					restoreCheckpoint.setTimestamp(checkPoint.getTimeStamp().getTime());
					RestoreCheckpointManager.insert(restoreCheckpoint);
				}
				
				// Saves the selected files through a delegate bound to the restore set just
				// created.
				FileSelectionRegistryDelegate delegate = new ServerSourceRegistryDelegate(restoreSet);
				FileSelectionRegistryManager fileSelectionRegistryManager = new FileSelectionRegistryManager(delegate);
				fileSelectionRegistryManager.saveFileSelectionRegistry(fileSelectionRegistry);

			}

			else {
				// On the local media path no checkpoint row is written; the set records the flag
				// and the media location instead.
				RestoreSetPL restoreSet = new RestoreSetPL();
				// No FileSelectionRegistry is saved for a local media restore.
				restoreSet.setState(RestoreSetState.OPEN.getId());
				restoreSet.setTimestamp(new Date().getTime());
				restoreSet.setDestination(SystemUtil.getBytesForObject(fileDestination));
				restoreSet.setLocalMediaRestore(true);
				// The absolute form is stored so the path keeps its meaning whatever the working
				// directory is.
				restoreSet.setLocalMediaPath(localMediaRestoreLocation.getAbsolutePath());
				RestoreSetPLPk restoreSetPLPk = RestoreSetManager.insert(restoreSet);
				restoreSet.setId(restoreSetPLPk.getId());				
			}

			// Commits only after every insert in the chosen branch has returned.
			con.commit();

		}
		catch (IOException e) {
			// The message names the destination that could not be serialized.
			throw new IllegalStateException("File destination could not be converted into bytes for persistance. FileDestination: "
					+ fileDestination);
		}
		finally {
			con.rollback();
			con.setAutoCommit(true);
		}
	}
}
