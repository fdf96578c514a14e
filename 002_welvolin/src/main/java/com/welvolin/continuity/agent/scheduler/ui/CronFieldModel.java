/*
 * Contract for editing one cron expression field as a TimeRange. Extending the Swing
 * list-selection, change and item listener interfaces lets one model be registered directly on
 * several kinds of control.
 */
package com.welvolin.continuity.agent.scheduler.ui;

import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange;

import java.awt.event.ItemListener;

import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/**
 * The interface to the model of a single Cron expression field.
 */
public interface CronFieldModel extends ListSelectionListener, ChangeListener, ItemListener {
    
    TimeRange getField();
    
    void setField(TimeRange value);
    
    void setType(CronField type);
    
    CronField getType();
    
    String getExpression();
    
    void setExpression(String expression);
    
}
