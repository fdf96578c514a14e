/*
 * Builds a side panel of two emphasized collapsible sections inside a scroll pane. The first holds
 * hyperlink options: a getting-started view command, plus two link commands that carry the
 * knowledge-base and contact addresses given to the constructor. The second holds one action,
 * emailing the dashboard report. The constructor stores the two addresses, then asks
 * createOptionsPane and createActionsPane for the sections. Each section pairs a localized title
 * with content that OptionsFactory builds from the item list returned by getOptions or getActions,
 * and the panel returns itself as its control.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.command.DashboardOptionsLinkCommand;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePanes;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.OptionsFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.emaildashboard.EmailDashboardCommand;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.springframework.richclient.command.TargetableActionCommand;

public class DashboardOptionsPanel extends OptionView {

	private String DISPLAY_NAME = "dashboard.options.panel";
	
	private String id;
	private String knowledgeBaseLink;
	private String contactUsLink;
	
	/**
	 * The addresses are assigned before the panes are built because getOptions reads them while
	 * the constructor runs; an override of getOptions or getActions likewise sees only fields set
	 * before these calls.
	 */
	public DashboardOptionsPanel(String knowledgeBaseLink, String contactUsLink) {
	    this.knowledgeBaseLink = knowledgeBaseLink;
	    this.contactUsLink = contactUsLink;
	  
		CollapsiblePanes panes = new ControlCenterCollapsiblePanes();
		
		panes.add(createOptionsPane());
	    panes.add(createActionsPane());
	    // addExpansion adds a filler after the two sections so they stay pushed to the top when
	    // the scroll pane is taller than they are.
	    panes.addExpansion();
	    
	    JScrollPane scrollPane = new JScrollPane(panes);
	    setLayout(new BorderLayout());
	    add(scrollPane, BorderLayout.CENTER);
	}
	
	@SuppressWarnings("unchecked")
	protected List<OptionItem> getOptions() {
		List<OptionItem> options = new ArrayList<OptionItem>();
		
	    // The getting-started command is looked up by bean name in the application context, so
	    // that bean must exist when the panel is built.
	    TargetableActionCommand gettingStartedCommand = 
	      ApplicationContextUtils.getBean("gettingStartedShowViewCommand", TargetableActionCommand.class);

	    options.add(new HyperLinkOptionItem("gettingStartedLink", gettingStartedCommand));

      // The knowledge-base and support items each wrap a link command carrying one of the
      // constructor's addresses, so the links open whatever was passed in.
      options.add(new HyperLinkOptionItem("onlineKnowledgeBaseLink", 
              new DashboardOptionsLinkCommand("dashboardOnlineKnowledgeBaseLinkCommand", knowledgeBaseLink)));
      
      options.add(new HyperLinkOptionItem("supportLink", 
              new DashboardOptionsLinkCommand("dashboardSupportLinkCommand", contactUsLink)));
	    
	    return options;
	}
	
	@SuppressWarnings("unchecked")
	protected List<OptionItem> getActions() {
		List<OptionItem> options = new ArrayList<OptionItem>();
		
    	options.add(new HyperLinkOptionItem("emailDashboard", 
                new EmailDashboardCommand(EmailDashboardCommand.Mode.DASHBOARD_REPORT)));
    	
	    return options;
	}

	protected String getOptionsDisplayName() {
		return ViewUtil.getMessage(DISPLAY_NAME);
	}

	protected String getActionsDisplayName() {
		return ViewUtil.getMessage("dashboardEditor.actions");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The panel is its own control, so the view framework shows this same component rather than a
	 * separate one.
	 */
	protected JComponent createControl() {
		return this;
	}
	
    public void refresh() {
    }
    
    public void onNewObject(Object object) {
    }

    public void onDeleteObject(Object object) {
    }

    public void onReplaceObject(Object oldObject, Object newObject) {
    }
    
	protected CollapsiblePane createOptionsPane() {
	    CollapsiblePane optionsPane = new ControlCenterCollapsiblePane(getOptionsDisplayName());
	    optionsPane.setEmphasized(true);
	    optionsPane.setContentPane(OptionsFactory.createOptions(getOptions()));
	    return optionsPane;
	}
    
	protected CollapsiblePane createActionsPane() {
	    CollapsiblePane optionsPane = new ControlCenterCollapsiblePane(getActionsDisplayName());
	    optionsPane.setEmphasized(true);
	    optionsPane.setContentPane(OptionsFactory.createOptions(getActions()));
	    return optionsPane;
	}
}
