/*
 * Stores and reloads consolidated reports, builds a summary of this server's own state, gathers
 * such summaries from every active listed server into one saved consolidated report, and produces
 * and emails reports to recipients. A server counts as local when it matches this host's name and
 * secure port; its summary then comes from calculateServerSummary directly, and any other server's
 * comes from an HTTP invoker call of that same interface method. Dashboard statistics are
 * regenerated through the statistics DAO and read back from its cache. A lock plus a volatile flag
 * let only one consolidated run proceed at a time. Scheduled reports go through the asynchronous
 * sender, while snapshot reports run on a new thread, inside a transaction, with the synchronous
 * sender.
 */
package com.welvolin.continuity.server.reporting;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.Version;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.queryparameters.ConsolidatedReportQueryParameters;
import com.welvolin.continuity.core.domain.queryparameters.EventQueryParameters;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;
import com.welvolin.continuity.core.domain.report.config.ReportSpecification;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportDao;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportScheduleDao;
import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.domain.resource.EventDao;
import com.welvolin.continuity.core.domain.resource.GroupDao;
import com.welvolin.continuity.core.domain.resource.ReportRecipientDao;
import com.welvolin.continuity.core.domain.resource.ServerDao;
import com.welvolin.continuity.core.domain.resource.ServerGroupDao;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.ConsolidatedReportRetrievalException;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.report.DashboardStatisticsDao;
import com.welvolin.continuity.core.report.DashboardStatisticsSummary;
import com.welvolin.continuity.core.report.ProtectionRange;
import com.welvolin.continuity.core.report.ServerProtectionDetails;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.server.brs.store.StorageManager;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.jdbc.CreateStandardUsersCommand;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.reporting.email.EmailContent;
import com.welvolin.continuity.server.reporting.email.MailServerConfiguration;
import com.welvolin.continuity.server.reporting.email.ReportConfigTester;
import com.welvolin.continuity.server.settings.SystemSettingsDao;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.server.user.support.account.ServerDiskSpaceManager;
import com.welvolin.continuity.spring.remoting.AbstractHttpInvokerRequestExecutor;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Resource;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;
import org.springframework.remoting.support.RemoteInvocationResult;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.util.SimpleMethodInvocation;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.Assert;

/**
 * Reporting Service Implementation.
 *
 */
public class RemoteReportingServiceImpl implements RemoteReportingService
{

    private static final long serialVersionUID = 8748786832607530623L;
    /**
     * Minimum server version for calculating a summary; incompatibleServerVersion compares against
     * it, and an older version yields an errored summary instead of figures.
     */
    private static final Version CONSOLIDATED_REPORTING_DASHBOARD_VERSION = new Version( 6, 0, 0 );
    /**
     * Logs under the interface's category rather than this class's, so all reporting messages
     * share one logger name.
     */
    private static final Log log = LogFactory.getLog( RemoteReportingService.class );
    private GroupDao groupDao;
    private ServerGroupDao serverGroupDao;
    private ServerDao serverDao;
    private Dao<Report> reportDao;
    private EventDao eventDao;
    private ConsolidatedReportScheduleDao consolidatedReportScheduleDao;
    private UserDao userDao;
    private ConsolidatedReportDao consolidatedReportDao;
    /**
     * Guards runConsolidatedReport: tryLock lets only one thread run the collection, and a second
     * caller returns at once instead of waiting.
     */
    private ReentrantLock reportRunningLock = new ReentrantLock();
    /**
     * Mirrors the lock for cheap reads by isConsolidatedReportRunning; volatile so other threads
     * see it set and cleared without taking the lock.
     */
    private volatile boolean consolidatedReportRunning = false;
    private DashboardStatisticsDao dashboardStatisticsDao;
    private SystemSettingsDao systemSettingsDao;
    private ReportProducer businessReportProducer;
    private ReportProducer technicalReportProducer;
    private ReportProducer feedbackReportProducer;
    private ReportProducer consolidatedReportProducer;
    private ReportSender asynchronousReportSender;
    private ReportSender synchronousReportSender;
    private ReportRecipientDao reportRecipientDao;
    /**
     * Sole recipient of the feedback report; init requires it to contain non-whitespace text.
     */
    private String feedbackEmailAddress;
    @Autowired
    private RemoteLicenseService remoteLicenseService;
    @Autowired
    private RemoteUserService userService;
    private Dao<ServerPolicy> serverPolicyDao;
    @Autowired
    private StorageManager storageManager;
    @Autowired
    private ServerDiskSpaceManager serverDiskSpaceManager;
    @Autowired
    private ServerContinuityConfiguration serverContinuityConfiguration;
    /**
     * Used only by prepareAndSendReportInBackground, to give each snapshot thread its own
     * transaction.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * Checks after injection that the required collaborators are present, failing with
     * IllegalArgumentException from Spring's Assert on the first one missing. The feedback address
     * must also have text, so an empty or blank value fails here rather than when the feedback
     * report is sent.
     */
    public void init()
    {
        Assert.notNull( reportDao, "The reportDao must be specified." );
        Assert.notNull( eventDao, "The eventDao must be specified." );
        Assert.notNull( userDao, "The userDao must be specified." );
        Assert.notNull( consolidatedReportDao, "The consolidatedReportDao must be specified." );
        Assert.notNull( serverGroupDao, "The serverGroupDao must be specified." );
        Assert.notNull( serverDao, "The serverDao must be specified." );
        Assert.notNull( storageManager, "The storageManager must be specified." );
        Assert.notNull( serverPolicyDao, "The serverPolicyDao must be specified." );
        Assert.notNull( groupDao, "Group DAO must be specified" );
        Assert.notNull( consolidatedReportScheduleDao, "Consolidated report schedule DAO must be specified" );
        Assert.notNull( dashboardStatisticsDao, "Dashboard Statistics DAO must be specified" );
        Assert.notNull( systemSettingsDao, "System Setttings DAO must be specified" );
        Assert.notNull( businessReportProducer, "BusinessReportProducer must be specified" );
        Assert.notNull( technicalReportProducer, "TechnicalReportProducer must be specified" );
        Assert.notNull( feedbackReportProducer, "FeedbackReportProducer must be specified" );
        Assert.notNull( asynchronousReportSender, "ReportSender must be specified" );
        Assert.notNull( synchronousReportSender, "ImmediateReportSender must be specified" );
        Assert.hasText( feedbackEmailAddress, "feedbackEmailAddress must be specified" );
    }

    @Resource
    public void setBusinessReportProducer( ReportProducer businessReportProducer )
    {
        this.businessReportProducer = businessReportProducer;
    }

    @Resource
    public void setTechnicalReportProducer( ReportProducer technicalReportProducer )
    {
        this.technicalReportProducer = technicalReportProducer;
    }

    @Resource
    public void setFeedbackReportProducer( ReportProducer feedbackReportProducer )
    {
        this.feedbackReportProducer = feedbackReportProducer;
    }

    @Resource
    public void setAsynchronousReportSender( ReportSender asynchronousReportSender )
    {
        this.asynchronousReportSender = asynchronousReportSender;
    }

    @Resource
    public void setSynchronousReportSender( ReportSender synchronousReportSender )
    {
        this.synchronousReportSender = synchronousReportSender;
    }

    @Resource
    public void setGroupDao( GroupDao groupDao )
    {
        this.groupDao = groupDao;
    }

    @Resource
    public void setServerGroupDao( ServerGroupDao serverGroupDao )
    {
        this.serverGroupDao = serverGroupDao;
    }

    @Resource
    public void setServerDao( ServerDao serverDao )
    {
        this.serverDao = serverDao;
    }

    @Resource
    public void setReportDao( Dao<Report> reportDao )
    {
        this.reportDao = reportDao;
    }

    @Resource
    public void setConsolidatedReportDao( ConsolidatedReportDao consolidatedReportDao )
    {
        this.consolidatedReportDao = consolidatedReportDao;
    }

    @Resource
    public void setEventDao( EventDao eventDao )
    {
        this.eventDao = eventDao;
    }

    @Resource
    public void setUserDao( UserDao userDao )
    {
        this.userDao = userDao;
    }

    @Resource
    public void setServerPolicyDao( Dao<ServerPolicy> serverPolicyDao )
    {
        this.serverPolicyDao = serverPolicyDao;
    }

    @Resource
    public void setConsolidatedReportScheduleDao( ConsolidatedReportScheduleDao consolidatedReportScheduleDao )
    {
        this.consolidatedReportScheduleDao = consolidatedReportScheduleDao;
    }

    @Resource
    public void setDashboardStatisticsDao( DashboardStatisticsDao dashboardStatisticsDao )
    {
        this.dashboardStatisticsDao = dashboardStatisticsDao;
    }

    @Resource
    public void setSystemSettingsDao( SystemSettingsDao systemSettingsDao )
    {
        this.systemSettingsDao = systemSettingsDao;
    }

    @Resource
    public void setReportRecipientDao( ReportRecipientDao reportRecipientDao )
    {
        this.reportRecipientDao = reportRecipientDao;
    }

    public void setFeedbackEmailAddress( String feedbackEmailAddress )
    {
        this.feedbackEmailAddress = feedbackEmailAddress;
    }

    public ReportProducer getConsolidatedReportProducer()
    {
        return consolidatedReportProducer;
    }

    @Resource
    public void setConsolidatedReportProducer( ReportProducer consolidatedReportProducer )
    {
        this.consolidatedReportProducer = consolidatedReportProducer;
    }

    /**
     * Returns every stored report definition; a DaoException is rethrown as the unchecked
     * ServiceException, the same wrapping the other DAO-backed methods here use.
     */
    public Collection<Report> retrieveReportsDefinitions()
    {
        try
        {
            return reportDao.retrieveAll();
        }
        catch ( DaoException e )
        {
            throw new ServiceException( e );
        }
    }

    public ConsolidatedReport save( ConsolidatedReport report )
    {
        try
        {
            return consolidatedReportDao.save( report );
        }
        catch ( DaoException e )
        {
            throw new ServiceException( e );
        }
    }

    /**
     * Loads the matching reports and attaches the currently active server groups to each before
     * recalc, so the figures reflect today's groups rather than those stored with the report. If
     * either list is null, the reports come back as stored, without groups or recalc.
     */
    public List<ConsolidatedReport> retrieveConsolidatedReports( ConsolidatedReportQueryParameters parameters )
    {
        try
        {
            List<ConsolidatedReport> results = consolidatedReportDao.retrieveConsolidatedReports( parameters );

            List<ServerGroup> serverGroups = serverGroupDao.retrieveActive();

            if ( results != null && serverGroups != null )
            {
                for ( ConsolidatedReport report : results )
                {
                    // Each report gets its own sorted TreeSet copy, so the reports never share one
                    // set instance; the groups are set before recalc so the recalculation sees
                    // them.
                    report.setServerGroups( new TreeSet<ServerGroup>( serverGroups ) );
                    report.recalc();
                }
            }
            return results;
        }
        catch ( DaoException e )
        {
            throw new ServiceException( e );
        }
    }

    /**
     * Returns null when no report has the id; otherwise the stored summaries are re-sorted,
     * current active groups attached, and recalc run, even when no groups were found.
     */
    public ConsolidatedReport retrieveConsolidatedReport( long id )
    {
        try
        {
            ConsolidatedReport report = consolidatedReportDao.retrieveById( new Long( id ) );

            if ( report != null )
            {
                if ( report.getServerSummaries() != null )
                {
                    // Copies the summaries into a TreeSet so they come back in their natural
                    // order, whatever order the DAO returned.
                    report.setServerSummaries(  new TreeSet<ConsolidatedServerSummary>( report.getServerSummaries() ) );
                }

                List<ServerGroup> serverGroups = serverGroupDao.retrieveActive();

                if ( serverGroups != null )
                {
                    report.setServerGroups( new TreeSet<ServerGroup>( serverGroups ) );
                }

                report.recalc();
            }

            return report;
        }
        catch ( DaoException e )
        {
            throw new ServiceException( e );
        }
    }

    /**
     * Same enrichment as retrieveConsolidatedReport, applied to the newest stored report; returns
     * null when none exists.
     */
    public ConsolidatedReport retrieveLatestConsolidatedReport()
    {
        try
        {
            ConsolidatedReport report = consolidatedReportDao.retrieveLatestConsolidatedReport();

            if ( report != null )
            {
                if ( report.getServerSummaries() != null )
                {
                    report.setServerSummaries(  new TreeSet<ConsolidatedServerSummary>( report.getServerSummaries() ) );
                }

                List<ServerGroup> serverGroups = serverGroupDao.retrieveActive();

                if ( serverGroups != null )
                {
                    report.setServerGroups( new TreeSet<ServerGroup>( serverGroups ) );
                }

                report.recalc();
            }

            return report;
        }
        catch ( DaoException e )
        {
            throw new ServiceException( e );
        }
    }

    /**
     * Calculates the consolidated server summary for the specified run date.
     *
     * @param runDate the calendar date of the report
     * @return the report for the calendar date
     */
    public ConsolidatedServerSummary calculateServerSummary( Date runDate )
    {
        // Fails fast with a ServiceException, outside the try below, so a missing DAO is not
        // turned into an errored summary.
        if ( eventDao == null )
        {
            throw new ServiceException( "The eventDao is null" );
        }
        if ( userDao == null )
        {
            throw new ServiceException( "The userDao is null" );
        }

        // Computed before the try, so a failure reading the protection settings propagates to the
        // caller instead of being returned as an errored summary.
        ProtectionRange protectionRange = getProtectionRange();
        DateRange reportRange = protectionRange.getApplicableDateRange( runDate );

        try
        {
            String version = serverContinuityConfiguration.getVersion();

            // A server reporting, say, 5.9.0 sorts below 6.0.0 and gets an errored summary
            // carrying only the run date, date range and message. A version string that cannot be
            // parsed throws and ends in the catch below.
            if ( incompatibleServerVersion( version ) )
            {
                String message = String.format( "Unable to calculate the consolidated server summary. Minimum server version is '%s'", CONSOLIDATED_REPORTING_DASHBOARD_VERSION );
                log.warn( message );
                return ConsolidatedServerSummary.ran( runDate )
                        .dateRange( reportRange )
                        .errored(message);
            }

            // Regenerates the dashboard statistics on this thread before the builder chain, which
            // reads the cached summaries through getDataProtectionSummary and
            // getServerProtectionSummary.
            refreshDashboardStatisticsNow();
            // Each builder argument is evaluated in order, so the first failing lookup (license,
            // disk space, policy, users or events) aborts the chain and the catch returns an
            // errored summary instead.
            return ConsolidatedServerSummary.ran( runDate )
                .disabledUsers( disabledUsers() )
                .protectionRange( protectionRange )
                .dateRange( reportRange )
                .license( remoteLicenseService.retrieveLicense() )
                .version( version )
                .free( serverDiskSpaceManager.getAvailableContainersDataFreeSpace(), serverDiskSpaceManager.getAvailableContainersDatabaseFreeSpace() )
                .storage( getDataProtectionSummary(), storageManager.getSummary(), dedupeEnabled() )
                .protectionSummary( getServerProtectionSummary() )
                .agentVersions( agentVersions() )
                .statistics( backupUsers(), backupAndRestoreEventsInRange( reportRange ) );
        }
        catch ( Exception e )
        {
            // Any failure inside the try still yields a summary, marked errored with the
            // exception, so a caller always gets a result tied to the run date and range.
            log.error( "Error calculating the consolidated server summary", e );
            return ConsolidatedServerSummary.ran( runDate )
                .dateRange( reportRange )
                .errored( e );
        }
    }


    /**
     * Reads the flag from the first stored server policy, as chosen by getServerPolicy.
     */
    private boolean dedupeEnabled()
    {
        return getServerPolicy().isDedupeEnabled();
    }

    /**
     * The DAO count is a long and is narrowed to int with intValue, so a count above
     * Integer.MAX_VALUE would wrap.
     */
    private int disabledUsers()
    {
        return Long.valueOf( userService.countDeactivatedUsers( ) ).intValue();
    }

    /**
     * Counts active, undeleted users per agent version. The key is the trimmed version string, and
     * a null version becomes an empty key; for example, users on "6.1", " 6.1 " and null give
     * {"6.1"=2, ""=1}.
     */
    private Map<String, Long> agentVersions( ) throws DaoException
    {
        Map<String, Long> agentVersions = new HashMap<String, Long>();
        for( User user : userDao.retrieveUsers() )
        {
            if ( user.isActive() && !user.isDeleted() )
            {
                String userAgentVersion = StringUtils.trimToEmpty( user.getCurrentAgentVersion() );

                Long value = agentVersions.get( userAgentVersion );

                if ( value == null )
                {
                    value = 1L;
                }
                else
                {
                    ++value;
                }
                agentVersions.put( userAgentVersion, value );
            }
        }
        return agentVersions;
    }

    /**
     * Parses the configured version and returns true only when it sorts strictly below the
     * minimum; equal to 6.0.0 or any newer version passes. A ParseException propagates to the
     * caller.
     */
    private boolean incompatibleServerVersion( String version ) throws ParseException
    {
        Version serverVersion = new Version( version );
        return serverVersion.compareTo( CONSOLIDATED_REPORTING_DASHBOARD_VERSION ) < 0;
    }


    /**
     * Keeps only the User instances among the named objects, and of those only active users
     * without the administrator role; inactive users and administrators are left out of the
     * statistics.
     */
    private List<User> backupUsers( ) throws DaoException
    {
        List<User> users = new ArrayList<User>();

        List<NamedObject> userList = userDao.retrieveAll();

        for( NamedObject object :  userList )
        {
            if ( object instanceof User )
            {
                User user = (User) object;
                if ( user.isActive() && ! user.hasAdministratorRole() )
                {
                    users.add( user );
                }
            }
        }
        return users;
    }

    /**
     * Fetches backup session events and then restore session events for the same range into one
     * list, backups first; a null result from either query is skipped rather than failing.
     */
    private List<Event> backupAndRestoreEventsInRange( DateRange reportRange ) throws DaoException
    {
        List<Event> events = new ArrayList<Event>();

        List<Event> backupSesionEvents = eventDao.retrieve( new EventQueryParameters( BackupSessionEvent.class, reportRange ) );

        if ( backupSesionEvents != null )
        {
            events.addAll( backupSesionEvents );
        }

        List<Event> restoreSesionEvents = eventDao.retrieve( new EventQueryParameters( RestoreSessionEvent.class, reportRange ) );

        if ( restoreSesionEvents != null )
        {
            events.addAll( restoreSesionEvents );
        }

        return events;
    }

    /**
     * Unlike the other DAO wrappers this rethrows as a plain RuntimeException, not a
     * ServiceException.
     */
    public ConsolidatedReportSchedule retrieveConsolidatedReportSchedule()
    {
        try
        {
            return consolidatedReportScheduleDao.retrieveConsolidatedReportSchedule();
        }
        catch ( DaoException ex )
        {
            throw new RuntimeException( "Unable to retrieve consolidated report schedule ", ex );
        }
    }

    /**
     * Runs under the schedule rules, so nothing is collected unless a schedule exists and is
     * enabled.
     */
    public void runConsolidatedReport()
    {
        runConsolidatedReport( false );
    }

    /**
     * Builds one consolidated report per run, adding one summary for each active named server, and
     * saves it. With overrideScheduleRules true the run proceeds even when no schedule is
     * configured or it is disabled.
     */
    public void runConsolidatedReport( boolean overrideScheduleRules )
    {
        // Cheap first check on the volatile flag; the tryLock below still decides which thread
        // wins if two start together.
        if ( isConsolidatedReportRunning() )
        {
            log.error( "Consolidated report is currently running, please try to run it a later stage" );
            return;
        }

        // tryLock does not block, so an overlapping run logs and returns. The lock is released in
        // the finally only after it was acquired here, so early returns above never unlock.
        if ( ! reportRunningLock.tryLock() )
        {
            log.error( "Consolidated report is currently running, please try to run it a later stage" );
            return;
        }
        consolidatedReportRunning = true;

        try
        {
            log.info("Running consolidated Report");

            // The schedule is fetched even when the rules are overridden; only the two checks
            // below are skipped. Returns inside the try still pass through the finally, which
            // clears the flag and unlocks.
            ConsolidatedReportSchedule defaultConsolidatedReportSchedule = consolidatedReportScheduleDao.retrieveConsolidatedReportSchedule();

            if ( !overrideScheduleRules )
            {
                if ( defaultConsolidatedReportSchedule == null )
                {
                    log.info( "Skipping consolidated report collection as it is currently not configured." );
                    return;
                }

                if ( ! defaultConsolidatedReportSchedule.isEnabled()  )
                {
                    log.info( "Skipping consolidated report collection as it is currently disabled." );
                    return;
                }
            }

            // One timestamp shared by every server's summary, so all entries in the report carry
            // the same run date.
            Date runDate = new Date();

            ConsolidatedReport report = ConsolidatedReport.ran( runDate );

            // The report's groups are the active groups at run time, as a sorted copy.
            report.setServerGroups( new TreeSet<ServerGroup>( serverGroupDao.retrieveActive() ) );

            List<Server> servers = serverDao.retrieveActive();

            for ( Server server : servers )
            {
                // Null entries, unnamed servers and servers not marked active are skipped
                // silently; they get no entry in the report.
                if ( server != null && server.getName() != null && server.isActive() )
                {
                    try
                    {
                        ConsolidatedServerSummary summary;
                        // A server matching this host's name and secure port is summarised in
                        // process; any other is called over HTTP.
                        if ( isRemoteServer( server ) )
                        {
                            summary = calculateRemoteServerSummary(runDate, server);
                        }
                        else
                        {
                            summary = calculateServerSummary(runDate);
                        }

                        // A null summary from a remote server is replaced with an errored entry,
                        // so every processed server still appears in the report.
                        if ( summary == null )
                        {
                            log.warn( "A null consolidated server summary returned from " + server.getName() );
                            summary = ConsolidatedServerSummary.ran( runDate ).forServer( server ).errored( "Null returned from server" );
                        }
                        else
                        {
                            // Ties the returned summary to the server entry it was requested for.
                            summary.forServer( server );
                        }

                        report.add( summary );
                    }
                    catch ( Exception e )
                    {
                        // A failure for one server is recorded as an errored summary for it, and
                        // the loop moves on to the next server rather than aborting the run.
                        log.error( "Calculating the server summary for server " + server.getName() + ":" +
                            " failed \r\n" + e.getMessage() );
                        ConsolidatedServerSummary summary = ConsolidatedServerSummary.ran( runDate ).forServer( server ).errored( e );
                        report.add( summary );
                    }
                }
            }
            // The report is saved only after every server has been processed; a failure loading
            // groups or servers, or saving, reaches the outer catch and nothing is stored.
            consolidatedReportDao.save( report );
        }
        catch ( Exception e )
        {
            // Logs and rethrows wrapped in a RuntimeException, so a scheduler or caller sees the
            // failed run.
            log.error( "Consolidated report job failed", e );
            throw new RuntimeException( "Consolidated report job failed", e );
        }
        finally
        {
            log.info("Running consolidated Report completed");

            // The flag is cleared before unlocking, so a caller passing the lock never still sees
            // a run marked as in progress.
            consolidatedReportRunning = false;
            reportRunningLock.unlock();
        }


    }

    /**
     * Returns false only when the server's name equals this machine's host name, ignoring case,
     * and its port equals the configured secure port. For example, with host name "alpha" and
     * secure port 8443, "ALPHA":8443 is local while "alpha":9443 is remote.
     */
    private boolean isRemoteServer( Server server )
    {
        try
        {
            String hostName = InetAddress.getLocalHost().getHostName();
            int securePort = serverContinuityConfiguration.getSecurePort();
            return ! (server.getName().equalsIgnoreCase( hostName ) && securePort == server.getPort());
        }
        catch( UnknownHostException e )
        {
            // A host-name lookup failure is rethrown unchecked; inside runConsolidatedReport's
            // loop it becomes an errored summary for that server.
            throw new RuntimeException( e );
        }
    }

    /**
     * Reads the volatile flag without taking the lock, so the answer may already be stale when the
     * caller acts on it.
     */
    public boolean isConsolidatedReportRunning( )
    {
        return consolidatedReportRunning;
    }

     /**
      * Regenerates the statistics on the calling thread and returns only when generation has
      * finished.
      */
     public void refreshDashboardStatisticsNow()
     {
         refreshDashboardStatistics( false );
     }

    /**
     * Starts a new thread on every call and returns at once; overlapping calls each run their own
     * generation.
     */
    public void refreshDashboardStatisticsInBackground()
    {
        refreshDashboardStatistics( true );
    }

    /**
     * Wraps the DAO's generation in one Runnable so both modes run identical work, differing only
     * in which thread executes it.
     */
    private void refreshDashboardStatistics( boolean async )
    {
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                dashboardStatisticsDao.generateDashboardStatisticsSummary();
            }
        };

        if ( async )
        {
            Thread thread = new Thread( task );
            thread.start();
        }
        else
        {
            task.run();
        }
    }

    /**
     * Returns the cached summary without regenerating it, so the figures are as fresh as the last
     * refresh.
     */
    public DashboardStatisticsSummary getDashboardStatisticsSummary()
    {
        return dashboardStatisticsDao.getCachedDashboardStatisticsSummary();
    }

    /**
     * Extracts the data protection part of the cached dashboard summary; returns null when nothing
     * is cached yet.
     */
    @Override
    public DataProtectionSummary getDataProtectionSummary()
    {
        DataProtectionSummary result = null;

        DashboardStatisticsSummary dashboardStatisticsSummary = dashboardStatisticsDao.getCachedDashboardStatisticsSummary();
        if ( dashboardStatisticsSummary != null )
        {
             result = dashboardStatisticsSummary.getDataProtectionSummary();
        }


        return result;
    }

    /**
     * Same as getDataProtectionSummary but for the server protection part; null when nothing is
     * cached.
     */
    public ServerProtectionSummary getServerProtectionSummary()
    {
         ServerProtectionSummary result = null;

        DashboardStatisticsSummary dashboardStatisticsSummary = dashboardStatisticsDao.getCachedDashboardStatisticsSummary();
        if ( dashboardStatisticsSummary != null )
        {
             result = dashboardStatisticsSummary.getServerProtectionSummary();
        }

         return result;
    }

    /**
     * Same pattern for the per-server protection details; null when nothing is cached.
     */
    public ServerProtectionDetails getServerProtectionDetails()
    {
        ServerProtectionDetails result = null;

        DashboardStatisticsSummary dashboardStatisticsSummary = dashboardStatisticsDao.getCachedDashboardStatisticsSummary();
        if ( dashboardStatisticsSummary != null )
        {
            result = dashboardStatisticsSummary.getServerProtectionDetails();
        }

        return result;
    }


    /**
     * Hit the server remotely to get the remote server's summary.
     */
    private ConsolidatedServerSummary calculateRemoteServerSummary(Date runDate, Server server)
    {
        // A new proxy factory bean and request executor are built for every call, so no connection
        // state is shared between servers.
        try
        {
            HttpInvokerProxyFactoryBean httpInvoker = new HttpInvokerProxyFactoryBean();

            HttpInvokerRequestExecutor abstractHttpInvokerRequestExecutor = getHttpInvokerRequestExecutor( server );
            httpInvoker.setHttpInvokerRequestExecutor( abstractHttpInvokerRequestExecutor );

            // The invocation names RemoteReportingService.calculateServerSummary(Date), so the
            // remote side runs the very method this server uses locally, with this run's date.
            MethodInvocation methodInvocation = getCalculateServerSummaryMethodInvocation( runDate );
            return (ConsolidatedServerSummary) httpInvoker.invoke( methodInvocation );
        }
        catch (Throwable e)
        {
            // Any Throwable, including a timeout, an authentication failure or a wrong result
            // type, is logged with the server name and rethrown wrapped, so the caller can record
            // an errored summary.
            log.error("Server Summary calculation failed for server - " + server.getName(), e);
            throw new ConsolidatedReportRetrievalException(e);
        }
    }

    /**
     * Looks the method up on the interface by name and parameter types; renaming it or changing
     * its signature makes getMethod throw NoSuchMethodException, which
     * calculateRemoteServerSummary wraps.
     */
    private MethodInvocation getCalculateServerSummaryMethodInvocation(Date runDate) throws Exception
    {
        Class clazz = RemoteReportingService.class;

        Method method = clazz.getMethod( "calculateServerSummary", new Class[]{ Date.class } );

        MethodInvocation methodInvocation = new SimpleMethodInvocation( clazz, method, new Object[] { runDate } );
        return methodInvocation;
    }

    private HttpInvokerRequestExecutor getHttpInvokerRequestExecutor( Server server )
    {
        // Host and secure port come from the Server entry through SimpleServerHostResolver; the
        // service path is fixed in doExecuteRequest below.
        AbstractHttpInvokerRequestExecutor httpInvokerRequestExecutor = new AbstractHttpInvokerRequestExecutor( new SimpleServerHostResolver( server ) )
        {

            protected Authentication requestAuthentication()
            {
                // The listed servers are asked as their built-in system administrator, with the password that
                // this server's setting gives its own (see CreateStandardUsersCommand).
                return new Authentication( this, "SysAdmin", System.getProperty( CreateStandardUsersCommand.SYSADMIN_PASSWORD, CreateStandardUsersCommand.DEFAULT_PASSWORD ) );
            }

            @Override
            protected RemoteInvocationResult doExecuteRequest( HttpInvokerClientConfiguration config,
                    ByteArrayOutputStream baos )
            throws IOException, ClassNotFoundException
            {
                // Replaces the incoming configuration so every call targets the same relative path
                // on the resolved host, whatever URL the proxy factory bean carries.
                HttpInvokerClientConfiguration testConfig = new HttpInvokerClientConfiguration()
                {

                    public String getServiceUrl()
                    {
                        return "/remote/reportingService";
                    }

                    public String getCodebaseUrl()
                    {
                        return "/remote/reportingService";
                    }
                };

                return super.doExecuteRequest( testConfig, baos );
            }
        };
        // Five minutes (300000 ms), since the remote side regenerates its dashboard statistics
        // before answering.
        httpInvokerRequestExecutor.setReadTimeout( 300000 );
        return httpInvokerRequestExecutor;
    }

    /**
     * Reads the technical report schedule from the system settings and sends to each recipient who
     * opted into technical reports, through the asynchronous sender.
     */
    public void sendScheduledTechnicalReport()
    {
        log.info("Sending scheduled technical report");
        String schedule = getSystemSetting("reports.technicalreport.schedule");

        // A failed settings lookup throws from getSystemSetting before any report is produced.
        prepareAndSendReport(technicalReportProducer, asynchronousReportSender, schedule, new Predicate()
        {
            public boolean evaluate( Object object )
            {
                return ( (ReportRecipientDTO) object).isIncludeTechnicalReport();
            }
        } );
    }

    /**
     * Same flow as the technical report, but uses the business schedule setting and recipients who
     * opted into business reports.
     */
    public void sendScheduledBusinessReport()
    {
        log.info("Sending scheduled business report");
        String schedule = getSystemSetting("reports.businessreport.schedule");

        prepareAndSendReport(businessReportProducer, asynchronousReportSender, schedule, new Predicate()
        {
            public boolean evaluate( Object object )
            {
                return ( (ReportRecipientDTO) object).isIncludeBusinessReport();
            }
        } );
    }


    /**
     * Same flow with the consolidated report schedule; recipients are skipped while no
     * consolidated report has been stored.
     */
    public void sendScheduledConsolidatedEmailReport()
    {
        log.info("Sending scheduled consolidated email report");
        String schedule = getSystemSetting("reports.consolidatedreport.schedule");

        prepareAndSendReport(consolidatedReportProducer, asynchronousReportSender, schedule, new Predicate()
        {
            public boolean evaluate( Object object )
            {
                // Runs once per recipient, so each candidate costs a fresh load and recalc of the
                // latest consolidated report.
                ConsolidatedReport consolidatedReport = retrieveLatestConsolidatedReport();

                return ( (ReportRecipientDTO) object).isIncludeConsolidatedReport() && consolidatedReport != null;
            }
        } );
    }

    /**
     * Sends a daily feedback report to the single configured address unless the setting turns it
     * off. A null report from the producer is not sent, and any failure is logged and rethrown as
     * a ServiceException by error.
     */
    public void sendScheduledFeedbackReport()
    {
        log.info("Sending scheduled feedback report");
        try
        {
            if ( feedbackReportEnabled() )
            {
                // The feedback report always uses the daily specification, with no per-recipient
                // group parameters.
                ReportSpecification reportSpecification = ReportSpecification.build("daily");

                Report feedbackReport = feedbackReportProducer.produce(reportSpecification);

                if (feedbackReport != null)
                {
                    asynchronousReportSender.send(feedbackEmailAddress, feedbackReport);
                }
            }
            else
            {
                log.info("Acme Feedback Report disabled by user - not sending.");
            }
        }
        catch (Exception ex)
        {
            error(ex, "Unable to send feedback report.");
        }
    }

    /**
     * Enabled unless the setting is present and does not parse as true. new Boolean(String) is
     * true only for "true" ignoring case, so "TRUE" keeps it on, while "no", "1" or "yes" turn it
     * off, and an absent setting keeps it on.
     */
    private Boolean feedbackReportEnabled()
    {
        Boolean enableFeedBackReport = new Boolean( true );
        String enableFeedbackReportFlag = getSystemSetting("reports.feedbackreport.enabled");

        if ( enableFeedbackReportFlag != null )
        {
            try
            {
                 if ( ! new Boolean( enableFeedbackReportFlag ) )
                 {
                     enableFeedBackReport = false;
                 }
            }
            catch ( Exception ignore)
            {
            }
        }
        return enableFeedBackReport;
    }

    /**
     * Returns at once; the report is produced and mailed on a background thread for each recipient
     * who opted into technical reports.
     */
    public void sendSnapshotTechnicalReport()
    {
        log.info("Sending snapshot technical report");

        prepareAndSendReportInBackground( technicalReportProducer, new Predicate()
        {
            public boolean evaluate( Object object )
            {
                return ( (ReportRecipientDTO) object).isIncludeTechnicalReport();
            }
        } );
    }

    /**
     * Background snapshot of the business report for recipients who opted into business reports.
     */
    public void sendSnapshotBusinessReport()
    {
        log.info("Sending snapshot business report");

        prepareAndSendReportInBackground( businessReportProducer, new Predicate()
        {
            public boolean evaluate( Object object )
            {
                return ( (ReportRecipientDTO) object).isIncludeBusinessReport();
            }
        } );
    }

    /**
     * Background snapshot of the consolidated report; recipients are skipped while no consolidated
     * report is stored.
     */
    public void sendSnapshotConsolidatedReport()
    {
        log.info("Sending snapshot consolidated report");

        prepareAndSendReportInBackground( consolidatedReportProducer, new Predicate()
        {
            public boolean evaluate( Object object )
            {
                ConsolidatedReport consolidatedReport = retrieveLatestConsolidatedReport();

                return ( (ReportRecipientDTO) object).isIncludeConsolidatedReport() && consolidatedReport != null;
            }
        } );
    }

    private void prepareAndSendReportInBackground(final ReportProducer reportProducer, final Predicate predicate)
    {
        // Producer and predicate are final so the anonymous thread can capture them; each call
        // starts its own thread.
        new Thread( new Runnable()
        {
            public void run()
            {
                // Snapshots use the synchronous sender, but on their own thread, in a transaction of the
                // server database of their own. The caller has already returned, and a failure ends
                // this thread after error has logged it.
                new TransactionTemplate( transactionManager ).execute( new TransactionCallbackWithoutResult()
                {
                    protected void doInTransactionWithoutResult( TransactionStatus status )
                    {
                        // Snapshots always use the daily schedule, whatever schedule the scheduled
                        // reports are configured with.
                        prepareAndSendReport( reportProducer, synchronousReportSender, "daily", predicate );
                    }
                } );
            }
        } ).start();
    }

    /**
     * Loads all recipients with their groups and, for each one the predicate accepts, builds
     * parameters from that recipient's group choices, produces a report and sends it to the
     * recipient's address. Any failure stops the loop, so later recipients get nothing, and error
     * logs it and rethrows a ServiceException.
     */
    private void  prepareAndSendReport(ReportProducer reportProducer, ReportSender reportSender,
                                      String schedule, Predicate reportRequestedPredicate)
    {
        try
        {
            List<ReportRecipientDTO> reportRecipients =
                    reportRecipientDao.listReportRecipientsWithGroups();

            for (ReportRecipientDTO reportRecipient : reportRecipients)
            {
                // The predicate receives each recipient as an Object and casts it to
                // ReportRecipientDTO.
                if ( reportRequestedPredicate.evaluate( reportRecipient ) )
                {
                    // Parameters are built per recipient, so each report reflects that recipient's
                    // own group filter and unprotected-user choice.
                    Map<String, Object> parameters = new HashMap<String, Object>()
                    {
                        {
                            put("includeAllGroups", reportRecipient.isIncludeAllGroups());
                            put("includeFilteredGroups", reportRecipient.getFilteredGroups());
                            put("includeUnprotectedUsers", reportRecipient.isIncludeUnprotectedUsers());
                        }
                    };

                    ReportSpecification reportSpecification =
                            ReportSpecification.build(schedule, parameters);

                    log.info("Start - producing report");
                    // A fresh report is produced for every accepted recipient, even when two
                    // recipients share the same settings.
                    Report report = reportProducer.produce(reportSpecification);
                    log.info(String.format("End - producing report (%s)", report.getReportType()));

                    log.info("Start - emailing report");
                    reportSender.send(reportRecipient.getEmail(), report);
                    log.info(String.format("End - emailing report (%s)", report.getReportType()));
                }
            }
        }
        catch (Exception e)
        {
            error(e, "Unable to send report.");
        }
    }

    /**
     * Builds a one-recipient test message with localised subject and body and sends it with the
     * settings passed in rather than the stored mail configuration, so a setup can be checked
     * before it is saved.
     */
    public void sendTestMail( String host, String port, String userName, String password, String to,
                              String from, String secureConnectionOption, Boolean anonymous )
    {

        EmailContent emailContent =
                new EmailContent(from, new String[] {to}, ViewUtil.getMessage("email.test.subject"), ViewUtil.getMessage("email.test.message"));
        MailServerConfiguration mailServerConfiguration =
                new MailServerConfiguration(host, port, from, userName, password, secureConnectionOption, anonymous);

        new ReportConfigTester().sendTestMail( mailServerConfiguration, emailContent );
    }


    /**
     * Reads the range and business-day settings, falling back to 3 and 62 when a setting is blank
     * or not an integer.
     */
    protected ProtectionRange getProtectionRange()
    {
        int range = getSystemSetting("protection.range", 3);
        int businessDays = getSystemSetting( "protectionRange.businessDaysMap", 62 );
        ProtectionRange protectionRange = new ProtectionRange( range, businessDays );
        return protectionRange;
    }

    /**
     * Returns the setting's value, or whatever the DAO returns when it is absent; a DAO failure
     * never yields a value, because error always throws.
     */
    private String getSystemSetting(String key)
    {
        try
        {
            return systemSettingsDao.retrieve(key);
        }
        catch (Exception e)
        {
            // error never returns normally; the return only satisfies the compiler's String
            // result.
            return error(e, String.format("Unable to retrieve the system setting '%s'.", key));
        }
    }

    /**
     * Parses the setting as an int with a fallback. A blank value or one Integer.valueOf rejects
     * gives the default; for example "5" gives 5 and "abc" gives the default. Exceptions from the
     * DAO itself are not caught here.
     */
    private int getSystemSetting( String key, int defaultValue )
    {
        String stringValue = systemSettingsDao.retrieve( key );

        int value;
        if ( StringUtils.isBlank( stringValue ) )
        {
            value = defaultValue;
        }
        else
        {
            try
            {
                value = Integer.valueOf( stringValue );
            }
            catch ( NumberFormatException e )
            {
                value = defaultValue;
            }
        }
        return value;
    }


    /**
     * Logs the message with its cause, then always throws a ServiceException carrying both.
     */
    private String error(Exception e, String message)
    {
        log.error(message, e);
        throw new ServiceException(message, e);
    }

    /**
     * Supplies the connection details for one Server to the remote request executor: host and
     * secure port from the entry, credentials from the calling thread's security context.
     */
    private class SimpleServerHostResolver implements ServerResolver
    {
        private Server server;

        private SimpleServerHostResolver( Server server )
        {
            this.server = server;
        }

        public String getHost()
        {
            return server.getName();
        }

        public Integer getSecurePort()
        {
            return server.getPort();
        }

        public Integer getUnsecurePort()
        {
            // Remote calls are made only over the secure port, so asking for the plain port fails
            // at once.
            throw new UnsupportedOperationException( "The server should never need to use the unsecure port." );
        }

        /**
         * Taken from the authentication bound to the current thread.
         */
        public String getUserName()
        {
            return SecurityContextHolder.getContext().getAuthentication().getName();
        }

        public String getPassword()
        {
            return ( String ) SecurityContextHolder.getContext().getAuthentication().getCredentials();
    }
    }

    /**
     * Returns the first policy the DAO lists, or null when none are stored; a missing DAO or any
     * DAO failure becomes a ServiceException.
     */
    private ServerPolicy getServerPolicy() throws RuntimeException
    {
        boolean debug = log.isDebugEnabled();

        if ( debug )
        {
            log.debug( "Retrieving the server policy" );
        }

        if ( debug && serverPolicyDao == null )
        {
            log.debug( "Unable to retrieve the policy because the policyDao is null" );
        }

        if ( serverPolicyDao == null )
        {
            throw new ServiceException( "Unable to retrieve the server policy because the data access object is null" );
        }

        try
        {

            List<ServerPolicy> policies = serverPolicyDao.retrieveAll();

            // An empty or null list returns null rather than throwing, so callers must cope with a
            // missing policy.
            if ( policies == null || policies.size() <= 0 )
            {
                return null;
            }

            return policies.get( 0 );
        }
        catch ( Exception e )
        {
            throw new ServiceException( "Unable to retrieve server policy", e );
        }
    }
}
