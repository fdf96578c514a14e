/*
 * Spring context loader that runs startup checks as soon as the parent application context is
 * loaded. It takes the server configuration bean from that parent and validates the main data
 * directory, the containers data directory and the containers database directory, in that order.
 * It then runs the composite version migrator. Any exception from these steps is logged as fatal
 * and ends the JVM with exit status 1, so startup does not go on after a failed check.
 */
package com.welvolin.continuity.server;

import com.welvolin.continuity.common.util.spring.context.ContextUtils;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.migration.CompositeVersionVersionMigrator;
import com.welvolin.continuity.server.migration.DataDirectoryValidator;
import com.welvolin.continuity.server.migration.VersionMigrator;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.ContextLoader;

public class WelvolinContextLoader extends ContextLoader {

	private static final Logger LOG = Logger.getLogger(WelvolinContextLoader.class);

    @Override
    protected ApplicationContext loadParentContext(ServletContext servletContext) throws BeansException {
        ApplicationContext parent = super.loadParentContext(servletContext);
        try {
            // The checks need beans from the parent context, so they run only after super has
            // loaded it.
            afterParentContextLoaded(parent);
        } catch (Exception e) {
            String message = "A fatal error occur while starting up the server. The server will be shutdown!";
            LOG.fatal(message, e);
            // System.exit stops the whole JVM, including anything else running in the same
            // container, not just this web application.
            System.exit(1);
        }

        return parent;
    }
    
    /**
     * Validation comes before migration, so the migrator only runs once all three directories have
     * passed their checks.
     */
    private void afterParentContextLoaded(ApplicationContext parent) {
        ServerContinuityConfiguration configuration = getConfiguration(parent);
        validateDataDirectory(configuration);
        migrateToNewestVersion(configuration);
    }


    private void validateDataDirectory(ServerContinuityConfiguration configuration) {
    	final DataDirectoryValidator dataDirectoryValidator = new DataDirectoryValidator(configuration.getDataDirectory());
    	dataDirectoryValidator.validate();    	
    	
    	final DataDirectoryValidator containersDataDirectory = new DataDirectoryValidator(configuration.getContainersDataDirectory());
    	containersDataDirectory.validate();
    	
    	final DataDirectoryValidator containersDatabaseDirectory = new DataDirectoryValidator(configuration.getContainersDatabaseDirectory());
    	containersDatabaseDirectory.validate();    	
    }
    
    private void migrateToNewestVersion(ServerContinuityConfiguration configuration) {
        VersionMigrator versionMigrator = new CompositeVersionVersionMigrator(configuration);
        versionMigrator.migrate();
    }

    private ServerContinuityConfiguration getConfiguration(ApplicationContext parent) {
        return ContextUtils.getSingleBeanOfType(parent, ServerContinuityConfiguration.class);
    }

}
