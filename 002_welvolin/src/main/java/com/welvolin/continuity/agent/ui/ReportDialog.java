/*
 * Lays out a modal report window: a white content pane with an empty, transparent centre panel and
 * a hidden bottom strip holding a close button. The two static methods do not construct this
 * dialog. Each one passes a fresh report model, the caller's session data and an AgentReport
 * constant to ZoomReportViewer.showReport, and lets any JRException reach the caller.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.brs.backup.report.BackupReportModel;
import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.restore.report.RestoreReportModel;
import com.welvolin.continuity.agent.report.AgentReport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;

import org.apache.log4j.Logger;

public class ReportDialog extends JDialog {
    
    private static final Logger log = Logger.getLogger(ReportDialog.class);
    
    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JPanel pnlSouth = null;
    private JButton btnClose = null;
    private JPanel pnlCenter = null;

    /**
     * @param owner
     * @throws java.awt.HeadlessException
     */
    public ReportDialog(Frame owner) {
        super(owner);
        this.initialize();
    }

    private void initialize() {
        // Opens at 650 by 450 pixels and modal, so any setVisible(true) on it blocks its caller
        // until it is closed.
        this.setSize(650, 450);
        this.setModal(true);
        this.setContentPane(getJContentPane());
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            // This white background shows through both child panels, which are made non-opaque.
            jContentPane.setBackground(Color.white);
            jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
            jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * This method initializes pnlSouth	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPnlSouth() {
        if (pnlSouth == null) {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.weighty = 1.0D;
            // Weights of 1 give the single cell all the space, and SOUTHEAST pins the button
            // bottom-right, 5 pixels in from the bottom and right edges.
            gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
            gridBagConstraints.insets = new Insets(0, 0, 5, 5);
            gridBagConstraints.gridy = 0;
            pnlSouth = new JPanel();
            pnlSouth.setLayout(new GridBagLayout());
            // Only the 32-pixel height counts in BorderLayout SOUTH; the width is stretched to
            // fit.
            pnlSouth.setPreferredSize(new Dimension(1, 32));
            pnlSouth.setOpaque(false);
            // Hidden, so BorderLayout gives the strip no space and the close button stays out of
            // view unless this panel is made visible.
            pnlSouth.setVisible(false);
            pnlSouth.add(getBtnClose(), gridBagConstraints);
        }
        return pnlSouth;
    }

    /**
     * This method initializes btnClose	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getBtnClose() {
        if (btnClose == null) {
            btnClose = new JButton();
            btnClose.setText(ViewUtil.getMessage("reports.close"));
            btnClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // dispose releases the window directly, so no windowClosing listeners run,
                    // unlike when a window-closing event is dispatched.
                    ReportDialog.this.dispose();
                }
            });
        }
        return btnClose;
    }

    /**
     * This method initializes pnlCenter	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPnlCenter() {
        if (pnlCenter == null) {
            // An empty BorderLayout host; nothing in this class adds content to it.
            pnlCenter = new JPanel();
            pnlCenter.setLayout(new BorderLayout());
            pnlCenter.setOpaque(false);
        }
        return pnlCenter;
    }
    
    /**
     * @param sessionData
     * @throws JRException
     */
    public static void showBackupReport(ReportSessionData sessionData) throws JRException {
        // Builds a new BackupReportModel on each call; the restore variant below does the same
        // with RestoreReportModel and AgentReport.RESTORE.
        ZoomReportViewer.showReport(new BackupReportModel(), sessionData, AgentReport.BACKUP);
    }
    
    /**
     * @param sessionData
     * @throws JRException
     */
    public static void showRestoreReport(ReportSessionData sessionData) throws JRException {
        ZoomReportViewer.showReport(new RestoreReportModel(), sessionData, AgentReport.RESTORE);
    }
}
