package com.welvolin.continuity.controlcenter.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import org.junit.Test;

import com.welvolin.continuity.client.reports.JasperFillManager;

/** The control center's reports are filled by name from their designs, with the beans its executors make. */
public class ReportDesignsTest {

    @Test
    public void fillsTheUserActivityReport() throws Exception {
        UserActivitySummary summary = new UserActivitySummary(new Date(0), new Date(), "alice", "backup.example", 1000, 400,
                600, 300, 100, 5, 1, 2, 0, Collections.<UserBackupEvent>emptyList(), Collections.<UserRestoreEvent>emptyList());
        String text = fill("UserActivityReport", new JRBeanArrayDataSource(new Object[] {summary}));
        assertTrue(text, text.contains("alice") && text.contains("backup.example") && text.contains("600"));
    }

    @Test
    public void everyReportDesignCompiles() throws Exception {
        for (String name : new String[] {"SystemSummaryReport", "UserBackupSummaryReport", "UserRestoreSummaryReport", "ConsolidatedReport"}) {
            fill(name, new JRBeanArrayDataSource(new Object[0]));
        }
    }

    @SuppressWarnings("unchecked")
    private static String fill(String name, JRDataSource data) throws Exception {
        JasperPrint print = JasperFillManager.fillReport(name, new HashMap<String, Object>(), data);
        assertEquals(name, print.getName());
        StringBuilder text = new StringBuilder();
        for (Object page : print.getPages()) {
            for (JRPrintElement element : ((net.sf.jasperreports.engine.JRPrintPage) page).getElements()) {
                if (element instanceof JRPrintText) {
                    text.append(((JRPrintText) element).getText()).append('\n');
                }
            }
        }
        return text.toString();
    }
}
