/*
 * Supplies a JasperReports data source holding one restore summary row built in memory. create
 * takes the status and reason from ViewUtil message keys and uses fixed numbers for sizes, counts
 * and time. It then wraps the bean in a JRBeanArrayDataSource. dispose has nothing to release.
 */
package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.util.Date;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSourceProvider;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

public class UserRestoreSummaryProvider extends JRAbstractBeanDataSourceProvider {

  public UserRestoreSummaryProvider() {
    super( UserRestoreSummary.class );
  }

  public JRDataSource create(JasperReport jasperReport) throws JRException {
    UserRestoreSummary summary = new UserRestoreSummary();
    summary.setStatus( ViewUtil.getMessage( "userRestoreSummaryProvider.restore.completed" ) );
    summary.setReason( ViewUtil.getMessage( "userRestoreSummaryProvider.your.restore.completed.successfully" ) );
    summary.setSizeCompleted( 102939233 );
    summary.setFilesCompleted( 21423 );
    summary.setTimeTaken( 86587654 );
    // Start and end come from two separate new Date() calls, so they may differ by a few
    // milliseconds.
    summary.setStartTime( new Date() );
    summary.setEndTime( new Date() );
    long limit = 1029122;
    long used = 898392;
    // The fourth argument is limit minus used: 1029122 - 898392 = 130730.
    UserAccountInfo accInfo = new UserAccountInfo( "joe", limit, used, limit - used );
    summary.setAccountInfo( accInfo );

    return new JRBeanArrayDataSource( new UserRestoreSummary[] { summary } );
  }

  public void dispose(JRDataSource dataSource) throws JRException {
    // Does nothing.
  }

}
