/*
 * Routes application events to the open editors that handle them, after the base WorkspaceListener
 * has processed each event first. One instanceof chain picks at most one branch per event, so an
 * event that matches an earlier test never reaches a later one. Most branches fetch every open
 * editor of one class through EditorUtils and call the matching handler on each, and an empty list
 * means nothing happens. Backup status updates go only to the active editor, and logout closes all
 * editors on a docking page. No state is kept between calls.
 */
package com.welvolin.continuity.controlcenter.editor.docking;

import com.welvolin.continuity.controlcenter.config.SystemConfigurationChangeEvent;
import com.welvolin.continuity.controlcenter.event.DisplayPoliciesEvent;
import com.welvolin.continuity.controlcenter.event.NewObjectEvent;
import com.welvolin.continuity.controlcenter.util.ui.EditorUtils;
import com.welvolin.continuity.controlcenter.view.dashboard.BlockServerSessionsEvent;
import com.welvolin.continuity.controlcenter.view.dashboard.DashboardEditor;
import com.welvolin.continuity.controlcenter.view.dashboard.ProtectionRangeChangeEvent;
import com.welvolin.continuity.controlcenter.view.dashboard.RefreshActivityEvent;
import com.welvolin.continuity.controlcenter.view.dashboard.RefreshBackupStatusEvent;
import com.welvolin.continuity.controlcenter.view.dashboard.UnblockServerSessionsEvent;
import com.welvolin.continuity.controlcenter.view.dashboard.UpdateBackupStatusEvent;
import com.welvolin.continuity.controlcenter.view.deployment.DeploymentEditor;
import com.welvolin.continuity.controlcenter.view.deployment.RefreshDeploymentActivitiesEvent;
import com.welvolin.continuity.controlcenter.view.deployment.RefreshDeploymentEvent;
import com.welvolin.continuity.controlcenter.view.drilldown.DrilldownEditor;
import com.welvolin.continuity.controlcenter.view.license.LicenseChangeEvent;
import com.welvolin.continuity.controlcenter.view.user.UserManagementChangeEvent;
import com.welvolin.continuity.controlcenter.view.user.UsersEditor;

import java.util.List;

import org.springframework.context.ApplicationEvent;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationPage;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.Editor;
import org.springframework.richclient.application.docking.jide.JideApplicationPage;
import org.springframework.richclient.application.docking.jide.editor.WorkspaceListener;
import org.springframework.richclient.security.LogoutEvent;

public class ControlCenterWorkspaceListener extends WorkspaceListener {

	/**
	 * The constructor does no setup, so all behaviour comes from onApplicationEvent.
	 */
	public ControlCenterWorkspaceListener() {						
	}
	
	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		// The base class runs first for every event, so its handling always happens before any
		// editor here is notified.
		super.onApplicationEvent(event);
		// The new object is passed as a plain Object, so each open UsersEditor receives it
		// whatever its type.
		if (event instanceof NewObjectEvent) {
			NewObjectEvent newEvent = (NewObjectEvent) event;
			Object newObject = newEvent.getObject();
			List<UsersEditor> editors = EditorUtils.getEditorsOfType(UsersEditor.class);
			for (UsersEditor usersEditor : editors) {
				usersEditor.onNewObject(newObject);
			}
		} else if (event instanceof LogoutEvent) {
			ApplicationWindow window = Application.instance().getActiveWindow();
			// With no active window there is no page to clear, so logout then closes nothing.
			if (window != null) {
				ApplicationPage page = window.getPage();
				// Only a JIDE docking page offers closeAllEditors, so editors on any other kind of
				// page are left open.
				if (page instanceof JideApplicationPage) {
					JideApplicationPage dockingPage = (JideApplicationPage) page;
					dockingPage.closeAllEditors();
				}
			}
		} else if (event instanceof UpdateBackupStatusEvent) {
			// Unlike the other dashboard events, this one reaches only the active editor. A
			// DashboardEditor or DrilldownEditor in the background misses the update, and any
			// other active editor ignores it.
			Editor activeEditor = EditorUtils.getActiveEditor();
			if (activeEditor instanceof DashboardEditor) {
				DashboardEditor dashboardEditor = (DashboardEditor) activeEditor;
				dashboardEditor.onUpdateBackupStatus((UpdateBackupStatusEvent)event);
			} else if (activeEditor instanceof DrilldownEditor) {
				DrilldownEditor drilldownEditor = (DrilldownEditor) activeEditor;
				drilldownEditor.onUpdateBackupStatus((UpdateBackupStatusEvent)event);
			}
		} else if (event instanceof RefreshBackupStatusEvent) {
			// This and the following dashboard branches share one pattern: each open
			// DashboardEditor receives the event cast to its concrete type, in the order
			// EditorUtils returns them.
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onRefreshBackupStatus((RefreshBackupStatusEvent)event);
			}
		} else if (event instanceof RefreshActivityEvent) {
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onRefreshActivity((RefreshActivityEvent)event);
			}
		} else if (event instanceof LicenseChangeEvent) {
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onLicenseChange((LicenseChangeEvent)event);
			}
		} else if (event instanceof UserManagementChangeEvent) {
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onUserManagementChange((UserManagementChangeEvent)event);
			}
		} else if (event instanceof DisplayPoliciesEvent) {
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onDisplayPolicies((DisplayPoliciesEvent)event);
			}
		} else if (event instanceof SystemConfigurationChangeEvent) {
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onSystemConfigurationChange((SystemConfigurationChangeEvent)event);
			}
		} else if (event instanceof ProtectionRangeChangeEvent) {
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onProtectionRangeChange((ProtectionRangeChangeEvent)event);
			}
		} else if (event instanceof UnblockServerSessionsEvent) {
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onUnblockServerSessionsChange((UnblockServerSessionsEvent)event);
			}
		} else if (event instanceof BlockServerSessionsEvent) {
			List<DashboardEditor> editors = EditorUtils.getEditorsOfType(DashboardEditor.class);
			for (DashboardEditor dashboardEditor : editors) {
				dashboardEditor.onBlockServerSessionsChange((BlockServerSessionsEvent)event);
			}
		} else if (event instanceof RefreshDeploymentEvent) {
			// Deployment events go to every open DeploymentEditor rather than to dashboards.
			List<DeploymentEditor> editors = EditorUtils.getEditorsOfType(DeploymentEditor.class);
			for (DeploymentEditor editor : editors) {
				editor.onRefreshDeployment((RefreshDeploymentEvent)event);
			}
		} else if (event instanceof RefreshDeploymentActivitiesEvent) {
			List<DeploymentEditor> editors = EditorUtils.getEditorsOfType(DeploymentEditor.class);
			for (DeploymentEditor editor : editors) {
				// An event that matches no branch is handled only by the base class call above.
				editor.onRefreshDeploymentActivities((RefreshDeploymentActivitiesEvent)event);
			}
		}
	}
}
