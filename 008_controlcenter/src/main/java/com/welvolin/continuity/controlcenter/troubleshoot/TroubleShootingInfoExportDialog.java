/*
 * Shows a titled single-page dialog where the user sets log options on a
 * TroubleShootingInfoRequest and, on finish, passes that request to the
 * ExportTroubleShootingInfoCommand bean. The page and onFinish use the request object given to the
 * constructor, so choices made on the page are what the command receives. The command runs later
 * on the event dispatch thread, after onFinish has returned true and the dialog has closed.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.AbstractDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class TroubleShootingInfoExportDialog extends TitledPageApplicationDialog {
	
	private static final String ID = "troubleShootingInfoExport";
	
	/**
	 * This default instance is replaced in the constructor; setDialogPage uses the constructor
	 * argument directly, so page and field end up holding the same object.
	 */
	private TroubleShootingInfoRequest request = new TroubleShootingInfoRequest();
	
	public TroubleShootingInfoExportDialog(TroubleShootingInfoRequest troubleShootingInfoRequest) {
		setDialogPage(new TroubleShootingInfoDialogPage(ID, troubleShootingInfoRequest));
		this.request=troubleShootingInfoRequest;
	}

	protected String getFinishCommandId() {
		return "exportTroubleShootingInfoCommand";
	}
	
	protected String getCancelCommandId() {
		return "exportTroubleShootingInfoCancelCommand";
	}
	
	/**
	 * Returning true lets the dialog close at once; the try covers only scheduling the task, so
	 * exceptions thrown inside run() happen later and are not wrapped here.
	 */
	protected boolean onFinish() {
		// On the EDT, fire off command to export trouble shooting info and close the dialog.
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The bean is looked up inside run(), so the lookup happens on the event
					// dispatch thread when the task executes.
					ActionCommand command = getExportTroubleShootingInfoCommand();
					command.addParameter("troubleShootingInfoRequest", request);
					command.execute();
				}
			});
			
			return true;
		} catch (Exception e) {
			throw new ClientException("Unable to export trouble shooting info", e);
		}
	}
	
	private ActionCommand getExportTroubleShootingInfoCommand() {
		// Resolves the command from the application context by its type.
		return ApplicationContextUtils.getBean(ExportTroubleShootingInfoCommand.class);
	}
	
	private class TroubleShootingInfoDialogPage extends AbstractDialogPage {
		
		private TroubleShootingInfoRequest request;
		
		public TroubleShootingInfoDialogPage(String pageId, TroubleShootingInfoRequest request) {
			super(pageId);
			this.request=request;
		}

		protected JComponent createControl() {
			// Rows are the explanatory label, an 8dlu gap, then the logs panel at preferred
			// height.
			FormLayout formLayout = new FormLayout("pref:grow", "pref, 8dlu, pref");
			CellConstraints cc = new CellConstraints();
			JPanel panel = new JPanel(formLayout);
			panel.add(new MultilineLabel(ViewUtil.getMessage("troubleShootingInfoExport.additional.description")), cc.xy(1,1));
			panel.add(new AttachTroubleShootingLogsPanel(request), cc.xy(1,3));
			return panel;
		}
		
	}
	
}
