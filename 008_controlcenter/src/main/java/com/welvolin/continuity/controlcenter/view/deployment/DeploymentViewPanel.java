/*
 * Card-layout container that switches between a summary card (the task table) and an activities
 * card. Both cards receive the same QuickTableFilterField and search-result label.
 * refresh(summary) always shows activities, while refresh(tasks, interval, switchView) updates the
 * summary and shows it only when switchView is true. panelState records which card is visible, so
 * getTable, as a TableProvider, returns the table the user is looking at. main opens a sample
 * window for manual viewing.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.view.TableProvider;
import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentSummaryDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskStatus;
import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.icons.JideIconsFactory;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class DeploymentViewPanel extends JPanel implements TableProvider {
    /**
     * These two names are the CardLayout constraints used in add and show.
     */
    public static final String SUMMARY = "summary";
    public static final String ACTIVITIES = "activities";
    private JLabel searchResultLabel;
    private DeploymentActivitiesPanel activitiesPanel;
    private DeploymentSummaryPanel summaryPanel;
    /**
     * A single filter field is created here and handed to both child panels.
     */
    private QuickTableFilterField filterField;
    private DeploymentOptionsListener deploymentOptionsListener;
    private enum ActivePanelState { SUMMARY_PANEL, ACTIVITIES_PANEL };
    /**
     * Starts as SUMMARY_PANEL because CardLayout first shows the first card added, which
     * createLayout makes the summary.
     */
    private ActivePanelState panelState = ActivePanelState.SUMMARY_PANEL;

    public DeploymentViewPanel(DeploymentOptionsListener deploymentOptionsListener, JLabel searchResultLabel) {
        this.deploymentOptionsListener = deploymentOptionsListener;
        this.filterField = new QuickTableFilterField();
        this.searchResultLabel = searchResultLabel;
        createLayout();
    }

    public QuickTableFilterField getFilterField() {
        return filterField;
    }

    public void refresh(DeploymentSummaryDTO summary) {
        // The activities card is shown after each call, whatever card was visible before.
        this.activitiesPanel.refresh(summary);
        CardLayout layout = (CardLayout)getLayout();
        layout.show(this, ACTIVITIES);
        panelState = ActivePanelState.ACTIVITIES_PANEL;
    }

    /**
     * With switchView false the visible card and panelState stay unchanged even though the summary
     * data is refreshed.
     */
    public void refresh(List<DeploymentTaskDTO> tasks, DeploymentInterval interval, boolean switchView) {
        this.summaryPanel.refresh(tasks, interval);
        if (switchView) {
            CardLayout layout = (CardLayout)getLayout();
            if (panelState.equals(ActivePanelState.ACTIVITIES_PANEL)) {
                layout.show(this, SUMMARY);
            }
            panelState = ActivePanelState.SUMMARY_PANEL;
        }
    }

	private void createLayout() {
	    setLayout(new CardLayout(0, 0));
	    // Adding order matters: the summary is added first, so it is the initial card, matching
	    // the initial panelState.
	    add(getSummaryPanel(), SUMMARY);
	    add(getActivitiesPanel(), ACTIVITIES);
	}

	/**
	 * Lazy getters, although createLayout is the only caller and calls each one once.
	 */
	private JPanel getSummaryPanel() {
	    if (summaryPanel == null) {
			summaryPanel = new DeploymentSummaryPanel(filterField, searchResultLabel, deploymentOptionsListener);
		}
		return summaryPanel;
	}
	private JPanel getActivitiesPanel() {
	    if (activitiesPanel == null) {
		    activitiesPanel = new DeploymentActivitiesPanel(filterField, searchResultLabel);
		}
		return activitiesPanel;
	}

    public JTable getTable() {
        switch (panelState) {
            case SUMMARY_PANEL: return summaryPanel.getTable();
            case ACTIVITIES_PANEL: return activitiesPanel.getTable();      
        }
        // Only reached if panelState matched neither case.
        return summaryPanel.getTable();
    }

    /**
     * Builds a sample summary with one deployed item, an empty IP-range source and a next run 30
     * minutes from now, then shows it on the activities card. It passes null for the listener and
     * the label.
     */
    public static void main(String[] args) {
    	SwingUtilities.invokeLater(new Runnable() { public void run() {
    		final DeploymentViewPanel panel = new DeploymentViewPanel(null, null);
            
    		JFrame frame = new JFrame("Deployment Options");
    		frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
    		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    		frame.setSize(1024, 768);
            
    		DeploymentSummaryDTO summary = new DeploymentSummaryDTO();
            summary.setDeployed(1);
            List<IPRangeDeploymentSource.IPRange> ipRanges = new ArrayList<IPRangeDeploymentSource.IPRange>();
            summary.setDeploymentSource(new IPRangeDeploymentSource(ipRanges));
            summary.setTaskStatus(new DeploymentTaskStatus());
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.MINUTE, 30);
            summary.setNextRunDate(cal.getTime());
    		frame.setContentPane(panel);
    		frame.pack();
    		frame.setVisible(true);
            panel.refresh(summary);
    	}});
    }
}
