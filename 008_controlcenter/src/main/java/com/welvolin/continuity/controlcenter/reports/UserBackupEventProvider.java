/*
 * Supplies a JasperReports data source of five user backup event rows, built in memory on each
 * call to create. The constructor passes UserBackupEvent as the bean class, so the report's fields
 * come from that class's properties. Each create call builds new events and wraps them in a new
 * JRBeanCollectionDataSource. dispose has nothing to release.
 */
package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSourceProvider;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class UserBackupEventProvider extends JRAbstractBeanDataSourceProvider {

  public UserBackupEventProvider() {
    super( UserBackupEvent.class );
  }

  public JRDataSource create(JasperReport jasperReport) throws JRException {
    // All five rows share one start time taken now and an end time one hour later, for example
    // 10:00 and 11:00.
    Calendar cal = Calendar.getInstance();
    Date startDate = cal.getTime();
    cal.add( Calendar.HOUR, 1 );
    Date endDate = cal.getTime();

    UserBackupEvent event1 = new UserBackupEvent( EventStatus.SUCCESS.toString(), BackupSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200 );
    UserBackupEvent event2 = new UserBackupEvent( EventStatus.FAILED.toString(), BackupSessionEventReason.ABORTED.toString(), startDate, endDate, 0, 0 );
    UserBackupEvent event3 = new UserBackupEvent( EventStatus.SUCCESS.toString(), BackupSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200 );
    // This row's reason is the ABORTED reason text followed by a long run of extra characters, so
    // it is far longer than any other row's reason.
    UserBackupEvent event4 = new UserBackupEvent( EventStatus.FAILED.toString(), BackupSessionEventReason.ABORTED.toString() + "dfsj fhdslafh jksladhf lkjdshaj kfhsljda hfjkls dhlfjksd lkfhsljh jhsdfjka hdskaf dsh kfdhsa fdsj fds afh sdjaj fdslkfhsljh jhsdfjka hdskaf dsh kfdhsa fdsj fds afh sdjaj fds", startDate, endDate, 0, 0 );
    UserBackupEvent event5 = new UserBackupEvent( EventStatus.SUCCESS.toString(), BackupSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200 );
    // The Vector keeps insertion order, so the report shows the rows as event1 through event5.
    Collection<UserBackupEvent> events = new Vector<UserBackupEvent>();
    events.add( event1 );
    events.add( event2 );
    events.add( event3 );
    events.add( event4 );
    events.add( event5 );
    return new JRBeanCollectionDataSource( events );
  }

  public void dispose(JRDataSource dataSource) throws JRException {
    // Does nothing.
  }

}
