/*
 * Supplies a report with one BackupInfo row of fixed counts through a JasperReports bean
 * collection data source; dispose releases nothing.
 */
package com.welvolin.continuity.controlcenter.reports;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSourceProvider;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class SystemSummaryUserInfoProvider extends
		JRAbstractBeanDataSourceProvider {

	public SystemSummaryUserInfoProvider() {
		// Passing BackupInfo.class lets the base provider describe the bean's properties as report
		// fields.
		super(BackupInfo.class);
	}

	@Override
	public JRDataSource create(JasperReport jasperReport) throws JRException {
		// The counts agree with each other: 40 one-successful plus 5 none-completed plus 5
		// none-performed is 50, and 40 last-completed plus 10 last-failed is also 50, the value of
		// countTotal.
		BackupInfo desktopBackupInfo = new BackupInfo();
		desktopBackupInfo.setCountTotal(50);
		desktopBackupInfo.setCountOneSuccessful(40);
		desktopBackupInfo.setCountNoBackupsCompleted(5);
		desktopBackupInfo.setCountNoBackupsPerformed(5);
		desktopBackupInfo.setCountLastBackupCompleted(40);
		desktopBackupInfo.setCountLastBackupFailed(10);
		
	   Collection<BackupInfo> userBackupInfos = new ArrayList<BackupInfo>();
	   userBackupInfos.add(desktopBackupInfo);
		return new JRBeanCollectionDataSource(userBackupInfos);
	}

	@Override
	public void dispose(JRDataSource dataSource) throws JRException {
		// nothing to release
	}

}
