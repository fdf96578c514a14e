/*
 * Observable state for the Getting Started screen. setStep is the central entry point: it stores
 * the step and then derives the title, description, proceed commands, ignore flag and KB article
 * text, each from localized keys built from the step id. Each setter fires a PropertyChangeEvent,
 * which the form and the panel listen for. totalStepCount and resetStepProcessing are plain fields
 * used by the step resolver and fire no events.
 */
package com.welvolin.continuity.controlcenter.gettingstarted;

import com.welvolin.continuity.controlcenter.gettingstarted.step.IgnorableStep;
import com.welvolin.continuity.controlcenter.gettingstarted.step.Step;
import com.welvolin.continuity.controlcenter.gettingstarted.step.StepActionCommand;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Mode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * Holds state that the 'Getting Started' screen needs to support static and step-specific
 * attributes, e.g. command buttons, image and text.
 */
public class GettingStartedModel {

    /**
     * Property names used both as event names and as binding paths in the form.
     */
    public static final String STEP_PROPERTY = "step";
    public static final String TITLE_PROPERTY = "title";
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String PROCEED_PROPERTY = "proceed";
    public static final String IGNORE_PROPERTY = "ignore";
    public static final String RELATED_KB_ARTICLE_PROPERTY = "relatedKbArticle";

    private String title;
    private String description;
    /**
     * Starts empty, so a panel built before any step is set has no proceed buttons.
     */
    private ListOrderedMap proceedCommandMap = new ListOrderedMap();
    private boolean ignore;
    private String relatedKbArticle;
    private Step step;
    /**
     * -1 means step numbering has not been run yet; the resolver numbers the steps and replaces
     * this value only while it is still -1.
     */
    private int totalStepCount = -1;
    private Mode serverMode;
    private PropertyChangeSupport propertyChangeSupport;
    /**
     * When set, the resolver restarts its search from the first step and then clears this flag.
     */
    private boolean resetStepProcessing;

    public GettingStartedModel(Mode serverMode) {
        this.serverMode = serverMode;
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * The STEP event fires before the derived properties change, so STEP listeners see the new
     * step while title and description still hold the old values; step must not be null.
     */
    public void setStep(Step step) {
        Step oldStep = this.step;
        this.step = step;
        propertyChangeSupport.firePropertyChange(STEP_PROPERTY, oldStep, step);
        if (!step.isFinalStep()) {
            // The title key takes three arguments: the step's own localized title, its number and
            // the total. For step 2 of 5 the arguments are that title, 2 and 5.
            setTitle(ViewUtil.getMessage("gettingStarted.step.title",
                    new Object[]{ViewUtil.getMessage("gettingStarted." + step.getId() + ".title"), step.getStepNumber(), totalStepCount}));
        } else {
            setTitle(ViewUtil.getMessage("gettingStarted.finishStep.title"));
        }
        setDescription(ViewUtil.getMessage("gettingStarted." + step.getId() + ".description"));
        ListOrderedMap proceedCommandMap = new ListOrderedMap();
        // Message keys follow the command index: the first command uses
        // "gettingStarted.<id>.command" and later ones insert the index. For example, two commands
        // on createGroupsStep read "gettingStarted.createGroupsStep.command" and
        // "gettingStarted.createGroupsStep.1.command".
        String[] commands = step.getCommands();
        int i = 0;
        String commandPrefix = "";
        for (String command : commands) {
            if (i > 0) {
                commandPrefix = "." + i;
            }
            String message = ViewUtil.getMessage("gettingStarted." + step.getId() + commandPrefix + ".command");
            // ListOrderedMap keeps insertion order, so buttons appear in the order the step lists
            // its commands; a repeated command name keeps its first position but takes the later
            // message.
            proceedCommandMap.put(command, message);
            i++;
        }
        setProceed(proceedCommandMap);
        // Only steps that implement IgnorableStep show the ignore button.
        setIgnore(step instanceof IgnorableStep);
        setRelatedKbArticle(ViewUtil.getMessage("gettingStarted." + step.getId() + ".relatedKbArticle.text"));
    }

    public Step getStep() {
        return step;
    }

    /**
     * Both getCommand variants delegate to the current step, so a step must be set first.
     */
    public StepActionCommand getCommand() {
        return step.getCommand();
    }

    public StepActionCommand getCommand(String name) {
        return step.getCommand(name);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ListOrderedMap getProceed() {
        return proceedCommandMap;
    }

    public String getRelatedKbArticle() {
        return relatedKbArticle;
    }

    public void setTitle(String title) {
        String oldTitle = this.title;
        this.title = title;
        propertyChangeSupport.firePropertyChange(TITLE_PROPERTY, oldTitle, title);
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        propertyChangeSupport.firePropertyChange(DESCRIPTION_PROPERTY, oldDescription, description);
    }

    public void setProceed(ListOrderedMap proceedCommandMap) {
        ListOrderedMap oldProceed = this.proceedCommandMap;
        this.proceedCommandMap = proceedCommandMap;
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
        // so a map with the same entries as before produces no event and no button rebuild.
        propertyChangeSupport.firePropertyChange(PROCEED_PROPERTY, oldProceed, proceedCommandMap);
    }

    public void setRelatedKbArticle(String relatedKbArticle) {
        String oldRelatedKbArticle = this.relatedKbArticle;
        this.relatedKbArticle = relatedKbArticle;
        propertyChangeSupport.firePropertyChange(RELATED_KB_ARTICLE_PROPERTY, oldRelatedKbArticle, relatedKbArticle);
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        boolean oldIgnore = this.ignore;
        this.ignore = ignore;
        // As with the other setters, no event fires if the flag does not change.
        propertyChangeSupport.firePropertyChange(IGNORE_PROPERTY, oldIgnore, ignore);
    }

    public void setTotalStepCount(int totalStepCount) {
        // Changing this fires no event; the number appears in the title only on the next setStep.
        this.totalStepCount = totalStepCount;
    }

    public int getTotalStepCount() {
        return totalStepCount;
    }

    public Mode getServerMode() {
        return serverMode;
    }

    public boolean isResetStepProcessing() {
        return resetStepProcessing;
    }

    public void setResetStepProcessing(boolean resetStepProcessing) {
        this.resetStepProcessing = resetStepProcessing;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Allows subclasses to fire events for properties of their own.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
