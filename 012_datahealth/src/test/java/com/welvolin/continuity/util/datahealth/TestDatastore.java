package com.welvolin.continuity.util.datahealth;

import com.welvolin.continuity.core.store.ContainerUtils;
import com.google.common.hash.Hashing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

/**
 * Test data: a server data store laid out as the server lays it out, with its hot copy made by Derby's
 * backup procedure as the server's BackupDerbyDatabaseImpl does. Users 1 and 2 belong to the
 * 'Application' group, 3 (alice) is healthy, 4 (bob) is damaged: one data file missing, one cut
 * short (size), one with a changed byte (MD5); 5 (carol) is deleted. Run as a program it makes the
 * data store in the directory given as its argument.
 */
public class TestDatastore {

	public static void main(String[] args) throws Exception {
		System.out.println("Data store made: " + create(new File(args[0])).getAbsolutePath());
	}

	public static File create(File root) throws Exception {
		File containers = new File(root, "containers");
		File hotcopy = new File(root, "hotcopy");
		Connection server = open(new File(root, "database/server"));
		execute(server, "CREATE TABLE L_GROUP (ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), "
				+ "DN VARCHAR(512) NOT NULL, DISPLAY_NAME VARCHAR(512), QUOTA_SIZE BIGINT, QUOTA_USED BIGINT, "
				+ "LAST_REFRESH TIMESTAMP, DELETED INTEGER DEFAULT 0, PRIMARY KEY (ID))");
		execute(server, "CREATE TABLE L_USER (ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), "
				+ "DN VARCHAR(512) NOT NULL UNIQUE, DISPLAY_NAME VARCHAR(512), GROUP_ID INTEGER NOT NULL REFERENCES L_GROUP(ID), "
				+ "USE_GROUP_QUOTA SMALLINT DEFAULT 1, QUOTA_SIZE BIGINT, QUOTA_USED BIGINT, LAST_REFRESH TIMESTAMP, "
				+ "ACTIVE SMALLINT DEFAULT 1, PRIVATE_KEY VARCHAR (32672) FOR BIT DATA, USER_KEY VARCHAR (32672) FOR BIT DATA, "
				+ "STATIC_KEY VARCHAR (32672) FOR BIT DATA, CLEAR_REQUESTED SMALLINT DEFAULT 0, "
				+ "CLEAR_REQUESTED_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP, CLEARED SMALLINT DEFAULT 1, "
				+ "CLEARED_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP, RESET_DATE TIMESTAMP, VERSION INTEGER DEFAULT 2, "
				+ "DELETED INTEGER DEFAULT 0, CURRENT_AGENT_VERSION VARCHAR(20), CURRENT_AGENT_BUILDID VARCHAR(20), "
				+ "LAST_ACTIVATED_DATE TIMESTAMP, ORIGINAL_FILE_BACKUP_SIZE BIGINT DEFAULT 0 NOT NULL, "
				+ "ENCRYPTION_ENABLED SMALLINT DEFAULT 0, GEOLOCATE_ENABLED SMALLINT DEFAULT 0, AUTOREVOKE_ENABLED SMALLINT DEFAULT 0, "
				+ "AUTOREVOKE_DAYS SMALLINT DEFAULT 30, SECURE_WIPE_STATE SMALLINT DEFAULT 1 NOT NULL, STATE_UPDATE_DATE TIMESTAMP, "
				+ "PAIRING_ID VARCHAR(128), PRIMARY KEY (ID))");
		PreparedStatement group = server.prepareStatement("INSERT INTO L_GROUP (DN, DISPLAY_NAME, QUOTA_SIZE, QUOTA_USED) VALUES (?, ?, 1000000000, 0)");
		for (String name : new String[] { "Application", "Staff" }) {
			group.setString(1, name);
			group.setString(2, name);
			group.executeUpdate();
		}
		PreparedStatement user = server.prepareStatement("INSERT INTO L_USER (DN, DISPLAY_NAME, GROUP_ID, QUOTA_SIZE, QUOTA_USED, LAST_REFRESH, DELETED) VALUES (?, ?, ?, 0, 0, ?, ?)");
		String[] names = { "SysAdmin", "Administrator", "alice", "bob", "carol" };
		for (int i = 0; i < names.length; i++) {
			user.setString(1, names[i]);
			user.setString(2, names[i]);
			user.setInt(3, i < 2 ? 1 : 2);
			user.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			user.setInt(5, i == 4 ? 1 : 0);
			user.executeUpdate();
		}
		container(containers, hotcopy, 3, false);
		container(containers, hotcopy, 4, true);
		backup(server, new File(hotcopy, "derby"));
		shutdown(new File(root, "database/server"));
		return root;
	}

	private static void container(File containers, File hotcopy, int userId, boolean damaged) throws Exception {
		File fp = ContainerUtils.getContainer(containers.getAbsolutePath(), userId);
		File data = new File(fp, "data");
		Connection db = open(new File(fp, "db"));
		execute(db, "CREATE TABLE Folders(ID INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,Path VARCHAR(1024) NOT NULL,Level INT NOT NULL)");
		execute(db, "CREATE TABLE Files (ID INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,Folder INT NOT NULL,Name VARCHAR(256) NOT NULL)");
		execute(db, "CREATE TABLE CheckPointList(ID INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,CheckPointID INT NOT NULL,DateTime TIMESTAMP NOT NULL,EncryptionKeyID VARCHAR(64))");
		execute(db, "CREATE TABLE FileCheckPoints (ID INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,CheckPointID INT NOT NULL,File INT NOT NULL,"
				+ "Size BIGINT NOT NULL,Signature CHAR(32) NOT NULL,SignatureHash CHAR(32),Version INT NOT NULL,Parent INT NOT NULL,"
				+ "FileSize BIGINT NOT NULL,Compressed CHAR,Deleted CHAR,CreatedDate TIMESTAMP,ModifiedDate TIMESTAMP)");
		execute(db, "INSERT INTO Folders (Path, Level) VALUES ('C:\\Users\\user\\Documents', 3)");
		execute(db, "INSERT INTO CheckPointList (CheckPointID, DateTime) VALUES (1, CURRENT_TIMESTAMP)");
		String[] files = { "report.doc", "notes.txt", "photo.jpg", "old.txt" };
		PreparedStatement file = db.prepareStatement("INSERT INTO Files (Folder, Name) VALUES (1, ?)");
		PreparedStatement checkpoint = db.prepareStatement("INSERT INTO FileCheckPoints (CheckPointID, File, Size, Signature, Version, Parent, "
				+ "FileSize, Compressed, Deleted, CreatedDate) VALUES (1, ?, ?, ?, 1, 0, ?, 'N', ?, CURRENT_TIMESTAMP)");
		for (int id = 1; id <= files.length; id++) {
			file.setString(1, files[id - 1]);
			file.executeUpdate();
			byte[] content = ("contents of " + files[id - 1] + " for user " + userId).getBytes("UTF-8");
			checkpoint.setInt(1, id);
			checkpoint.setLong(2, content.length);
			checkpoint.setString(3, Hashing.md5().hashBytes(content).toString().toUpperCase());
			checkpoint.setLong(4, content.length);
			// the deleted checkpoint has no data file, and the scan must not report it
			checkpoint.setString(5, id == 4 ? "Y" : "N");
			checkpoint.executeUpdate();
			if (id != 4) {
				File stored = new File(data, ContainerUtils.getLocation(1, id, "V1"));
				FileUtils.writeByteArrayToFile(stored, content);
			}
		}
		if (damaged) {
			FileUtils.forceDelete(new File(data, ContainerUtils.getLocation(1, 1, "V1")));
			RandomAccessFile shortFile = new RandomAccessFile(new File(data, ContainerUtils.getLocation(1, 2, "V1")), "rw");
			shortFile.setLength(5);
			shortFile.close();
			RandomAccessFile changedFile = new RandomAccessFile(new File(data, ContainerUtils.getLocation(1, 3, "V1")), "rw");
			changedFile.write('X');
			changedFile.close();
		}
		File backupLocation = ContainerUtils.getContainer(new File(hotcopy, "containers").getAbsolutePath(), userId);
		backup(db, backupLocation);
		shutdown(new File(fp, "db"));
		Properties metadata = new Properties();
		metadata.setProperty("checkpointid", "1");
		FileOutputStream out = new FileOutputStream(new File(backupLocation, "metadata.properties"));
		metadata.store(out, "");
		out.close();
	}

	private static Connection open(File database) throws SQLException {
		database.getParentFile().mkdirs();
		return DriverManager.getConnection("jdbc:derby:" + database.getAbsolutePath() + ";create=true");
	}

	private static void execute(Connection connection, String sql) throws SQLException {
		Statement statement = connection.createStatement();
		statement.execute(sql);
		statement.close();
	}

	private static void backup(Connection connection, File directory) throws SQLException, IOException {
		directory.mkdirs();
		CallableStatement call = connection.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)");
		call.setString(1, directory.getCanonicalPath());
		call.execute();
		call.close();
		connection.close();
	}

	private static void shutdown(File database) {
		try {
			DriverManager.getConnection("jdbc:derby:" + database.getAbsolutePath() + ";shutdown=true");
		} catch (SQLException e) {
			// Derby reports a completed shutdown as an SQLException
		}
	}
}
