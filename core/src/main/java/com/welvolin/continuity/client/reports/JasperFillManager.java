package com.welvolin.continuity.client.reports;

import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Fills the clients' reports by name: the compiled report NAME.jasper beside this class, or else
 * its design NAME.jrxml, compiled on first use (and kept).
 */
public final class JasperFillManager {

    private static final Map<String, JasperReport> COMPILED = new java.util.HashMap<String, JasperReport>();

    private JasperFillManager() {
    }

    @SuppressWarnings("rawtypes")
    public static JasperPrint fillReport(String reportName, Map parameters, JRDataSource dataSource) throws JRException {
        return net.sf.jasperreports.engine.JasperFillManager.fillReport(load(reportName), parameters, dataSource);
    }

    private static synchronized JasperReport load(String reportName) throws JRException {
        JasperReport report = COMPILED.get(reportName);
        if (report == null) {
            InputStream compiled = JasperFillManager.class.getResourceAsStream(reportName + ".jasper");
            if (compiled != null) {
                report = (JasperReport) JRLoader.loadObject(compiled);
            } else {
                InputStream design = JasperFillManager.class.getResourceAsStream(reportName + ".jrxml");
                if (design == null) {
                    throw new JRException("No report named " + reportName);
                }
                report = JasperCompileManager.compileReport(design);
            }
            COMPILED.put(reportName, report);
        }
        return report;
    }
}
