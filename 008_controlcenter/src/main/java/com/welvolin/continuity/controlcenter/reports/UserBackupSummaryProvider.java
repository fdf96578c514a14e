/*
 * Supplies a JasperReports data source holding a single backup summary row built in memory. create
 * takes the status and reason from ViewUtil message keys and fills every other field with fixed
 * numbers. It then wraps the one bean in a JRBeanArrayDataSource. dispose has nothing to release.
 */
package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.util.Date;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSourceProvider;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

public class UserBackupSummaryProvider extends JRAbstractBeanDataSourceProvider {

  public UserBackupSummaryProvider() {
    super( UserBackupSummary.class );
  }

  public JRDataSource create(JasperReport jasperReport) throws JRException {
    UserBackupSummary summary = new UserBackupSummary();
    summary.setStatus( ViewUtil.getMessage( "userBackupSummaryProvider.backup.completed" ) );
    summary.setReason( ViewUtil.getMessage( "userBackupSummaryProvider.your.backup.completed.successfully" ) );
    summary.setSizeCompleted( 102939233 );
    summary.setFilesCompleted( 21423 );
    summary.setTimeTaken( 86587654 );
    // Start and end come from two separate new Date() calls, so they are equal or a few
    // milliseconds apart.
    summary.setStartTime( new Date() );
    summary.setEndTime( new Date() );
    long limit = 1029122;
    long used = 898392;
    // The fourth argument is limit minus used: 1029122 - 898392 = 130730.
    UserAccountInfo accInfo = new UserAccountInfo( "joe", limit, used, limit - used );
    summary.setAccountInfo( accInfo );
    summary.setFilesNew( 321321 );
    summary.setSizeNew( 321321 );
    summary.setFilesChanged( 3213 );
    summary.setSizeChanged( 3432 );
    summary.setFilesDeleted( 233 );

    return new JRBeanArrayDataSource( new UserBackupSummary[] { summary } );
  }

  public void dispose(JRDataSource dataSource) throws JRException {
    // Does nothing.
  }

}
