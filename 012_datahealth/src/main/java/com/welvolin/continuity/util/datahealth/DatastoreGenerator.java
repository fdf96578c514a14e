/*
 * Builds a larger test datastore from an existing one. It first makes the working copy of the hot
 * copy database, copies the seed container tree, and then registers the requested number of
 * containers through serverDao. For each new container it copies container 3's database and data
 * directories. Afterwards it copies the working hot copy into the new datastore, closes the data
 * source, removes the working copy, and closes the context. The order matters: the sample database
 * directory lives inside the working copy, so the copy must exist before the loop and be removed
 * only after the final copy.
 */
package com.welvolin.continuity.util.datahealth;

import static com.welvolin.continuity.util.datahealth.Constants.CONFIG_FILE_NAME;
import static com.welvolin.continuity.util.datahealth.Constants.HOTCOPY_LOCATION;
import static com.welvolin.continuity.util.datahealth.Constants.PROCESS_ID_FORMAT;
import static com.welvolin.continuity.util.datahealth.Constants.PROPERTY_DATASTORE_GENERATOR_COUNT;
import static com.welvolin.continuity.util.datahealth.Constants.SPRING_CONTEXT_CONFIG_PATH;

import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.util.datahealth.container.HotCopyManager;
import com.welvolin.continuity.util.datahealth.event.ScanFinishEvent;
import com.welvolin.continuity.util.datahealth.event.ScanStartEvent;
import com.welvolin.continuity.util.datahealth.event.ServerPostProcessingEvent;
import com.welvolin.continuity.util.datahealth.server.Container;
import com.welvolin.continuity.util.datahealth.server.ServerDao;
import com.welvolin.continuity.util.datahealth.utils.ConfigUtils;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Utility that generates a new DATASTORE from a seed catalog.
 */
public class DatastoreGenerator {

	public static void main(String[] args) {
		try {
			ConfigUtils.loadConfigProperties(new File(CONFIG_FILE_NAME));
			ConfigUtils.loadConfigProperties(args);

			// Defaults to 100 containers. A non-numeric value throws NumberFormatException, which
			// the catch below turns into exit status -1.
			int newContainerCount = new Integer(System.getProperty(PROPERTY_DATASTORE_GENERATOR_COUNT, "100")); //$NON-NLS-1$
			ApplicationContext applicationContext = new ClassPathXmlApplicationContext(SPRING_CONTEXT_CONFIG_PATH);
			Config config = (Config) applicationContext.getBean("dataHealthConfig");
			HotCopyManager hotCopyManager = (HotCopyManager) applicationContext.getBean("hotCopyManager");
			// The event objects are passed straight as method arguments here, not posted on the
			// event bus.
			hotCopyManager.createCopyOfHotCopyDb(new ScanStartEvent());

			// Create new directories for generated datastore
			File result = new File(config.getWorkingDir(), "generated-datastore-"
					+ PROCESS_ID_FORMAT.format(new Date()));
			File newDataDir = new File(result, "containers");
			File newHotCopyDir = new File(result, HOTCOPY_LOCATION);
			File newHotCopyContainerDBDir = new File(newHotCopyDir, "containers");

			// Copy 'seed' container tree to new datastore
			FileUtils.copyDirectory(new File(config.getDataStoreDir(), "containers"), newDataDir);
			ServerDao serverDao = (ServerDao) applicationContext.getBean("serverDao");

			// Container 3 serves as the template copied for every new container.
			File sampleContainerDBDir = ContainerUtils.getContainer(config.getHotCopyContainerDbDir().getAbsolutePath(),
					3);
			// The data-side sample is read from the original datastore, not from the new copy.
			File sampleContainerDataDir = ContainerUtils.getContainer(new File(config.getDataStoreDir(), "containers")
					.getAbsolutePath(), 3);

			for (int i = 0; i < newContainerCount; i++) {

				System.out.println(String.format("Generating new container '%s' of '%s'", i + 1, newContainerCount));

				// The name is the decimal text of a random long with its first character dropped.
				// For example, "-4821" becomes "4821", while a positive "4821" becomes "821".
				Container container = serverDao.create(StringUtils.substring(""
						+ UUID.randomUUID().getMostSignificantBits(), 1));
				// The parent of each target path is passed because copyDirectoryToDirectory
				// creates, inside the destination, a child named after the source directory.
				FileUtils.copyDirectoryToDirectory(sampleContainerDBDir,
						ContainerUtils.getContainer(newHotCopyContainerDBDir.getAbsolutePath(),
								container.getId().intValue()).getParentFile());
				FileUtils.copyDirectoryToDirectory(sampleContainerDataDir,
						ContainerUtils.getContainer(newDataDir.getAbsolutePath(), container.getId().intValue())
								.getParentFile());

			}

			// Runs after the loop, so everything the loop left in the working copy is merged into
			// the new hotcopy directory.
			FileUtils.copyDirectory(config.getCopyOfHotCopyDir(), newHotCopyDir);
			// The data source is closed before the working copy it sits beside is deleted.
			serverDao.closeDataSource(new ScanFinishEvent());
			hotCopyManager.removeCopyOfHotCopyDb(new ServerPostProcessingEvent());

			System.out.println("Newly created datastore: " + result.getAbsolutePath());
			((ConfigurableApplicationContext) applicationContext).close();

		} catch (Exception e) {
			// No cleanup runs here, so a failure leaves any partly generated directory in the
			// working directory.
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
