/*
 * Returns, through getValidDispatchers as RESTBaseServlet declares it, the dispatcher classes the
 * REST servlet offers: one class for the manage API and the others from the reports package.
 */
package com.welvolin.continuity.server.rest;

import com.welvolin.continuity.server.RESTBaseServlet;
import com.welvolin.continuity.server.rest.manage.ManageAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.BackupStatusAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.GroupStatusAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.LicenseStatusAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.ProtectionStatusAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.RefreshStatusAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.StorageSavingAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.StorageStatusAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.UserReportAPIDispatcher;
import com.welvolin.continuity.server.rest.reports.UserStatusAPIDispatcher;

public class APIServlet extends RESTBaseServlet {

    @Override
    @SuppressWarnings("unchecked")
    protected Class[] getValidDispatchers() {
        // A new array is built on each call, so a caller that changes it cannot alter later
        // results. Making a new dispatcher reachable means adding its class to this list.
        return new Class[] {
                ManageAPIDispatcher.class,
                BackupStatusAPIDispatcher.class,
                GroupStatusAPIDispatcher.class,
                LicenseStatusAPIDispatcher.class,
                ProtectionStatusAPIDispatcher.class,
                RefreshStatusAPIDispatcher.class,
                StorageStatusAPIDispatcher.class,
                StorageSavingAPIDispatcher.class,
                UserReportAPIDispatcher.class,
                UserStatusAPIDispatcher.class
        };
    }
}
