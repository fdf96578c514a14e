/*
 * Rebuilds a server's configuration from an archive made by the exporter, all inside one
 * transaction. The archive is unzipped into a new temp directory, and the import is refused if a
 * server policy already exists. Next it imports the policies and system settings, saves the server
 * policy as a new portable one, saves the groups and reconciles their users by distinguished name,
 * then links policies to groups by name. The LDAP server is loaded last, only when the archive
 * contains one. Any failure is logged and wrapped in a ServerConfigIOException, and the unzipped
 * directory is always deleted.
 */
package com.welvolin.continuity.server.config;

import com.welvolin.continuity.common.util.io.ZipUtils;
import com.welvolin.continuity.core.config.ServerConfig;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.resource.PolicyDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPServerNotUniqueException;
import com.welvolin.continuity.core.exceptions.stdexceptions.PolicyStoreException;
import com.welvolin.continuity.server.policy.PolicyAssociation;
import com.welvolin.continuity.server.policy.PolicyAssociations;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@SuppressWarnings("unchecked")
@Service
public class ServerConfigImporter {

    private static Logger log = Logger.getLogger(ServerConfigImporter.class);
    private RemotePolicyService policyService;
    private RemoteServerConfigurationService serverConfigurationService;
    private RemoteUserService userService;
    private PolicyDao policyDao;

    @Autowired
    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Autowired
    public void setPolicyService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }


    @Autowired
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    @Autowired
    public void setPolicyDao(PolicyDao policyDao) {
        this.policyDao = policyDao;
    }

    @Transactional
    public void importConfig(File serverConfigFile) {
        File importsDir = null;
        try {
            importsDir = unzip(serverConfigFile);
            // This check comes after unzipping, but the finally block still deletes the directory.
            // The RuntimeException thrown here is caught below, so the caller sees "Unable to
            // import server config - Server has already been configured".
            if (serverConfigurationService.getServerPolicy() != null) {
                throw new RuntimeException("Server has already been configured");
            }

            ServerConfig serverConfig = getServerConfig(new File(importsDir, "serverconfig.xml"));
            // Policies must be imported before the associations step, because that step looks each
            // policy up by name.
            policyService.importPolicies(FileUtils.readFileToByteArray(new File(importsDir, "policies.xml")), new String[]{}, new String[]{});
            importServerProperties(new File(importsDir, "server.properties"));
            // The imported server is always set to PORTABLE, whatever mode the exported policy
            // had. Like the groups below, it is saved as new: its id is the other server's.
            serverConfig.getServerPolicy().setServerMode(ServerMode.PORTABLE);
            serverConfig.getServerPolicy().setId(-1);
            serverConfigurationService.importServerPolicy(serverConfig.getServerPolicy());

            // Groups must exist before policy associations can reference them.
            importServerUserGroups(serverConfig.getGroups());
            importPolicyAssociations(getPolicyAssociations(new File(importsDir, "policyAssociations.xml")));

            File ldapFile = new File(importsDir, "ldap.xml");
            if (ldapFile.exists()) {
                importLdapConfig(ldapFile);
            }

        } catch (Exception e) {
            log.error("Unable to import server config", e);
            throw new ServerConfigIOException("Unable to import server config - " + e.getMessage(), e);
        } finally {
            FileUtils.deleteQuietly(importsDir);
        }
    }

    /**
     * Writes the raw archive bytes to a temp file and passes it to importConfig, then deletes that
     * file whether or not the import succeeds.
     */
    @Transactional
    public void importServerConfiguration(byte[] serverConf) {
        File servConfig = null;
        FileOutputStream fos = null;
        try {
            servConfig = File.createTempFile("serverCfg", ".gz");
            fos = new FileOutputStream(servConfig);
            fos.write(serverConf);

        }
        catch (IOException e) {
            log.error("Unable to save the server config file to disk");
            throw new  ServerConfigIOException("Unable to import server config - " + e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(fos);
        }


        try {
            importConfig(servConfig);
        } finally {
            if (servConfig != null) {
                //noinspection ResultOfMethodCallIgnored
                servConfig.delete();
            }
        }
    }

    /**
     * Every policy and group pair in the file becomes one association. A policy name that is
     * missing or not unique stops the whole import, and so does a group name that is missing.
     */
    private void importPolicyAssociations(PolicyAssociations policyAssociations) {
        for (PolicyAssociation pa : policyAssociations.getPolicies()) {
            for (PolicyGroupKey pgk : pa.getGroups()) {
                Policy policy = null;
                Group group = null;
                try {
                    policy = policyDao.findPolicyByName(pa.getPolicyName());
                    // The group is looked up before the policy's null check, so this call runs
                    // even when the policy does not exist.
                    group = userService.retrieveGroup(pgk.getName());
                    if (policy == null) {
                        log.error("Could not find policy with name " + pa.getPolicyName());
                        throw new RuntimeException("Could not find policy with name " + pa.getPolicyName());
                    }
                    if (group == null) {
                        log.error("Could not find group with name " + pgk.getName());
                        throw new RuntimeException("Could not find group with name " + pgk.getName());
                    }

                } catch (PolicyStoreException e) {
                    log.error("Found non unique policy with name " + pa.getPolicyName());
                    throw new RuntimeException(e);
                }

                policyService.associatePolicyToGroup(policy.getId(), group.getId());
            }
        }
    }


    /**
     * Stores every string property from the file as a system setting, one save call per key. An
     * empty file saves nothing.
     */
    private void importServerProperties(File file) throws IOException {
        Properties properties = new Properties();
        FileInputStream input = new FileInputStream(file);
        try {
            properties.load(input);
            for (String key : properties.stringPropertyNames()) {
                serverConfigurationService.saveSystemSetting(key, properties.getProperty(key));
            }
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * The reader is closed before the save, so it is released even when userService.save throws.
     */
    private void importLdapConfig(File file) throws IOException {
        FileReader fileReader = new FileReader(file);
        XStream xStream = createXStream();
        LDAPServer ldapServer;
        try {
            ldapServer = (LDAPServer) xStream.fromXML(fileReader);
        } finally {
            fileReader.close();
        }
        try {
            userService.save(ldapServer);
        } catch (LDAPServerNotUniqueException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deserialization is limited to XStream's default permitted types plus classes under
     * com.welvolin.continuity and its subpackages. Without this, the XML could name other classes.
     */
    private XStream createXStream() {
        // Sun14ReflectionProvider lets XStream build objects from XML without calling their
        // constructors.
        XStream xStream = new XStream(new Sun14ReflectionProvider(), new XppDriver());
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{"com.welvolin.continuity.**"});
        return xStream;
    }

    /**
     * Groups are always saved as new. A user whose distinguished name already exists on this
     * server takes that user's id, and any other user is marked new with -1. Example: if only
     * "cn=admin" exists locally with id 7, it gets id 7 and the remaining users get -1.
     */
    private void importServerUserGroups(List<Group> groups) {
        for (Group group : groups) {
            group.setId(-1);
            Set<User> users = group.getUsers();
            for (Iterator<User> userIterator = users.iterator(); userIterator.hasNext();) {
                User user = userIterator.next();
                User existingUser = userService.retrieveUser(user.getDistinguishedName());
                if (existingUser == null) {
                    user.setId(-1);
                } else {
                    user.setId(existingUser.getId());
                }
            }
            userService.save(group);
        }
    }

    private File unzip(File serverConfigFile) throws IOException {
        // The directory is named after the current time in milliseconds, inside java.io.tmpdir.
        File importsDir = new File(System.getProperty("java.io.tmpdir"), "" + new Date().getTime());
        ZipUtils.unzip(serverConfigFile, importsDir);
        return importsDir;
    }

    /**
     * If the root element does not describe a ServerConfig, the cast throws ClassCastException.
     * importConfig then wraps that exception.
     */
    private ServerConfig getServerConfig(File file) throws IOException {
        XStream xStream = createXStream();
        FileReader fileReader = new FileReader(file);
        ServerConfig serverConfig;
        try {
            serverConfig = (ServerConfig) xStream.fromXML(fileReader);
        } finally {
            fileReader.close();
        }
        return serverConfig;
    }

    /**
     * Reads policyAssociations.xml with the same restricted XStream as the other imports. If the
     * root is not a PolicyAssociations, a ClassCastException results.
     */
    private PolicyAssociations getPolicyAssociations(File policyAssociationsFile) throws IOException {
        XStream xStream = createXStream();
        FileReader fileReader = new FileReader(policyAssociationsFile);
        PolicyAssociations policies;
        try {
            policies = (PolicyAssociations) xStream.fromXML(fileReader);
        } finally {
            fileReader.close();
        }
        return policies;
    }
}
