/*
 * Single-page wizard pane that edits the backup schedule, painted over a white background with a
 * watermark image. initialise() shows the next backup time, subscribes to the scheduler's actions
 * so that text stays current, and loads the stored policy on a background worker; close() removes
 * those subscriptions. Edits in the Schedule component mark pendingListener dirty, which
 * mayClose() uses to ask before discarding them. schedule() hands the edited settings to the
 * scheduler only once the policy load has finished.
 */
package com.welvolin.continuity.agent.brs.gui.wizards;

import com.welvolin.continuity.agent.brs.gui.wizards.backup.Schedule;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.scheduler.SchedulerState;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.ContentPanelEnabler;
import com.welvolin.continuity.agent.ui.PendingEditListener;
import com.welvolin.continuity.agent.ui.ScheduleOptionsPanel;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.WizardBannerPanel;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.policy.PolicyDocument;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;
import org.quartz.SchedulerException;

public class Scheduler extends WizardDialogPane implements ContentPanelEnabler, PropertyChangeListener
{

	private static final Logger log = Logger.getLogger(Scheduler.class);
    /**
     * This is the editor shown as the wizard page's content, and it reports pending edits to
     * pendingListener.
     */
    private Schedule schedule= new Schedule(true);
    private ScheduleOptionsPanel pnlScheduleOptions = null;
    private PendingEditListener pendingListener= new PendingEditListener();
    private Image backgroundImage= ImageLoader.loadImage("watermark_schedule.png");
    /**
     * The background load in initialise() sets this once it finishes, whether or not a policy was
     * found.
     */
    private boolean doneLoad; 
  
    public Scheduler() 
    {
        schedule.installPendingChangeListener(pendingListener);
        createWizard();
    }

    /**
     * It paints on a copy of the Graphics so the color change does not leak, fills white, and
     * anchors the watermark to the bottom-right corner: on a 600 by 400 pane with a 200 by 100
     * image, the image lands at (400, 300). The super call comes last, and because createWizard
     * makes the pane non-opaque, it paints over this without erasing it.
     */
    protected void paintComponent(Graphics g) 
    {
        Graphics2D g2D= (Graphics2D)g.create();
        g2D.setColor(Color.white);
        g2D.fillRect(0,0, getWidth(), getHeight());
        g2D.drawImage(backgroundImage, getWidth()-backgroundImage.getWidth(this), getHeight()-backgroundImage.getHeight(this), this);
        g2D.dispose();
        super.paintComponent(g);
      
    }
    
  
    /**
     * Before the policy load completes, this returns true without touching the scheduler;
     * afterwards it returns the panel's result and lets its exceptions propagate.
     */
    public boolean schedule() throws SchedulerException, ParseException {
		if(doneLoad)
		   return schedule.getSchedulerPanel().schedule();
		return true;
	}
    
    private void createWizard() {
        PageList pageList = new PageList();
        AbstractWizardPage schedulerWizardPage = new SchedulerWizardPage();
        pageList.append(schedulerWizardPage);
        // The page list is set before initComponents() so the pane is built with the schedule
        // page.
        setPageList(pageList);
        initComponents();
        JideSwingUtilities.setOpaqueRecursively(this, false);
    }

    /* (non-Javadoc)
     * @see com.jidesoft.wizard.WizardDialogPane#createBannerPanel()
     */
    public JComponent createBannerPanel() {
        return new WizardBannerPanel();
    }

    /* (non-Javadoc)
     * @see com.jidesoft.wizard.WizardDialogPane#updateBannerPanel(javax.swing.JComponent, com.jidesoft.dialog.AbstractDialogPage)
     */
    protected void updateBannerPanel(JComponent bannerPanel, AbstractDialogPage page) {
        // The cast relies on the banner having come from createBannerPanel().
        WizardBannerPanel wizardBannerPanel = (WizardBannerPanel)bannerPanel;
        wizardBannerPanel.setTitle(page.getTitle());
    }


    private class SchedulerWizardPage extends DefaultWizardPage 
    {
        public SchedulerWizardPage() 
        {
            super(ViewUtil.getMessage("backup.wizard.schedule.header"),  "Description");
        }
        
        public JComponent createWizardContent() 
        {
            schedule.setOpaque(false);
            return schedule;
        }
        
        public void setupWizardButtons() 
        {
        	// BACK is fired with a different event id than NEXT, FINISH and CANCEL, which share
        	// one id.
        	fireButtonEvent(3300, "BACK");
        	fireButtonEvent(3301, "NEXT");
        	fireButtonEvent(3301, "FINISH");     
            fireButtonEvent(3301, "CANCEL");     
        }
    }
    

    @Override
    public void initialise() 
    {
    	 // The next-backup text follows the scheduler's actions while this pane is shown; close()
    	 // stops that.
    	 SchedulerState state= TimeScheduler.getState();
    	 ((ScheduleOptionsPanel)getOptions()).setNextSchedule(state.getNextBackupDisplay());
    	 state.getAction().addPropertyChangeListener(this);
    	 state.getNextBackupAction().addPropertyChangeListener(this);
    	 // The policy is read from the database off the event thread; a ProcessException is logged
    	 // and turns into a null result.
    	 SwingWorker<PolicyDocument, Exception> worker = new SwingWorker<PolicyDocument, Exception>()
	     {
	         @Override
	         protected PolicyDocument doInBackground( ) 
	         {               
	        	PolicyDocument policy;
                try 
                {
	        	   AgentPolicyService service= new AgentPolicyService();
                   policy= service.retrieveExistingPolicy(PolicySource.DATABASE_SOURCE);
                } 
                catch (ProcessException ex) 
                {
                	policy= null;
                	log.warn("Failed to load policy: " + ex.getMessage( ) );
                }
	        	return policy;
	         }

	         // This runs on the event thread, so it can update the schedule panel and the options;
	         // a null policy leaves both unchanged.
	         protected void done( ) 
	         {
	            try 
	            {
					PolicyDocument policy= get( );
                    if(policy != null)
                    {
                        schedule.getSchedulerPanel().loadFromScheduler(policy);
                        ((ScheduleOptionsPanel)getOptions()).setPolicy(policy);
                    } 
	            } catch (InterruptedException e1) {
					log.warn("Failed to load policy", e1);
				} catch (ExecutionException e1) {
					log.warn("Failed to load policy", e1);
				} 
	            // This is set after every outcome, including a failed or empty load, so schedule()
	            // delegates from then on.
	            doneLoad= true;
	         }
	      };  
	      worker.execute( );

    }

    public boolean mayClose() 
    {
        // Only unsaved edits trigger the prompt; with none, the pane may close at once.
        if (pendingListener != null && pendingListener.isDirty())       /* be sure that any PendingChange originated from this page */
        {
        	int opt= AgentFrame.POPUP.showConfirmJOptionPane(ViewUtil.getMessage("backup.wizard.schedule.exit.message"), 
        			ViewUtil.getMessage( "backup.wizard.schedule.exit.title"), JOptionPane.YES_NO_OPTION);
        	boolean answer= false;
        	// Only YES allows closing and clears the dirty flag; NO or dismissing the dialog keeps
        	// the pane open with its edits.
        	switch( opt ) 
        	{
                case JOptionPane.YES_OPTION:
                   answer= true;
                   break;
                default:
        	}
        	if (answer)
        	   pendingListener.setDirty(false);
        	
        	return answer;
        }
        return true;
    }

    /**
     * It removes the two listeners added in initialise(); without this, the shared scheduler
     * actions would keep updating this pane after it closes.
     */
    public void close() 
    {
        SchedulerState state= TimeScheduler.getState();
        state.getAction().removePropertyChangeListener(this);
        state.getNextBackupAction().removePropertyChangeListener(this);
    }

    /**
     * The panel is created on the first call and reused afterwards, so initialise() and
     * propertyChange() work on the same panel.
     */
    public JComponent getOptions() 
    {
        if (pnlScheduleOptions == null) 
        {
            pnlScheduleOptions = new ScheduleOptionsPanel();
            pnlScheduleOptions.setName("pnlScheduleOptions");
            pnlScheduleOptions.setOpaque(false);
            pnlScheduleOptions.setNextSchedule(TimeScheduler.getState().getNextBackupDisplay());
            pnlScheduleOptions.setDescription(ViewUtil.getMessage("backup.wizard.schedule.note")); 
        }
        return pnlScheduleOptions;
    }

	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
        // Only "Name" changes refresh the next-backup text. pnlScheduleOptions is non-null here
        // because initialise() creates it before adding the listeners.
        if (evt.getPropertyName().equals("Name"))
        {
            pnlScheduleOptions.setNextSchedule(TimeScheduler.getState().getNextBackupDisplay());
        }
    }
}
