/*
 * Hands a report one UserAccountInfo built from fixed values and wrapped in a JasperReports bean
 * array data source.
 */
package com.welvolin.continuity.controlcenter.reports;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSourceProvider;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

/**
 * provide UserAccountInformation. a dummy provider for development work.
 * 
 * 
 */
public class UserAccountInfoProvider extends JRAbstractBeanDataSourceProvider {

	/**
	 * init the data source provider
	 */
	public UserAccountInfoProvider() {
		// Passing the bean class lets the base provider list the properties of UserAccountInfo as
		// fields.
		super(UserAccountInfo.class);
	}

	@Override
	public JRDataSource create(JasperReport jasperReport) throws JRException {
		long size = 1029122;
		long used = 898392;
		// Available space is derived: 1029122 minus 898392 gives 130730.
		UserAccountInfo accInfo = new UserAccountInfo("joe", size, used, size - used);

		// A one-element array yields exactly one record.
		return new JRBeanArrayDataSource(new UserAccountInfo[] { accInfo });
	}

	@Override
	public void dispose(JRDataSource dataSource) throws JRException {
		// nothing to release
	}

}
