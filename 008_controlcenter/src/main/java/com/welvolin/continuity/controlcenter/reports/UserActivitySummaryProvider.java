/*
 * Builds one UserActivitySummary from fixed values and hands it to a report through a
 * JasperReports bean array data source. The period runs from now to one hour later, and the same
 * two dates are reused for all ten events. Five backup events and five restore events alternate
 * between success and failure, in the order they are added.
 */
package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSourceProvider;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

public class UserActivitySummaryProvider extends
    JRAbstractBeanDataSourceProvider {

  public UserActivitySummaryProvider() {
    super(UserActivitySummary.class);
  }

  @Override
  public JRDataSource create(JasperReport jasperReport) throws JRException {
    Calendar calendar = Calendar.getInstance();
    Date startDate = calendar.getTime();
    // Calendar.add moves only the calendar, and getTime returns a separate Date, so startDate
    // keeps the earlier time while endDate, read after the add, is one hour later.
    calendar.add(Calendar.HOUR, 1);
    Date endDate = calendar.getTime();

    // Status and reason are passed as the string forms of the enum values because UserBackupEvent
    // stores them as strings; successful events carry sizes 100 and 200.
    UserBackupEvent userBackupEvent1 = new UserBackupEvent(
        EventStatus.SUCCESS.toString(),
        BackupSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);

    // Failed, aborted events carry zero for both sizes.
    UserBackupEvent userBackupEvent2 = new UserBackupEvent(
        EventStatus.FAILED.toString(),
        BackupSessionEventReason.ABORTED.toString(), startDate, endDate, 0, 0);

    UserBackupEvent userBackupEvent3 = new UserBackupEvent(
        EventStatus.SUCCESS.toString(),
        BackupSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);

    UserBackupEvent userBackupEvent4 = new UserBackupEvent(
        EventStatus.FAILED.toString(),
        BackupSessionEventReason.ABORTED.toString(), startDate, endDate, 0, 0);

    UserBackupEvent userBackupEvent5 = new UserBackupEvent(
        EventStatus.SUCCESS.toString(),
        BackupSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);

    // Vector keeps insertion order, so the report lists success, failure, success, failure,
    // success.
    Collection<UserBackupEvent> userBackupEvents = new Vector<UserBackupEvent>();
    userBackupEvents.add(userBackupEvent1);
    userBackupEvents.add(userBackupEvent2);
    userBackupEvents.add(userBackupEvent3);
    userBackupEvents.add(userBackupEvent4);
    userBackupEvents.add(userBackupEvent5);

    UserRestoreEvent userRestoreEvent1 = new UserRestoreEvent(
        EventStatus.SUCCESS.toString(),
        RestoreSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);

    UserRestoreEvent userRestoreEvent2 = new UserRestoreEvent(
        EventStatus.FAILED.toString(),
        RestoreSessionEventReason.ABORTED.toString(), startDate, endDate, 0, 0);

    UserRestoreEvent userRestoreEvent3 = new UserRestoreEvent(
        EventStatus.SUCCESS.toString(),
        RestoreSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);

    UserRestoreEvent userRestoreEvent4 = new UserRestoreEvent(
        EventStatus.FAILED.toString(),
        RestoreSessionEventReason.ABORTED.toString(), startDate, endDate, 0, 0);

    UserRestoreEvent userRestoreEvent5 = new UserRestoreEvent(
        EventStatus.SUCCESS.toString(),
        RestoreSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);

    // The restore list follows the same pattern: three successes and two failures.
    Collection<UserRestoreEvent> userRestoreEvents = new Vector<UserRestoreEvent>();
    userRestoreEvents.add(userRestoreEvent1);
    userRestoreEvents.add(userRestoreEvent2);
    userRestoreEvents.add(userRestoreEvent3);
    userRestoreEvents.add(userRestoreEvent4);
    userRestoreEvents.add(userRestoreEvent5);

    // The long arguments map in order to accountSize 1073741824, accountSizeUsed 524288000,
    // accountSizeAvailable 524288000, totalDataBackedUp 209715200, totalDataRestored 209715200,
    // backupsSuccessful 100, backupsFailed 10, restoresSuccessful 100 and restoredFailed 10.
    UserActivitySummary userActivitySummary = new UserActivitySummary(startDate,
        endDate, "theUser", "theServer", 1073741824, 524288000, 524288000, 209715200, 209715200, 100, 10,
        100, 10, userBackupEvents, userRestoreEvents);

    // The one-element array gives the report a single summary record, which carries both event
    // collections.
    return new JRBeanArrayDataSource(new UserActivitySummary[] { userActivitySummary });
  }

  /**
   * create opens no resources, so there is nothing to release.
   */
  @Override
  public void dispose(JRDataSource dataSource) throws JRException {
  }

}
