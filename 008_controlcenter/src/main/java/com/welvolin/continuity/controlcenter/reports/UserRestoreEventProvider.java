/*
 * Supplies a JasperReports data source of five restore event rows, built in memory on each call to
 * create. The constructor registers UserRestoreEvent as the bean class whose properties become
 * report fields. create builds the rows and wraps them in a JRBeanCollectionDataSource. dispose
 * has nothing to release.
 */
package com.welvolin.continuity.controlcenter.reports;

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
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class UserRestoreEventProvider extends
		JRAbstractBeanDataSourceProvider {

	public UserRestoreEventProvider() {
		super(UserRestoreEvent.class);
	}

	public JRDataSource create(JasperReport jasperReport) throws JRException {
		// Every row shares one start time taken now and an end time one hour later, for example
		// 09:30 and 10:30.
		Calendar cal = Calendar.getInstance();
  	Date startDate = cal.getTime();
  	cal.add( Calendar.HOUR, 1);
  	Date endDate = cal.getTime();

  	// Rows alternate between SUCCESS and FAILED. Each success has sizes 100 and 200, and each
  	// failure has 0 and 0.
  	UserRestoreEvent event1 = new UserRestoreEvent(EventStatus.SUCCESS.toString(), RestoreSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);
  	UserRestoreEvent event2 = new UserRestoreEvent(EventStatus.FAILED.toString(), RestoreSessionEventReason.ABORTED.toString(), startDate, endDate, 0, 0);
  	UserRestoreEvent event3 = new UserRestoreEvent(EventStatus.SUCCESS.toString(), RestoreSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);
  	UserRestoreEvent event4 = new UserRestoreEvent(EventStatus.FAILED.toString(), RestoreSessionEventReason.ABORTED.toString(), startDate, endDate, 0, 0);
  	UserRestoreEvent event5 = new UserRestoreEvent(EventStatus.SUCCESS.toString(), RestoreSessionEventReason.SUCCESSFUL.toString(), startDate, endDate, 100, 200);
  	// Insertion order in the Vector is the row order the report sees.
  	Collection<UserRestoreEvent> events = new Vector<UserRestoreEvent>();
  	events.add(event1);
  	events.add(event2);
  	events.add(event3);
  	events.add(event4);
  	events.add(event5);
    return new JRBeanCollectionDataSource( events );
	}

	public void dispose(JRDataSource dataSource) throws JRException {
		// Does nothing.
	}

}
