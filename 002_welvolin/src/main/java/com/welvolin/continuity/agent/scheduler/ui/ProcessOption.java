/*
 * Modal Swing prompt that asks whether to run a scheduled process now, snooze it, or skip it, and
 * that also serves as a Quartz stateful job. Construction lays out the controls and starts a
 * countdown label at once; when the countdown ends, the same action as the Backup Now button
 * fires. Each button stops the countdown, records a selection code (0 run, 1 snooze, 2 skip, -1
 * until a choice is made) and closes the dialog. Because the dialog is modal, the static
 * createFrame and misfireFrame factories return only after it closes, so callers then read
 * getSelection on the returned instance.
 */
package com.welvolin.continuity.agent.scheduler.ui;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.scheduler.ClockTime;
import com.welvolin.continuity.agent.scheduler.Options;
import com.welvolin.continuity.agent.scheduler.Snoozer;
import com.welvolin.continuity.agent.scheduler.TimeUnit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.quartz.StatefulJob;
import org.quartz.Trigger;

public class ProcessOption extends JPanel implements CountLabelListener,StatefulJob,Options{
    /**
     * Quartz's default job factory creates jobs through a public no-argument constructor; this one
     * delegates with a null trigger, context and options.
     */
    public ProcessOption() {
        this(null,null);
    }
    /**
     * Exceptions from building the UI are printed and swallowed, so a failure leaves a partly
     * built panel instead of ending construction.
     */
    public ProcessOption(Trigger trigger,JobExecutionContext context, Options options) {
    	this.trigger=trigger;
    	this.executionContext=context;
        this.option = options;
    	try {
            jbInit();  
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    	
    }
    public ProcessOption(JobExecutionContext context, Options options) {
    	this(null,context, options);
    }
    /**
     * Manual launcher: initialises the application context, then builds the dialog on the event
     * dispatch thread with no context, trigger or options.
     */
    public static void main(String[] args) { 
        ApplicationContextHolder.initialise();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                
              ProcessOption.createFrame(null,null,null);
            }
          });
    }
    /**
     * Blocks until the user or the countdown closes the modal dialog; the returned panel then
     * holds the selection.
     */
    public static ProcessOption createFrame(JobExecutionContext context,Trigger trig,Options options){
        // Create and set up the window.
    	ProcessOption pr = new ProcessOption(trig,context,  options);
    	pr.title="Process Job ready to execute";
    	pr.createFrame();
        return pr;
    }
    
    /**
     * trig must be non-null because its job name forms the title; with no context, Snooze hands
     * this trigger to the Snoozer.
     */
    public static ProcessOption misfireFrame(Trigger trig){
        // Create and set up the window.
    	ProcessOption pr = new ProcessOption(trig,null,null);
    	pr.title=trig.getJobName()+" Trigger Misfired";
    	pr.createFrame();
        return pr;
    }
    /**
     * The packed size is replaced by half the screen width and a fifth of its height, then
     * centred; on a 1920x1080 screen that gives 960x216 placed at (480, 432). Because the dialog
     * is modal, setVisible(true) does not return until the dialog is disposed.
     */
    private void createFrame(){
        // Create and set up the window.
        JDialog frame = new JDialog();
        frame.setTitle(title);
        frame.setModal(true);
        frame.add(this);
        frame.pack();
        frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);  
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setSize((int) (screenSize.width * .5),
        		(int) (screenSize.height * .20));
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
          }
          if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
          }
        frame.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
    }
  private void jbInit() {
    this.setLayout(gridBagLayout1);
    // Rebuilt here because field initializers run in textual order, so the action made during
    // field initialisation saw processName while it was still null.
    processAction = createProcessAction();
    btnBackup = new JButton(processAction);
    btnSnooze.setMaximumSize(new Dimension(91, 23));
    btnSnooze.setMinimumSize(new Dimension(91, 23));
    btnSnooze.setPreferredSize(new Dimension(91, 23));
    btnSkip.setMaximumSize(new Dimension(91, 23));
    btnSkip.setMinimumSize(new Dimension(91, 23));
    btnSkip.setPreferredSize(new Dimension(91, 23));
    btnBackup.setMaximumSize(new Dimension(95, 23));
    btnBackup.setMinimumSize(new Dimension(95, 23));
    btnBackup.setPreferredSize(new Dimension(95, 23));
    btnBackup.setText("Backup Now");
    cbSnooze.setModel(createTimeModel());
    
    // Silent starts checked and is passed to the snoozer together with the chosen delay.
    cbxSilent.setSelected(true);
    cbxSilent.setText("Silent");
    countDownLabel = new CountDownLabel();
    countDownLabel.addCountLabelListener(this);
    
    // Row 0 holds the countdown label across five columns; row 1 holds, left to right, Backup Now,
    // Snooze, the snooze-length combo, Silent and Skip.
    this.add(countDownLabel, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 3, 0));
    countDownLabel.refreshText();
    
    this.add(btnSnooze, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.add(btnSkip, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.add(cbxSilent, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.add(cbSnooze, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
    this.add(btnBackup, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 12, 0));
    // The countdown starts as soon as the panel is built, before the dialog is shown.
    startCountDown();
  }
  public void startCountDown(){
      if(countDownLabel!=null)
          countDownLabel.startCount();
      
  }
  /**
   * DefaultComboBoxModel selects its first element, so the first ClockTime is the snooze length
   * unless the user picks another.
   */
  public ComboBoxModel createTimeModel(){
     ComboBoxModel model = new DefaultComboBoxModel(new Object[]{new ClockTime(10),new ClockTime(2,TimeUnit.MINUTE),
                                                                    new ClockTime(1,TimeUnit.HOUR)});
     return model;
  }
  /**
   * Hides this panel and each ancestor, then disposes the window; disposing the modal dialog lets
   * the blocked createFrame call return.
   */
  public void close() {
      Window window = SwingUtilities.getWindowAncestor(this);
      Component comp = this;
      while(comp != null){
        comp.setVisible(false);
        comp = comp.getParent();
      }
      if(window != null)
        window.dispose();
  }
  public int getSelection(){
      return this.selection;
  }
  /**
   * The countdown label calls this after jbInit registers the panel as its listener; expiry is
   * treated like pressing Backup Now, so an unattended prompt ends with selection 0.
   */
  public void timerStopped(){
      ActionEvent ae = new ActionEvent(countDownLabel,ActionEvent.ACTION_PERFORMED,"Timer");
      processAction.actionPerformed(ae);
  }
  
  Action processAction = createProcessAction();
  
  Action snoozeAction = new AbstractAction("Snooze") {
      public void actionPerformed(ActionEvent e) {
          countDownLabel.stopCount();
          // The Snoozer is built once, on first use, from the execution context when there is one
          // and otherwise from the trigger.
          if(snoozer==null){
              if(executionContext!=null)
                snoozer =new Snoozer(executionContext);
              else
                snoozer = new Snoozer(trigger);
          }
          // The snooze call is queued on the event thread, so it runs after close() has disposed
          // the dialog; scheduler errors there are only printed.
          SwingUtilities.invokeLater(new Runnable(){
        	  public void run(){
        		  try {
        		  snoozer.snooze((ClockTime) cbSnooze.getSelectedItem(),cbxSilent.isSelected());
        		  }catch(SchedulerException ex){
        			  ex.printStackTrace();
        		  }
        	  }
          });
          setSelection(1);
          close();
      }
  };
  /**
   * Skip stops the countdown and records 2 without touching the scheduler.
   */
  Action skipAction = new AbstractAction("Skip") {
      public void actionPerformed(ActionEvent e) {
          countDownLabel.stopCount();
          setSelection(2);         
          close();
      }
    };
    
  /**
   * Quartz entry point: only stores the context and sets the title from the trigger name; it does
   * not show the dialog.
   */
  public void execute(JobExecutionContext context)
      throws JobExecutionException {
      this.executionContext=context;
      this.title = context.getTrigger().getName()+" Process to run";
      System.out.println("Executing Job - Process");
  }

  public void setSelection(int selection) {
      this.selection=selection;
  }


  public String getProcessName() {
    return processName;
  }

  /**
   * Setting the action's NAME relabels any button bound to it, since Swing buttons follow property
   * changes on their action.
   */
  public void setProcessName(String name){
      this.processName = name;
      if(processAction!=null){
          processAction.putValue(Action.NAME, name);
      }
  }
  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  /**
   * Used by the Backup Now button and by timerStopped: stops the countdown, records 0 and closes
   * the dialog.
   */
  private Action createProcessAction(){
      return new AbstractAction(this.processName){
        public void actionPerformed(ActionEvent e) {
                  countDownLabel.stopCount();
                  setSelection(0);
                  close();
          }
        
      };
  }
  private String title="";
  private String processName = "Backup Now";
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private CountDownLabel countDownLabel;
  private JButton btnBackup;
  private JButton btnSnooze = new JButton(snoozeAction);
  private JButton btnSkip = new JButton(skipAction);
  private JComboBox cbSnooze = new JComboBox();
  private JobExecutionContext executionContext;
  private Trigger trigger;
  private Snoozer snoozer;
  private int selection=-1;
  private JCheckBox cbxSilent = new JCheckBox();
  private Options option;

/**
 * These Options values are fixed: a 60-second countdown with the prefix and suffix below, whatever
 * options were passed to the constructor.
 */
public String getActionName() {
	return "Process Now";
}
public boolean useCountDown() {
	return true;
}
public int getStartValue() {
	return 60;
}
public String getMessagePrefix() {
	return "Your automatic backup will start in ";
}
public String getMessageSuffix() {
	return " seconds";
}
}
