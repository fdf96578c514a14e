package com.welvolin.continuity.util.datahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.store.ContainerUtils;

import java.io.File;
import java.io.FileFilter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatastoreGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void clonesUserThreeIntoANewDatastore() throws Exception {
		DataHealthUtilityTest.clearSettings();
		File store = TestDatastore.create(folder.newFolder("store"));
		File work = folder.newFolder("work");

		DatastoreGenerator.main(new String[] { "--datahealth.containers.data.dir=" + store.getAbsolutePath(),
				"--datahealth.working.dir=" + work.getAbsolutePath(), "--datastore.generator.count=2" });

		File[] generated = work.listFiles((FileFilter) new PrefixFileFilter("generated-datastore-"));
		assertEquals(1, generated.length);
		File serverDb = new File(generated[0], "hotcopy/derby/server");
		Connection connection = DriverManager.getConnection("jdbc:derby:" + serverDb.getAbsolutePath());
		try {
			ResultSet users = connection.createStatement().executeQuery("select id from L_USER where id > 5");
			int count = 0;
			while (users.next()) {
				count++;
				int id = users.getInt(1);
				assertTrue(new File(ContainerUtils.getContainer(new File(generated[0], "hotcopy/containers").getPath(), id), "db").isDirectory());
				assertTrue(ContainerUtils.getContainer(new File(generated[0], "containers").getPath(), id, "data").isDirectory());
			}
			assertEquals(2, count);
		} finally {
			connection.close();
			try {
				DriverManager.getConnection("jdbc:derby:" + serverDb.getAbsolutePath() + ";shutdown=true");
			} catch (SQLException e) {
				// shut down
			}
		}
	}
}
