/*
 * Shows filled JasperReports output in a Swing viewer that keeps only six save formats and adds
 * Close and detail buttons below the report. showReport loads the report data on a background
 * worker while a modal status dialog blocks, builds the viewer through generateReport, and then
 * hands it to showInFrame. The viewers share one static report frame and one static close action.
 * setAction must run before the south panel is first built, because the Close button takes
 * whatever action is current when it is created. The detail button opens a further dialog whose
 * data is fetched off the event thread.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.report.AgentReport;
import com.welvolin.continuity.agent.ui.model.ReportLoaderModel;
import com.welvolin.continuity.client.reports.JasperFillManager;
import com.welvolin.continuity.common.company.ParameterizedResourceBundle;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.save.JRDocxSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JRMultipleSheetsXlsSaveContributor;
import net.sf.jasperreports.view.save.JROdtSaveContributor;
import net.sf.jasperreports.view.save.JRRtfSaveContributor;
import net.sf.jasperreports.view.save.JRSingleSheetXlsSaveContributor;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

public class ZoomReportViewer extends JRViewer
{

	/**
	 * setZoom uses each constant's ordinal directly as the zoom combo box index, so FIFTY selects
	 * index 0 and SEVENTY_FIVE selects index 1. Reordering the constants changes which entry gets
	 * selected.
	 */
	public enum Zoom
	{
		FIFTY, SEVENTY_FIVE, HUNDRED
	}

	private static final Logger log = Logger.getLogger(ZoomReportViewer.class);

	private JPanel pnlSouth = null;

	private JButton btnClose = null;

	/**
	 * Each setAction call replaces this action. getBtnClose reads it only when it first creates
	 * the button, so a button keeps the action that was current at that moment.
	 */
	private static Action closeAction = null;

	private JButton btnDetail = null;

	private ReportSessionData reportData = null;

	/**
	 * Shared by every viewer. showInFrame disposes the previous frame and nulls this field, so
	 * getReportFrame builds a fresh one and only one report frame stays open through that path.
	 */
	private static JFrame reportFrame = null;

	public ZoomReportViewer(InputStream file, boolean isXML) throws JRException
	{
		super(file, isXML, Locale.getDefault());
		setSaveContributors(getSaveContributors());
	}

	public ZoomReportViewer(JasperPrint print)
	{
		super(print);
		setSaveContributors(getSaveContributors());
	}

	/**
	 * The constructors pass this result back to setSaveContributors. Any slot whose format the
	 * parent does not offer stays null. For example, a PDF contributor maps to -1 and is dropped,
	 * while an HTML contributor lands in slot 0.
	 */
	@Override
	public JRSaveContributor[] getSaveContributors()
	{
		JRSaveContributor[] saveContributors = super.getSaveContributors();
		// Only the supported formats are kept, each in a fixed slot
		JRSaveContributor[] saveContributorList = new JRSaveContributor[6];

		for (JRSaveContributor contributor : saveContributors)
		{
			int pos = getContributorPosition(contributor);
			if (pos != -1)
			{
				saveContributorList[pos] = contributor;
			}
		}
		return saveContributorList;
	}

	/**
	 * Fixed slot order: HTML, RTF, DOCX, ODT, single-sheet XLS, multi-sheet XLS. -1 means the
	 * format is not kept, and every returned index must stay below the array size of 6.
	 */
	private int getContributorPosition(JRSaveContributor contributor)
	{
		if (contributor instanceof JRHtmlSaveContributor)
		{
			return 0;
		}
		if (contributor instanceof JRRtfSaveContributor)
		{
			return 1;
		}
		if (contributor instanceof JRDocxSaveContributor)
		{
			return 2;
		}
		if (contributor instanceof JROdtSaveContributor)
		{
			return 3;
		}
		if (contributor instanceof JRSingleSheetXlsSaveContributor)
		{
			return 4;
		}
		if (contributor instanceof JRMultipleSheetsXlsSaveContributor)
		{
			return 5;
		}
		return -1;
	}

	public ZoomReportViewer(String filename, boolean isXML) throws JRException
	{
		super(filename, isXML);
		setSaveContributors(getSaveContributors());
	}

	public void setZoom(Zoom zoom)
	{
		cmbZoom.setSelectedIndex(zoom.ordinal());
	}

	/**
	 * The resource bundle bean is passed as the report's resource bundle parameter so the
	 * template's message keys resolve. A print with zero pages becomes null, so callers get null
	 * rather than an empty viewer. If getPages() itself is null, the print is kept.
	 */
	public static ZoomReportViewer generateReport(TableModel model, AgentReport report) throws JRException
	{
		Map parameters = new HashMap();
		parameters.put(JRParameter.REPORT_RESOURCE_BUNDLE, ApplicationContextHolder.getApplicationContext().getBean(
						"resourceBundle", ParameterizedResourceBundle.class));
		JasperPrint jprint = JasperFillManager.fillReport(report.getFile(), parameters, new JRTableModelDataSource(
						model));
		if ((jprint != null) && (jprint.getPages() != null) && (jprint.getPages().size() == 0))
		{
			jprint = null;
		}
		return (jprint != null) ? new ZoomReportViewer(jprint) : null;
	}

	/**
	 * The worker is started before setVisible(true) because showing a modal dialog blocks this
	 * thread. done() then runs on the event thread, closes the status dialog, and opens the
	 * viewer. The argument checks run inside doInBackground, not in the caller's thread.
	 */
	public static void showReport(ReportLoaderModel model, ReportSessionData sessionData, AgentReport report)
					throws JRException
	{
		final JDialog statusDialog = AgentDialogUtil.createDialog(AgentFrame.staticInstance,
						ViewUtil.getMessage("reports.selection.loadingviewer"), true);

		final IndeterminateStatusPanel statusPanel = new IndeterminateStatusPanel(report.getTitle(),
						ViewUtil.getMessage("reports.viewer.loadingreport.message"));

		statusDialog.setSize(400, 200);
		statusDialog.add(statusPanel);
		JideSwingUtilities.centerWindow(statusDialog);

		new SwingWorker()
		{
			ZoomReportViewer viewer = null;

			@Override
			protected Object doInBackground() throws Exception
			{
				if (model == null)
				{
					throw new IllegalArgumentException("LoaderModel [model] argument cannot be null");
				}
				if (sessionData == null)
				{
					throw new IllegalArgumentException("ReportSessionData [sessionData] argument cannot be null");
				}

				try
				{
					model.load(sessionData);
					// A viewer is built only when the loaded model has rows. Otherwise a no-data
					// message is shown and viewer stays null, so done() only closes the status
					// dialog.
					if (model.getRowCount() > 0)
					{
						viewer = ZoomReportViewer.generateReport(model, report);
					}
					else
					{
						JOptionPane.showMessageDialog(AgentDialogUtil.getOwnerWindow(AgentFrame.staticInstance),
										ViewUtil.getMessage("reports.viewer.nodata"));
					}
				}
				catch (IllegalStateException e)
				{
				}
				return null;
			}

			@Override
			protected void done()
			{
				closeDialog(statusDialog);
				if (viewer != null)
				{
					viewer.showInFrame(report.getTitle(), sessionData);
				}
			}
		}.execute();
		statusDialog.setVisible(true);
	}

	/**
	 * The isShowing check makes a call on a hidden or null dialog do nothing.
	 */
	private static void closeDialog(JDialog statusDialog)
	{
		if ((statusDialog != null) && (statusDialog.isShowing()))
		{
			statusDialog.setVisible(false);
			statusDialog.dispose();
		}
	}

	private void showInDialog(String title, ReportSessionData data)
	{
		this.reportData = data;

		final JDialog dialog = AgentDialogUtil.createDialog(AgentFrame.staticInstance, title);
		this.setZoom(Zoom.SEVENTY_FIVE);
		this.setAction(dialog);
		this.add(this.getPnlSouth(), BorderLayout.SOUTH);

		// The detail button is enabled when any one of the five file counts is positive. With all
		// counts at zero it stays disabled.
		boolean anyFileCounted = this.reportData.getFileCountChanged() > 0 || this.reportData.getFileCountNew() > 0
						|| this.reportData.getFileCountDeleted() > 0 || this.reportData.getFileCountFailed() > 0
						|| this.reportData.getFileCountError() > 0;
		this.getBtnDetail().setEnabled(anyFileCounted);

		dialog.setSize(650, 450);
		dialog.setModal(true);
		dialog.add(this, BorderLayout.CENTER);
		JideSwingUtilities.centerWindow(dialog);

		dialog.setVisible(true);
	}

	/**
	 * The previous frame is disposed first so getReportFrame creates a new one. setAction runs
	 * before getPnlSouth so that a newly created Close button closes this frame. The frame is made
	 * visible later on the event queue.
	 */
	private void showInFrame(String title, ReportSessionData data)
	{
		this.reportData = data;

		if (reportFrame != null)
		{
			reportFrame.dispose();
			reportFrame = null;
		}

		this.setZoom(Zoom.SEVENTY_FIVE);
		this.setAction(this.getReportFrame());
		this.add(this.getPnlSouth(), BorderLayout.SOUTH);

		boolean anyFileCounted = this.reportData.getFileCountChanged() > 0 || this.reportData.getFileCountNew() > 0
						|| this.reportData.getFileCountDeleted() > 0 || this.reportData.getFileCountFailed() > 0
						|| this.reportData.getFileCountError() > 0;
		this.getBtnDetail().setEnabled(anyFileCounted);

		this.getReportFrame().setTitle(title);
		this.getReportFrame().add(this, BorderLayout.CENTER);

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				getReportFrame().setVisible(true);
			}
		});
	}

	/**
	 * The detail button sits in column 0 with weightx 1, so it absorbs the extra width. Its
	 * southeast anchor keeps it against the Close button in column 1. Both buttons get 5-pixel
	 * bottom and right insets, and the panel asks for a 32-pixel height.
	 */
	private JPanel getPnlSouth()
	{
		if (this.pnlSouth == null)
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints1.gridy = 0;
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new GridBagLayout());
			pnlSouth.setPreferredSize(new Dimension(1, 32));
			pnlSouth.setOpaque(false);
			pnlSouth.add(this.getBtnClose(), gridBagConstraints);
			pnlSouth.add(this.getBtnDetail(), gridBagConstraints1);
		}
		return pnlSouth;
	}

	private JButton getBtnClose()
	{
		if (btnClose == null)
		{
			btnClose = new JButton(closeAction);
		}
		return btnClose;
	}

	private void setAction(final JDialog dialog)
	{
		closeAction = new AbstractAction(ViewUtil.getMessage("reports.close"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dialog.setVisible(false);
				dialog.dispose();
			}
		};
	}

	private void setAction(final JFrame frame)
	{
		closeAction = new AbstractAction(ViewUtil.getMessage("reports.close"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				frame.setVisible(false);
				frame.dispose();
			}
		};
	}

	/**
	 * A click opens a modal dialog owned by the shared report frame that shows a ReportView of
	 * reportData. The title follows the session type, and the default branch keeps the title set
	 * by createDialog. Showing the dialog is deferred with invokeLater, and the worker is started
	 * right after, so retrieveData runs off the event thread. An SQLException there is only
	 * logged.
	 */
	private JButton getBtnDetail()
	{
		if (btnDetail == null)
		{
			btnDetail = new JButton();
			btnDetail.setText(ViewUtil.getMessage("reports.viewer.viewdetail"));

			btnDetail.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					final JDialog reportDialog = AgentDialogUtil.createDialog(getReportFrame(),
									ViewUtil.getMessage("reports.detailedbackupreport"), true);
					reportDialog.setSize(600, 600);
					final ReportView reportView = new ReportView(reportData);
					reportDialog.add(reportView);
					JideSwingUtilities.centerWindow(reportDialog);

					switch (reportData.getSessionType())
					{
						case BACKUP:
							reportDialog.setTitle(ViewUtil.getMessage("reports.detailedbackupreport"));
							break;
						case RESTORE:
							reportDialog.setTitle(ViewUtil.getMessage("reports.detailedrestorereport"));
							break;
						default:
							break;
					}
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							reportDialog.setVisible(true);
						}
					});

					new SwingWorker()
					{
						@Override
						protected Object doInBackground() throws Exception
						{
							try
							{
								reportView.retrieveData();
							}
							catch (SQLException e1)
							{
								log.error(e1.getMessage(), e1);
							}

							return null;
						}
					}.execute();
				}
			});

		}
		return btnDetail;
	}

	/**
	 * Created lazily with the main frame's icon, a 650x450 size and a centred position.
	 * showInFrame nulls the field so the next call builds a fresh frame.
	 */
	private JFrame getReportFrame()
	{
		if (reportFrame == null)
		{

			reportFrame = new JFrame();

			reportFrame.setIconImage(AgentFrame.staticInstance.getIconImage());
			reportFrame.setSize(650, 450);
			JideSwingUtilities.centerWindow(reportFrame);
		}
		return reportFrame;
	}

}
