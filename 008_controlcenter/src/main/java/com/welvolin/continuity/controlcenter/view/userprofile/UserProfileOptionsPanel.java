/*
 * Option view holding a single collapsible actions pane inside a scroll pane. The pane's contents
 * come from getActions, which returns an empty list here, so the pane starts with no options. The
 * refresh and object-change callbacks do nothing, and getId returns whatever setId last stored,
 * which is null until then.
 */
package com.welvolin.continuity.controlcenter.view.userprofile;

import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePanes;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.OptionsFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class UserProfileOptionsPanel extends OptionView {

	/**
	 * Message key, not display text; getOptionsDisplayName resolves it.
	 */
	private String DISPLAY_NAME = "profile.options.panel";
    private String id;
	
    public UserProfileOptionsPanel() {

		CollapsiblePanes panes = new ControlCenterCollapsiblePanes();
		// createActionsPane, and with it getActions, runs during this constructor, so a subclass
		// override runs before the subclass's own fields are assigned.
		panes.add(createActionsPane());
		panes.addExpansion();
		final JScrollPane scrollPane = new JScrollPane(panes);

        setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

    }

    protected List<OptionItem> getActions() {
		return new ArrayList<OptionItem>();
	}
    
    protected String getOptionsDisplayName() {
		return ViewUtil.getMessage(DISPLAY_NAME);
	}
    
    protected String getActionsDisplayName() {
		return ViewUtil.getMessage("profileOptionsPanel.actions");
	}
	
	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected JComponent createControl() {
		// The panel is its own control, already laid out by the constructor.
		return this;
	}
	
	@Override
	public void refresh() {
	}
	
	@Override
	public void onNewObject(Object object) {
		
	}
	
	@Override
	public void onDeleteObject(Object object) {
		
	}

	@Override
	public void onReplaceObject(Object oldObject, Object newObject) {
		
	}
	
	protected CollapsiblePane createActionsPane() {
		CollapsiblePane optionsPane = new ControlCenterCollapsiblePane(getActionsDisplayName());
		// The pane is emphasized and filled by OptionsFactory from the list that getActions
		// returns.
		optionsPane.setEmphasized(true);
		optionsPane.setContentPane(OptionsFactory.createOptions(getActions()));
		return optionsPane;
	}


}
