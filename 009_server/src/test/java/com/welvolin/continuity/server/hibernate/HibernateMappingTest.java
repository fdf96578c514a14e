package com.welvolin.continuity.server.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.Quota;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.domain.deployment.CSVDeploymentSource;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.core.domain.deployment.WebPackageSource;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.SessionEventReason;
import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyDocument;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicySchema;
import com.welvolin.continuity.core.domain.queryparameters.ConsolidatedReportQueryParameters;
import com.welvolin.continuity.core.domain.queryparameters.EventQueryParameters;
import com.welvolin.continuity.core.domain.report.config.ReportRecipient;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.server.deployment.DeploymentDaoImpl;
import com.welvolin.continuity.server.event.HibernateEventDao;
import com.welvolin.continuity.server.event.RemoteEventService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.policy.HibernatePolicyDao;
import com.welvolin.continuity.server.report.config.ReportRecipientDaoImpl;
import com.welvolin.continuity.server.reporting.HibernateConsolidatedReportDao;
import com.welvolin.continuity.server.settings.HibernateConsolidatedServerSummaryDao;
import com.welvolin.continuity.server.settings.HibernateLDAPServerDao;
import com.welvolin.continuity.server.settings.HibernateServerDao;
import com.welvolin.continuity.server.user.HibernateGroupDao;
import com.welvolin.continuity.server.user.HibernateUserDao;
import com.welvolin.continuity.server.user.UserContainerExporter;
import com.welvolin.continuity.server.user.WorkSpaceArea;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import org.apache.commons.io.FileUtils;
import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The server's mapping files on embedded Derby: the server's own DAOs run their HQL, criteria and SQL through a
 * session factory built as the server context builds it.
 */
public class HibernateMappingTest {
    static final String[] MAPPINGS = { "User", "Policy", "Event", "Settings", "Report", "Deployment" };
    private static final String DIR = "com/welvolin/continuity/server/hibernate/";
    private static LocalSessionFactoryBean factoryBean;
    private static SessionFactory sessionFactory;
    private static TransactionTemplate tx;
    private static JdbcTemplate jdbc;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void buildSessionFactory() throws Exception {
        System.setProperty("derby.stream.error.file", "target/derby.log");
        DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:derby:memory:mappings;create=true");
        dataSource.setDriverClassName("org.apache.derby.jdbc.EmbeddedDriver");
        jdbc = new JdbcTemplate(dataSource);
        // L_ATTRIBUTE is read by the attribute names' formula only, so no mapping creates it
        jdbc.execute("CREATE TABLE L_ATTRIBUTE (ID INTEGER NOT NULL, DN VARCHAR(255) NOT NULL, DISPLAY_NAME VARCHAR(100))");
        // rows as the server's CreateDbCommand seeds them
        jdbc.execute("INSERT INTO L_ATTRIBUTE VALUES (202, 'sAMAccountName', 'Username'), (203, 'userPassword', 'Password'), "
                + "(217, 'pairingId', 'Pairing Id'), (218, 'computerName', 'Computer Name'), (222, 'lastSeenTime', 'Last Seen Time')");
        factoryBean = new LocalSessionFactoryBean();
        factoryBean.setDataSource(dataSource);
        String[] resources = new String[MAPPINGS.length];
        for (int i = 0; i < MAPPINGS.length; i++) {
            resources[i] = DIR + MAPPINGS[i] + ".hbm.xml";
        }
        factoryBean.setMappingResources(resources);
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", "org.hibernate.dialect.DerbyDialect");
        properties.setProperty("hibernate.hbm2ddl.auto", "create");
        factoryBean.setHibernateProperties(properties);
        factoryBean.afterPropertiesSet();
        sessionFactory = factoryBean.getObject();
        tx = new TransactionTemplate(new HibernateTransactionManager(sessionFactory));
    }

    @AfterClass
    public static void close() {
        factoryBean.destroy();
    }

    private static <T extends HibernateDaoSupport> T dao(T dao) {
        dao.setSessionFactory(sessionFactory);
        return dao;
    }

    private static <T> T inTransaction(TransactionCallback<T> callback) {
        return tx.execute(callback);
    }

    private static Group group(final String name) {
        return inTransaction(new TransactionCallback<Group>() {
            public Group doInTransaction(TransactionStatus status) {
                Group group = new Group(0, name);
                group.setQuota(new Quota(1000, 0, new Date()));
                new HibernateTemplate(sessionFactory).save(group);
                return group;
            }
        });
    }

    @Test
    public void usersAreStoredFoundByLoginAndUpdatedByTheUserDaoQueries() {
        final Group group = group("Sales");
        final HibernateUserDao users = dao(new HibernateUserDao());
        final int id = inTransaction(new TransactionCallback<Integer>() {
            public Integer doInTransaction(TransactionStatus status) {
                Role admin = new Role("Administrator", "Administrator");
                new HibernateTemplate(sessionFactory).save(admin);
                User user = new User(0, "alice");
                user.setPassword("secret");
                user.setPairingId("pair-1");
                user.setComputerName("laptop");
                user.setLastSeenTime(new Date(1234567890000L));
                user.setGroup(group);
                user.setQuota(new Quota(500, 0, new Date()));
                user.setActive(true);
                user.addRole(admin);
                return users.save(user).getId();
            }
        });
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                User found = users.retrieveByUserName("ALICE");
                assertEquals(id, found.getId());
                assertEquals("secret", found.getPassword());
                assertEquals("Sales", found.getGroup().getDisplayName());
                assertEquals(id, users.retrieveByName("ALICE").getId());
                assertEquals(1, users.retrieveAdministrators().size());
                assertEquals(1, new HibernateTemplate(sessionFactory).find("from Role r where distinguishedName = ?", "Administrator").size());
                assertTrue(dao(new HibernateGroupDao()).retrieveBySQL("select {g.*} from L_GROUP g where g.DELETED = 0",
                        new String[] { "g" }, new Class[] { Group.class }).contains(group));
                assertEquals(1, new HibernateTemplate(sessionFactory).find(
                        "select u from Group as t inner join t.users as u inner join u.roles as r where r.distinguishedName = 'Administrator'").size());
                assertEquals(1, users.updateAccountUsed(id, new StoredFileTotal(300, 900)));
                assertEquals(1, users.updateAccountStatus(id, false));
                assertEquals(1, users.requestUserAccountClearing(id));
                assertEquals(1, users.markUserAccountCleared(id));
                assertEquals(1, users.resetUserAccountClearing(id));
                return null;
            }
        });
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                UserAccountInfo info = users.retrieveUserAccountInfo(id);
                assertEquals(500 - 300, info.getQuota().getSizeAvailableInBytes());
                // the account SQL reads the login, pairing id, computer name and last seen time by attribute id
                assertEquals("alice", info.getUsername());
                assertEquals("pair-1", info.getPairingId());
                assertEquals("laptop", info.getPairedHostName());
                assertEquals(new Date(1234567890000L), info.getLastSeenDate());
                // the dashboard's SQL reads date attributes with getTimestamp
                assertEquals(new java.sql.Timestamp(1234567890000L), jdbc.queryForObject(
                        "SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = ? AND ATTR_ID = 222", new Object[] { id }, java.sql.Timestamp.class));
                assertEquals(1, jdbc.queryForInt("SELECT SECURE_WIPE_STATE FROM L_USER WHERE ID = ?", id));
                User user = (User) users.retrieveById(id);
                assertEquals(900, user.getOriginalFileBackupSize());
                user.setPassword("changed");
                users.save(user);
                assertTrue(!user.isActive() && !user.getAccountClearing().isCleared() && user.getAccountClearing().getResetDate() != null);
                assertEquals(jdbc.queryForInt("SELECT COUNT(*) FROM L_GROUP WHERE DELETED = 0"),
                        dao(new ReportRecipientDaoImpl(ReportRecipient.class)).listAllActiveGroups().size());
                return null;
            }
        });
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                assertEquals("changed", users.retrieveByUserName("alice").getPassword());
                return null;
            }
        });
    }

    @Test
    public void eventsAreToldApartByTypeInTheEventDaoQueries() {
        final HibernateEventDao events = dao(new HibernateEventDao());
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                BackupSessionEvent session = new BackupSessionEvent();
                session.setUserId(7);
                session.setDate(new Date());
                session.setSessionID(42);
                session.setStartTime(new Date());
                session.setReason(BackupSessionEventReason.SOME_LOCKED);
                events.save(session);
                FileBackupEvent file = new FileBackupEvent();
                file.setUserId(7);
                file.setSessionID(42);
                file.setFilePath("c:/a.txt");
                events.save(file);
                return null;
            }
        });
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                assertTrue(events.retrieveLastBackups(5, 7).get(0) instanceof BackupSessionEvent);
                assertEquals("c:/a.txt", events.retrieveFileBackupEventsByUser(7, 42).get(0).getFilePath());
                List<Event> inRange = events.retrieve(new EventQueryParameters(BackupSessionEvent.class,
                        new DateRange(new Date(0), new Date(System.currentTimeMillis() + 60000))));
                assertEquals(1, inRange.size());
                assertEquals(BackupSessionEventReason.SOME_LOCKED, ((BackupSessionEvent) inRange.get(0)).getReason());
                List<Integer> allGroups = java.util.Collections.emptyList();
                assertEquals(1, events.countEvents(EventType.BACKUP_SESSION_EVENT,
                        new SessionEventReason[] { BackupSessionEventReason.SUCCESSFUL, BackupSessionEventReason.SOME_LOCKED }, allGroups));
                assertEquals(0, events.countEvents(EventType.RESTORE_SESSION_EVENT,
                        new SessionEventReason[] { BackupSessionEventReason.SOME_LOCKED }, allGroups));
                events.deleteByUser(7);
                return null;
            }
        });
        assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM L_EVENT WHERE USER_ID = 7"));
    }

    /** Offline backup export: the users are loaded in one transaction and written to their containers after it. */
    @Test
    public void usersLoadedInATransactionAreExportedAfterIt() throws Exception {
        final Group group = group("Field");
        final HibernateUserDao users = dao(new HibernateUserDao());
        final int id = inTransaction(new TransactionCallback<Integer>() {
            public Integer doInTransaction(TransactionStatus status) {
                User user = new User(0, "carol");
                user.setGroup(group);
                user.setQuota(new Quota(500, 0, new Date()));
                return users.save(user).getId();
            }
        });
        User loaded = inTransaction(new TransactionCallback<User>() {
            public User doInTransaction(TransactionStatus status) {
                return (User) users.retrieveById(id);
            }
        });
        File containers = tmp.newFolder("containers");
        FileUtils.writeStringToFile(new File(ContainerUtils.getContainer(containers.getPath(), id), "db/seg0/c10.dat"), "page", "UTF-8");
        FileUtils.writeStringToFile(new File(ContainerUtils.getContainer(containers.getPath(), id), "data/C/a.txt"), "hello", "UTF-8");
        UserContainerExporter exporter = new UserContainerExporter();
        InvocationHandler none = (proxy, method, arguments) -> null;
        exporter.setEventService((RemoteEventService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { RemoteEventService.class }, none));
        exporter.setPolicyService((RemotePolicyService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { RemotePolicyService.class }, none));
        WorkSpaceArea area = WorkSpaceArea.createExportWorkSpaceArea(tmp.newFolder("export"));
        exporter.setWorkSpaceArea(area);
        exporter.setDatabaseLocationPath(containers);
        exporter.setDataLocationPath(containers);
        exporter.exportUserContainer(loaded);
        assertTrue(new File(area.getStagingPath(id), "user.xml").isFile());
    }

    @Test
    public void policiesAreStoredWithDocumentsRevisionsAndGroups() {
        final Group group = group("Engineering");
        final HibernatePolicyDao policies = dao(new HibernatePolicyDao());
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                PolicySchema schema = new PolicySchema(0, "1.0", "urn:policy");
                schema.setXml("<schema/>");
                int schemaId = policies.storePolicySchema(schema).getId();
                Policy policy = new Policy();
                policy.setName("Laptops");
                PolicyDocument document = new PolicyDocument();
                document.setXml("<policy/>");
                policy.getPolicyDocuments().add(document);
                PolicyKey key = policies.storePolicy(policy, schemaId);
                policies.associatePolicyToGroup(key.getId(), group.getId());
                assertEquals(schemaId, policies.findPolicySchemaByVersion("1.0").getId());
                assertEquals(key.getId(), policies.findPolicyByName("Laptops").getId());
                assertEquals(1, policies.findPolicyDocumentRevision(document).getRevision());
                return null;
            }
        });
        assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM L_POLICY_GROUP WHERE GROUP_ID = ?", group.getId()));
    }

    @Test
    public void serversAndConsolidatedReportsAreFoundByTheSettingsAndReportDaos() {
        final HibernateServerDao servers = dao(new HibernateServerDao());
        final HibernateConsolidatedReportDao reports = dao(new HibernateConsolidatedReportDao());
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                Server server = new Server();
                server.setName("branch");
                server.setActive(true);
                servers.save(server);
                LDAPServer ldap = new LDAPServer();
                ldap.setDistinguishedName("dc=example");
                ldap.setDomainName("example.org");
                dao(new HibernateLDAPServerDao()).save(ldap);
                ConsolidatedReport report = ConsolidatedReport.ran(new Date());
                report.add(ConsolidatedServerSummary.ran(report.getRunDate()).forServer(server).statistics(Arrays.asList(new User(), new User()), new ArrayList<Event>()));
                reports.save(report);
                return null;
            }
        });
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                assertEquals(1, servers.retrieveActive().size());
                Server server = servers.retrieveByName("BRANCH");
                assertEquals(1, dao(new HibernateLDAPServerDao()).retrieveByDomainName("EXAMPLE.ORG").size());
                assertEquals(1, reports.retrieveLatestConsolidatedReport().getServerSummaries().size());
                assertEquals("the summary's users are stored", 2, reports.retrieveLatestConsolidatedReport().getServerSummaries().iterator().next().getTotalUsers());
                assertEquals(1, reports.retrieveConsolidatedReports(new ConsolidatedReportQueryParameters()).size());
                dao(new HibernateConsolidatedServerSummaryDao()).deleteFor(server);
                return null;
            }
        });
        assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM L_CONSOLIDATED_SERVER_SUMMARY"));
    }

    @Test
    public void deploymentTasksMoveThroughTheDeploymentDaoQueries() {
        final DeploymentDaoImpl deployments = dao(new DeploymentDaoImpl());
        final int taskId = inTransaction(new TransactionCallback<Integer>() {
            public Integer doInTransaction(TransactionStatus status) {
                DeploymentTask task = new DeploymentTask();
                task.setTaskName("roll out");
                task.setCredentials("admin", "pw", true);
                task.setDeploymentSource(new CSVDeploymentSource());
                WebPackageSource source = new WebPackageSource();
                source.setSource("agent.msi");
                source.setBackupServerHostName("localhost");
                task.setPackageSource(source);
                task.setLastUpdated(new Date());
                DeploymentActivity activity = new DeploymentActivity(task, "127.0.0.1");
                activity.setHostName("host1");
                activity.setLastUpdated(new Date());
                task.getActivities().add(activity);
                return deployments.save(task).getId();
            }
        });
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                assertEquals(1, deployments.listRunningTasks().size());
                DeploymentActivity activity = deployments.findTaskActivitiesByHostname(taskId, "host%").get(0);
                assertEquals(1, deployments.listUnfinishedDeploymentActivities(taskId).size());
                activity.exitCode(0, "ok", null);
                deployments.saveDeploymentActivity(activity);
                return null;
            }
        });
        inTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                assertTrue(deployments.isTaskCompleted(taskId));
                assertEquals(taskId, deployments.getNextEligibleTask(new Date()).getId());
                assertEquals(1, deployments.listTaskActivities(taskId).size());
                assertEquals(0, deployments.listCompletedTasks().size());
                return null;
            }
        });
    }
}
