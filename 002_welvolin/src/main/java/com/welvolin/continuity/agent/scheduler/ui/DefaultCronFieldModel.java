/*
 * Keeps one field of a Cron in step with Swing controls. The item, list-selection and change
 * callbacks reduce every event to setValue, either directly or through analyseObject. setValue
 * converts the value to a TimeRange and sets it on, or removes it from, the Cron. oldValue records
 * the last value set, so that repeats can be skipped and a spinner's previous value removed; clear
 * and each removal reset it.
 */
package com.welvolin.continuity.agent.scheduler.ui;

import com.welvolin.continuity.agent.scheduler.cronparser.TimeParser;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.expression.Time;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange;
import com.welvolin.continuity.agent.scheduler.expression.TimeUtil;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.text.ParseException;

import javax.swing.BoundedRangeModel;
import javax.swing.ButtonModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

/**
 * A model for a single Cron expression field
 */
public class DefaultCronFieldModel implements CronFieldModel {
    
    private CronField field;
    private Cron cron;
    private ListModel model;
    public enum SelectionType {
        SINGLE, MULTIPLE};
    /**
     * SINGLE adds each selected item on top of what the field holds. MULTIPLE clears the field
     * before re-adding the whole selection, so the field mirrors the control.
     */
    private SelectionType selectionType = SelectionType.SINGLE;
    private Object oldValue;
    private String fieldName;
    
    public DefaultCronFieldModel(CronField field) {
        this(field, new Cron());
    }
 
    public DefaultCronFieldModel(CronField field, Cron cron, SelectionType mode) {
        this(field, cron);
        selectionType = mode;
    }
    
    public DefaultCronFieldModel(CronField field, Cron cron, String name) {
        this(field, cron);
        fieldName = name;
    }
    
    /**
     * Only this constructor checks for null. setCron accepts null later, after which getField and
     * getExpression return null and setField does nothing.
     */
    public DefaultCronFieldModel(CronField field, Cron cron) {
        if (field == null) {
            throw new IllegalArgumentException("Field type cannot be null");
        }
        if (cron == null) {
            throw new IllegalArgumentException("Cron cannot be null");
        }
        
        this.cron = cron;
        this.field = field;
    }
    
    public void setCron(Cron cron) {
        this.cron = cron;
    }
    
    public TimeRange getField() {
        return (cron == null ? null : cron.get(field));
    }
    
    public void setField(TimeRange value) {
        if (cron != null) {
            cron.set(field, value);
        }
    }
    
    public void setType(CronField field) {
        // Changing the type leaves oldValue as it was, so it still refers to the previous field.
        if (this.field != field) {
            this.field = field;
        }
    }
    
    public void clear(){
        // Forgetting oldValue here lets the next selection through even if it equals the last
        // value.
        cron.remove(field, null);
        oldValue = null;
    }
    
    public CronField getType() {
        return field;
    }
    
    public void setValue(boolean set, Object value) {
        // Ignore a repeated selection of the same value
        if (oldValue != null && set) {
            if (oldValue == value || oldValue.equals(value)) {
                return;
            }
        }
        
        TimeRange time = null;
        // A null value is ignored, which covers a spinner with no previous value and a fieldName
        // that was never set.
        if (value == null) {
            return;
        }
        
        if (value instanceof Time) {
            time = new TimeRange((Time) value);
        } else if (field == CronField.DAY_OF_WEEK) {
            if (value instanceof String) {
                // A String day name is converted through TimeUtil; any other object leaves time
                // null, and that null is passed on to the Cron.
                time = new TimeRange(TimeUtil.getDayOfWeek(value.toString()));
            }
        } else {
            try {
                // For other fields, values including boxed slider integers are parsed from their
                // string form, so 15 becomes the token "15". A ParseException becomes an
                // IllegalArgumentException naming the field.
                time = TimeParser.parseToken(value.toString(), field);
            } catch (ParseException ex) {
                throw new IllegalArgumentException(value + " is not valid for the Cron field: " + field, ex);
            }
        }
        
        if (!set) {
            cron.remove(field, time);
            oldValue = null;
        } else {
            cron.set(field, time);
            oldValue = value;
        }
    }
    
    /**
     * @inheritDoc
     */
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED means set; DESELECTED and any other state change remove the value.
        boolean set = e.getStateChange() == ItemEvent.DESELECTED ? false : (e.getStateChange() == ItemEvent.SELECTED ? true : false);
        
        Object item = e.getItem();
        // Plain values go straight to setValue. Model items are handled by analyseObject according
        // to their type.
        if (!(item instanceof ItemSelectable || item instanceof BoundedRangeModel || item instanceof SpinnerModel)) {
            setValue(set, item);
        } else {
            analyseObject(item);
        }
    }
    
    /**
     * @inheritDoc
     */
    public void valueChanged(ListSelectionEvent e) {
        Object source = e.getSource();
        if (source instanceof ListSelectionModel) {
            ListSelectionModel selectionModel = (ListSelectionModel) source;
            
            // Waits until the selection stops adjusting, then applies only the element at the
            // lowest selected index.
            if (!e.getValueIsAdjusting()) {
                setValue(true, model.getElementAt(selectionModel.getMinSelectionIndex()));
            }
        }
    }
    
    public void stateChanged(ChangeEvent e) {
       analyseObject(e.getSource());
    }
    
    protected void analyseObject(Object o){
        if (o instanceof ItemSelectable) {
            if (o instanceof ButtonModel) {
                // radio button
                ButtonModel model = (ButtonModel) o;
                // A button's action command is the value: added when the button is selected and
                // removed when it is not.
                setValue(model.isSelected(), model.getActionCommand());
            } else {
                
                ItemSelectable model = (ItemSelectable) o;
                Object[] itemList = model.getSelectedObjects();
                if (itemList == null) {
                    // With nothing selected, the field's name is removed. The name is null unless
                    // given to the constructor, and when it is null, setValue ignores it.
                    setValue(false, fieldName);
                    return;
                }
                if (selectionType == SelectionType.MULTIPLE) {
                    clear();
                }
                for (Object item : itemList) {
                    setValue(true, item);
                }
            }
        } else if (o instanceof BoundedRangeModel) {
            BoundedRangeModel model = (BoundedRangeModel) o;
            // Slider values are applied only once dragging ends, avoiding one Cron update per
            // intermediate position.
            if (!model.getValueIsAdjusting()) {
                setValue(true, model.getValue());
            }
        } else if (o instanceof SpinnerModel) {
            SpinnerModel model = (SpinnerModel) o;
            // The last value added is removed before the current one is added, so the field follows
            // the spinner. When no value is held it is null, and setValue ignores it.
            setValue(false, oldValue);
            // For example, moving from 5 to 6 removes 5, sets 6 and leaves oldValue at 6.
            setValue(true, model.getValue());
        } else {
            throw new IllegalArgumentException("Unsupported interface");
        }      
    }
    
    
    public String getExpression() {
       // Returns the expression of the range the Cron holds for this field.
       return cron != null ? cron.get(field).getExpression() : null; 
    }

    public void setExpression(String expression) {
        throw new UnsupportedOperationException("Method not yet implemented");
    }
}
