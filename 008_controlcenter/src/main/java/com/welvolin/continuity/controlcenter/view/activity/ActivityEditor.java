package com.welvolin.continuity.controlcenter.view.activity;

import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.util.DurationFormatUtils;
import com.jidesoft.grid.FilterableTableModel;

import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.springframework.beans.factory.annotation.Required;

/**
 * Activity editor.
 */
public class ActivityEditor extends AbstractHeaderEditor {

    /**
     * The activity model object.
     */
    private ActivityModel activityModel;

    /**
     * The activity panel.
     */
    private ActivityPanel activityPanel;

    /**
     * The option view.
     */
    private OptionView optionView;

    /**
     * {@inheritDoc}
     */
    public void initialize(Object editorObject) {
        // Set the domain object (activity model).
        activityModel = (ActivityModel) editorObject;


        // Set the editor for the options panel.
        optionView.setEditor(this);


        // Notify listeners so that the options panel can be displayed.
        DisplayOptionsEvent event = new DisplayOptionsEvent(this, optionView);
        // setEditor runs before the event is published, so listeners receive an option view
        // already bound to this editor. optionView must have been injected, or this fails.
        getApplicationContext().publishEvent(event);
    }

    /**
     * Set the option panel for this editor.
     *
     * @param optionView The option panel.
     */
    @Required
    public void setOptionView(OptionView optionView) {
        // Marked required because initialize, componentFocusGained and componentClosed all publish
        // events carrying this view.
        this.optionView = optionView;
    }

    /**
     * {@inheritDoc}
     */
    public String getDisplayName() {
        return ViewUtil.getMessage("activity.editor.heading");
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getContentControl() {
        return getActivityPanel();
    }

    /**
     * {@inheritDoc}
     */
    protected JComponent getSearchComponent() {
        // This goes through getActivityPanel, which builds the panel lazily from activityModel.
        // initialize must therefore already have run.
        return getActivityPanel().getFilterField();
    }

    /**
     * {@inheritDoc}
     */
    protected JComponent getSearchResultComponent() {
        // Search result label.
        final JLabel searchResultLabel = new JLabel();


        // Add search result listener.
        getActivityPanel().getFilterField().getDisplayTableModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Events from other sources are ignored. The message gets two arguments: rows
                // matching the filter, then all rows in the sortable model.
                if (e.getSource() instanceof FilterableTableModel) {
                    // The number of results matching the filter.
                    int count = ((FilterableTableModel) e.getSource()).getRowCount();


                    // Set the new summary.
                    searchResultLabel.setText(ViewUtil.getMessage("displayActivityViewCommandExecutor.editor.search.count", new Integer[]{count, getActivityPanel().getSortableTableModel().getRowCount()}));
                }
            }
        });

        return searchResultLabel;
    }

    /**
     * {@inheritDoc}
     */
    protected String getHeaderText() {
        // The elapsed-time suffix is appended directly after the heading. It is empty when the
        // formatted duration since the summary date is empty.
        return ViewUtil.getMessage("activity.editor.heading") + getHoursSinceLastBackup(activityModel);
    }

    /**
     * Get the time elapsed since the server summary date as an "as at ... ago" message.
     *
     * @param activityModel The activity model.
     * @return String The time elapsed since the summary date - or an empty string if the formatted duration is
     *          empty.
     */
    private static String getHoursSinceLastBackup(ActivityModel activityModel) {
        // The date of the summary.
        Date runDate = activityModel.getServerSummary().getDate();


        // The current date.
        Date currentDate = new Date();


        // The duration between.
        String duration = DurationFormatUtils.formatDuration(
                runDate.getTime(),
                currentDate.getTime(),
                Locale.getDefault());


        // As at specified hours ago otherwise return an empty string.
        return duration.isEmpty() ? "" : ViewUtil.getMessage("activityEditor.as.at.ago", new Object[]{duration});
    }

    /**
     * {@inheritDoc}
     */
    protected Icon getHeaderIcon() {
        return new ImageIcon(ViewUtil.getImage("activity"));
    }


    /**
     * {@inheritDoc}
     */
    public String getId() {
        // The id comes from the message source, so a missing key yields the key text itself.
        return ViewUtil.getMessage("activityEditor.activity");
    }

    /**
     * {@inheritDoc}
     */
    public void componentFocusGained() {
        // Send options display event.
        DisplayOptionsEvent event = new DisplayOptionsEvent(this, optionView);
        // Regaining focus republishes the display event, so this editor's options come back after
        // another editor's were shown.
        getApplicationContext().publishEvent(event);
    }

    /**
     * {@inheritDoc}
     */
    public void componentClosed() {
        // Send options close event.
        CloseOptionsEvent event = new CloseOptionsEvent(this, optionView);
        // Pairs with the display events published in initialize and componentFocusGained.
        getApplicationContext().publishEvent(event);
    }

    /**
     * Accessor to get the activity model.
     *
     * @return the activity model.
     */
    public ActivityModel getActivityModel() {
        return activityModel;
    }

    /**
     * Accessor to the activity panel.
     *
     * @return the activity panel.
     */
    protected ActivityPanel getActivityPanel() {
        // Created once and then reused. The panel keeps the model it was built with, so this must
        // not be reached before initialize, and a later initialize does not rebuild it.
        if (activityPanel == null) {
            activityPanel = new ActivityPanel(activityModel);
        }
        return activityPanel;
    }
}
