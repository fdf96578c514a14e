/*
 * Packs this server's configuration into one zip archive and returns it as bytes. Each builder
 * method writes one file into a shared directory under java.io.tmpdir. The files cover the groups
 * and server policy as XML, the exported policies, policy-to-group associations, the filtered
 * system settings, and, only in integrated mode, the LDAP server. Because the file names are fixed
 * and the directory is shared, exportConfig is synchronized so that two exports never write the
 * same files at once. A NoGroupsConfiguredException reaches the caller unchanged, and every other
 * failure is logged and wrapped in a ServerConfigIOException.
 */
package com.welvolin.continuity.server.config;

import com.welvolin.continuity.common.util.io.ZipUtils;
import com.welvolin.continuity.core.config.ServerConfig;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.exceptions.stdexceptions.NoGroupsConfiguredException;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.policy.PolicyAssociation;
import com.welvolin.continuity.server.policy.PolicyAssociations;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.thoughtworks.xstream.PojoStream;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.hibernate.collection.PersistentBag;
import org.hibernate.collection.PersistentList;
import org.hibernate.collection.PersistentMap;
import org.hibernate.collection.PersistentSet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unchecked")
@Component
public class ServerConfigExporter {

    private static Logger log = Logger.getLogger(ServerConfigExporter.class);
    private RemoteUserService userService;
    private RemoteServerConfigurationService serverConfigurationService;
    private RemotePolicyService policyService;
    private RemoteLicenseService licenseService;
    private File tempExportLocation = new File(System.getProperty("java.io.tmpdir"), "serverCfgExport");
    private static String[] excludeServerSystemSettings = {"agentInstallation.targeted", "gettingStarted.hidden"};

    @Autowired
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    @Autowired
    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Autowired
    public void setPolicyService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }

    @Autowired
    public void setLicenseService(RemoteLicenseService licenseService) {
        this.licenseService = licenseService;
    }


    /**
     * The server config file is built first. When no real groups exist, getGroups throws before
     * any other file is written or any policy is queried.
     */
    public synchronized byte[] exportConfig() {

        try {
            File serverConfigFile = buildServerConfigFile();
            File policiesFile = buildServerPoliciesFile();
            File policyAssociationFile = buildPolicyAssociationFile();
            File serverPropertiesFile = buildServerPropertiesFile();

            // LDAP settings are only exported in integrated mode.
            File ldapFile = null;
            if (serverConfigurationService.getServerPolicy().getMode() == Mode.INTEGRATED) {
                ldapFile = buildLdapConfigFile();
            }

            // The archive goes to its own temp file, separate from the export directory. The
            // finally block deletes it after its bytes are read, and also when zipping fails. The
            // component files stay in the export directory and are overwritten by the next export.
            File exportFile = File.createTempFile("serverCfg", ".gz");
            try {
            if (ldapFile != null) {
                ZipUtils.zip(exportFile, false,
                        new File[]{serverConfigFile, policiesFile, serverPropertiesFile, policyAssociationFile, ldapFile});
            } else {
                ZipUtils.zip(exportFile, false,
                        new File[]{serverConfigFile, policiesFile, serverPropertiesFile, policyAssociationFile});
            }
            return FileUtils.readFileToByteArray(exportFile);
            } finally {
                exportFile.delete();
            }
        } catch (Exception e) {
            // Catching Exception would also catch NoGroupsConfiguredException, so it is rethrown
            // as is here. That keeps it distinct from a ServerConfigIOException for the caller.
            if (e instanceof NoGroupsConfiguredException) {
                throw (NoGroupsConfiguredException) e;
            } else {
                log.error("Unable to export server config", e);
                throw new ServerConfigIOException("Unable to export server config", e);
            }
        }
    }

    /**
     * For each policy that has at least one group, this records the policy id, its name and its
     * groups. Each group is rebuilt as a PolicyGroupKey that also carries the group's
     * distinguished name, which costs one retrieveGroup call per group. The result is written as
     * policyAssociations.xml.
     */
    private File buildPolicyAssociationFile() throws IOException {
        File policiesFile = new File(getTempExportLocation(), "policyAssociations.xml");
        List<PolicyAssociation> result = new ArrayList<PolicyAssociation>();
        // The writer is opened before any service call, so the finally block closes it even when a
        // lookup throws. In that case a partial or empty file is left behind.
        FileWriter fileWriter = new FileWriter(policiesFile);
        try {
        // findPolicies must return a HashSet, or this cast fails with ClassCastException.
        Set<PolicyKey> policyKeys = (HashSet<PolicyKey>) policyService.findPolicies();
        for (PolicyKey policyKey : policyKeys) {
            Collection<PolicyGroupKey> groups = policyService.findGroupsByPolicy(policyKey.getId());
            // A policy with no groups gets no PolicyAssociation entry at all, rather than an entry
            // with an empty list.
            if (groups.isEmpty()) continue;
            //Look up the DN for each group id and build PolicyGroupKeys carrying it.
            Collection coll = CollectionUtils.collect(groups, new Transformer() {
                public Object transform(Object input) {
                    PolicyGroupKey pgk = (PolicyGroupKey) input;
                    String dn = userService.retrieveGroup(pgk.getId()).getDistinguishedName();
                    return new PolicyGroupKey(pgk.getId(), dn);
                }
            });
            List<PolicyGroupKey> groupsList = new ArrayList<PolicyGroupKey>(coll);
            PolicyAssociation pa = new PolicyAssociation(policyKey.getId(), groupsList, policyKey.getName());
            result.add(pa);
        }
        PolicyAssociations associations = new PolicyAssociations();
        associations.setPolicies(result);

        PojoStream xstream = new PojoStream();
        xstream.sanitizeCollectionType(Collection.class, List.class);
        xstream.toXML(associations, fileWriter);
        System.out.println(xstream.toXML(associations));
        } finally {
            IOUtils.closeQuietly(fileWriter);
        }
        return policiesFile;
    }


    /**
     * Writes the bytes returned by licenseService.exportLicense() to continuity.license in the
     * export directory.
     */
    private File buildServerLicenseFile() throws IOException {
        File licenseFile = new File(getTempExportLocation(), "continuity.license");
        FileUtils.writeByteArrayToFile(licenseFile, licenseService.exportLicense());
        return licenseFile;
    }

    /**
     * Collects the id of every policy and writes the byte array that policyService.exportPolicies
     * returns for those ids, unchanged, as policies.xml.
     */
    private File buildServerPoliciesFile() throws IOException {
        File policiesFile = new File(getTempExportLocation(), "policies.xml");
        Set<PolicyKey> policyKeys = (HashSet<PolicyKey>) policyService.findPolicies();
        List<Integer> policyIds = new ArrayList<Integer>();
        for (PolicyKey policyKey : policyKeys) {
            policyIds.add(Integer.valueOf(policyKey.getId()));
        }
        FileUtils.writeByteArrayToFile(policiesFile, policyService.exportPolicies(policyIds));
        return policiesFile;
    }

    /**
     * Only one LDAP server is exported: the first one in the list that retrieveLDAPServers
     * returns.
     */
    private File buildLdapConfigFile() throws IOException {
        File ldapFile = new File(getTempExportLocation(), "ldap.xml");
        LDAPServer server = null;
        FileWriter fileWriter = new FileWriter(ldapFile);
        try {
        List<LDAPServer> servers = userService.retrieveLDAPServers();
        if (servers.size() > 0) {
            server = servers.iterator().next();
        }
        PojoStream xstream = new PojoStream();
        // With an empty server list, server is still null here, and null itself is serialized.
        xstream.toXML(server, fileWriter);
        } finally {
            IOUtils.closeQuietly(fileWriter);
        }
        return ldapFile;
    }

    /**
     * Combines the filtered groups and the current server policy in one ServerConfig and
     * serializes it as serverconfig.xml.
     */
    private File buildServerConfigFile() throws IOException {
        File serverConfigFile = new File(getTempExportLocation(), "serverconfig.xml");
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.setGroups(getGroups());
        serverConfig.setServerPolicy(serverConfigurationService.getServerPolicy());

        FileWriter fileWriter = new FileWriter(serverConfigFile);
        try {
        PojoStream xstream = new PojoStream();
        // The persistent collection and map classes are registered against plain List, HashSet and
        // Map types. The CGLIB proxy marker is also registered before the object graph is written.
        xstream.sanitizeCollectionType(PersistentList.class, List.class);
        xstream.sanitizeCollectionType(PersistentSet.class, HashSet.class);
        xstream.sanitizeCollectionType(PersistentBag.class, List.class);
        xstream.sanitizeMapType(PersistentMap.class, Map.class);
        xstream.sanitizeProxy("$$EnhancerByCGLIB$$");
        xstream.toXML(serverConfig, fileWriter);
        System.out.println(xstream.toXML(serverConfig));
        } finally {
            IOUtils.closeQuietly(fileWriter);
        }
        return serverConfigFile;
    }

    /**
     * Returns a copy of the group list. Inside it, the user sets of the retrieved groups are
     * modified in place.
     */
    private List<Group> getGroups() {
        List<Group> groups = new ArrayList<Group>(userService.retrieveGroups());
        if (hasNoGroups(groups)) {
            throw new NoGroupsConfiguredException();
        }
        //Remove all users except the OOB ones.
        Set<User> usersToRemove = new HashSet<User>();
        for (Group group : groups) {
            Set<User> users = group.getUsers();
            //Collect non-OOB users.
            for (Iterator<User> userIterator = users.iterator(); userIterator.hasNext();) {
                User user = userIterator.next();
                // A user survives if they hold either role, so holding one of the two is enough.
                if (!user.hasRole("SecurityOfficer") && !user.hasRole("Administrator")) {
                    usersToRemove.add(user);
                }
            }
        }
        for (Group group : groups) {
            group.getUsers().removeAll(usersToRemove);
        }
        return groups;
    }

    /**
     * Counts as no groups when the list is empty, or when it holds exactly one group whose
     * distinguished name equals "Application", ignoring case. Example: [Application] gives true,
     * and [Application, Sales] gives false.
     */
    private boolean hasNoGroups(List<Group> groups) {
        if (groups.size() == 0) return true;
        if (groups.size() == 1) {
            Group group = groups.get(0);
            if (group.getDistinguishedName().equalsIgnoreCase("Application")) {
                return true;
            }
        }
        return false;
    }

    private File buildServerPropertiesFile() throws IOException {
        File serverPropertiesFile = new File(getTempExportLocation(), "server.properties");
        FileWriter writer = new FileWriter(serverPropertiesFile);
        try {
        // The excluded keys are removed before the properties are stored, so they never reach
        // server.properties.
        Properties serverProperties = serverConfigurationService.listSystemSettings();
        filterSystemSettings(serverProperties);
        serverProperties.store(writer, "Export");
        } finally {
            IOUtils.closeQuietly(writer);
        }
        return serverPropertiesFile;
    }

    /**
     * Removing a key that is not present does nothing, so each excluded setting is optional in the
     * source properties.
     */
    private void filterSystemSettings(Properties serverProperties) {
        for (int i = 0; i < excludeServerSystemSettings.length; i++) {
            String excludeServerSystemSetting = excludeServerSystemSettings[i];
            serverProperties.remove(excludeServerSystemSetting);
        }
    }

    /**
     * Creates the directory on demand before each file is built. The boolean result of mkdirs is
     * not checked.
     */
    private File getTempExportLocation() {
        if (!tempExportLocation.exists()) {
            tempExportLocation.mkdirs();
        }
        return tempExportLocation;
    }

    /**
     * A collection converter that accepts every type its parent accepts, plus exactly
     * PersistentList and PersistentSet, compared by equals rather than by subclass.
     */
    private class HibernateCollectionConverter extends CollectionConverter {

        HibernateCollectionConverter(Mapper mapper) {
            super(mapper);
        }

        public boolean canConvert(Class type) {
            return super.canConvert(type)
                    || PersistentList.class.equals(type)
                    || PersistentSet.class.equals(type);
        }
    }
}
