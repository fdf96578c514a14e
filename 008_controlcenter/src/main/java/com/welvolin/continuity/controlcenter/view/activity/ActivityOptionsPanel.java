package com.welvolin.continuity.controlcenter.view.activity;

import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePanes;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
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

import org.springframework.richclient.command.ActionCommand;

/**
 * Activity options panel.
 */
public class ActivityOptionsPanel extends OptionView {

    /**
     * The message key of the options panel display name.
     */
    private String DISPLAY_NAME = "activity.options.panel";

    /**
     * The id of this option panel.
     */
    private String id;

    /**
     * Construct this activity options panel.
     */
    public ActivityOptionsPanel() {
        // Collapsible actions pane.
        CollapsiblePanes panes = new ControlCenterCollapsiblePanes();
        // The actions pane is built during construction, so getActions and getActionsDisplayName
        // already run here; an overriding subclass runs them before its own fields are set.
        // addExpansion comes after the last pane added.
        panes.add(createActionsPane());
        panes.addExpansion();


        // Add to scrollable panel.
        JScrollPane scrollPane = new JScrollPane(panes);


        // Layout.
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * @return the actions for this activity options view.
     */
    protected List<OptionItem> getActions() {
        // List of actions.
        List<OptionItem> options = new ArrayList<OptionItem>();


        // Refresh data.
        ActionCommand refreshDataCommand = ApplicationContextUtils.getBean("refreshActivityCommand", ActionCommand.class);
        // The same string serves as the bean name looked up above and as the option item's id.
        options.add(new HyperLinkOptionItem("refreshActivityCommand", refreshDataCommand));


        // The list holds a single refresh action.
        return options;
    }

    /**
     * @return the options panel display name.
     */
    protected String getOptionsDisplayName() {
        return ViewUtil.getMessage(DISPLAY_NAME);
    }

    /**
     * @return the actions pane display name.
     */
    protected String getActionsDisplayName() {
        return ViewUtil.getMessage("activityOptionsPanel.actions");
    }

    /**
     * @return the id of this option panel.
     */
    public String getId() {
        return id;
    }

    /**
     * Set the id of this option panel.
     *
     * @param id The id of this option panel.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * No control.
     *
     * @return this component.
     */
    protected JComponent createControl() {
        // The panel is its own control, with its content laid out in the constructor.
        return this;
    }

    /**
     * Not required.
     */
    public void refresh() {
    }

    /**
     * Not required.
     */
    public void onNewObject(Object object) {
    }

    /**
     * Not required.
     */
    public void onDeleteObject(Object object) {
    }

    /**
     * Not required.
     */
    public void onReplaceObject(Object oldObject, Object newObject) {
    }

    /**
     * Create the actions pane.
     *
     * @return the actions collapsible pane.
     */
    protected CollapsiblePane createActionsPane() {
        // Options pane.
        CollapsiblePane optionsPane = new ControlCenterCollapsiblePane(getActionsDisplayName());
        optionsPane.setEmphasized(true);


        // Actions.
        JComponent options = OptionsFactory.createOptions(getActions());
        // The option controls are created once here, from the list getActions returns at
        // construction.
        optionsPane.setContentPane(options);


        return optionsPane;
    }

}
