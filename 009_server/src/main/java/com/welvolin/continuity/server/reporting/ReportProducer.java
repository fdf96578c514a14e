/*
 * Builds a report only after checking that the server has a policy and a license, and returns null
 * when either is missing. Otherwise it gathers a data map and passes it, with the report colors,
 * to the content generator. The map is seeded with report dates, frequency and specification
 * parameters, then each injected collector adds its own entries in list order. All collaborators
 * are injected through @Resource setters and must be set before produce is called.
 */
package com.welvolin.continuity.server.reporting;

import com.welvolin.continuity.common.company.ReportColors;
import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.report.config.ReportSpecification;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.reporting.collectors.Collector;
import com.welvolin.continuity.server.reporting.content.ContentGenerator;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Produces a report from the data gathered by the configured collectors.
 */
public class ReportProducer {

    private static final Log log = LogFactory.getLog(ReportProducer.class);

    public static final String SERVER_NOT_CONFIGURED = "Server not configured yet. Cannot produce report.";
    public static final String SERVER_NOT_LICENSED = "Server not licensed yet. Cannot produce report.";

    private RemoteServerConfigurationService serverConfigurationService;
    private RemoteLicenseService licenseService;
    private ContentGenerator contentGenerator;
    private List<Collector> collectors;
    private RemoteUserService userService;

    private ReportColors reportColors;

    @Resource
    public void setReportColors(ReportColors reportColors) {
        this.reportColors = reportColors;
    }

    @Resource
    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Resource
    public void setLicenseService(RemoteLicenseService licenseService) {
        this.licenseService = licenseService;
    }

    @Resource
    public void setContentGenerator(ContentGenerator contentGenerator) {
        this.contentGenerator = contentGenerator;
    }

    @Resource
    public void setCollectors(List<Collector> collectors) {
        this.collectors = collectors;
    }

    @Resource
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    /**
     * Any exception from the services, collectors or generator is wrapped in
     * ReportProducerException. The two null returns are only logged as warnings.
     */
    public Report produce(ReportSpecification reportSpecification) {
        try {
            ServerPolicy serverPolicy = serverConfigurationService.getServerPolicy();
            // check that the server policy has been configured
            if (serverPolicy == null) {
                log.warn(SERVER_NOT_CONFIGURED);
                return null;
            } else {
                // get the license info
                LicenseSummary license = licenseService.retrieveLicense();

                // check that the license has been configured
                if (license.licenseNotConfigured()) {
                    log.warn(SERVER_NOT_LICENSED);
                    return null;
                } else {
                    return contentGenerator.generateReportContent(getReportData(reportSpecification), reportColors);
                }
            }
        } catch (Exception ex) {
            throw new ReportProducerException("Unable to produce report", ex);
        }
    }

    private Map<String, Object> getReportData(ReportSpecification spec) {
        Map<String, Object> reportData = new HashMap<String, Object>();

        // One timestamp serves as both the report date and the end date, so these two entries are
        // equal.
        final Date currentDate = getCurrentDate();
        reportData.put("reportDate", currentDate);
        reportData.put("reportFromDate", getStartDate());
        reportData.put("reportToDate", currentDate);
        reportData.put("frequency", getFrequency(spec.getFrequency()));
        reportData.put("parameters", spec.getParameters());

        // Collectors share and change the same map, so a later collector sees, and can overwrite,
        // entries put by an earlier one.
        for (Collector collector: collectors) {
            collector.collect(reportData);
        }

        return reportData;
    }

    private Date getCurrentDate() {
        return new Date();
    }

    /**
     * Fixed seven-day reporting window.
     */
    private int getInterval() {
        return 7;
    }

    /**
     * Goes back interval-1 days and takes the start of that day via DateUtil.getEarliestTimeOfDay,
     * so the window covers today and the six days before. Example: run on a Wednesday with
     * interval 7, it yields the previous Thursday. A non-positive interval would fall back to 1,
     * meaning today only.
     */
    private Date getStartDate() {
        int reportInterval = getInterval() > 0 ? getInterval() : 1;
        return DateUtil.getEarliestTimeOfDay(DateUtils.addDays(getCurrentDate(), (reportInterval -1) * -1));
    }

    /**
     * Only the exact string "weekly" maps to weekly; null, "monthly" or any other value becomes
     * daily.
     */
    private String getFrequency(String schedule) {
        String result;

        if ("weekly".equals(schedule)) {
            result = "weekly";
        } else {
            result = "daily";
        }

        return result;
    }
}
