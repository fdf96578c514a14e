package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.jgoodies.binding.BindingUtils;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * An endeavour to encapsulate the functionality of locking an element in 
 * Swing components.
 * 
 * Unlike the standard enablement bindings, these take an arbitrary object
 * that decides at which point a component is deemed locked.
 * 
 */
public class LockBindings {

    /**
     * Null on purpose: passing this as the normal icon to bindLabelIcon clears the label's icon
     * whenever it is not locked.
     */
    public static final Icon NORMAL_ICON = null;
    /**
     * Loaded once, when this class is first initialised, and shared by every binding.
     */
    public static final Icon LOCKED_ICON = ImageLoader.loadImageIcon("lock.png");
    public static final String LOCKED_DESC = ViewUtil.getMessage("general.locks.description");
    
    /**
     * Binding for a component.  When the ValueModel holds the specified Object
     * as a value then the component will be deemed locked and disabled.
     * 
     * @param component
     * @param model
     * @param choice
     */
    public static void bindComponentEnablement(JComponent component, ValueModel model, Object choice) {
        if (component == null) {
            throw new IllegalArgumentException("component may not be null");
        }
        if (model == null) {
            throw new IllegalArgumentException("model may not be null");
        }
        // The current value is applied before the listener is added, so the component matches the
        // model at once. Without it, nothing changes until the model's next value change.
        ComponentEnablementAdapter adapter = new ComponentEnablementAdapter(component, choice);
        adapter.updateEnabled(model.getValue());
        model.addValueChangeListener(adapter);
    }
    
    /**
     * Binding for a component's visibility.  The component is shown only while
     * the ValueModel holds the specified Object as a value.
     * 
     * @param component
     * @param model
     * @param choice
     */
    public static void bindComponentVisibility(JComponent component, ValueModel model, Object choice) {
        if (component == null) {
            throw new IllegalArgumentException("component may not be null");
        }
        if (model == null) {
            throw new IllegalArgumentException("model may not be null");
        }
        ComponentVisibilityAdapter adapter = new ComponentVisibilityAdapter(component, choice);
        adapter.updateVisibility(model.getValue());
        model.addValueChangeListener(adapter);
    }
    
    /**
     * Binding for an action.  When the ValueModel holds the specified Object
     * as a value then the action will be deemed locked and disabled.
     * 
     * @param action
     * @param model
     * @param choice
     */
    public static void bindActionEnablement(Action action, ValueModel model, Object choice) {
        if (action == null) {
            throw new IllegalArgumentException("action may not be null");
        }
        if (model == null) {
            throw new IllegalArgumentException("model may not be null");
        }
        ActionEnablementAdapter adapter = new ActionEnablementAdapter(action, choice);
        adapter.updateEnabled(model.getValue());
        model.addValueChangeListener(adapter);
    }
    
    /**
     * Binding for a label.  When the ValueModel holds the specified Object
     * then the locked icon is used.  Otherwise the normal icon.
     * 
     * @param label
     * @param normalIcon
     * @param lockedIcon
     * @param model
     * @param choice
     */
    public static void bindLabelIcon(JLabel label, Icon normalIcon, Icon lockedIcon, ValueModel model, Object choice) {
        if (label == null) {
            throw new IllegalArgumentException("label may not be null");
        }
        if (model == null) {
            throw new IllegalArgumentException("model may not be null");
        }
        LabelIconAdapter adapter = new LabelIconAdapter(label, normalIcon, lockedIcon, choice);
        adapter.updateIcon(model.getValue());
        model.addValueChangeListener(adapter);
    }
    
    /**
     * Locked means BindingUtils.equals(value, choice). That check tolerates nulls, so a null
     * choice locks the component while the model holds null.
     */
    private static final class ComponentEnablementAdapter implements PropertyChangeListener {
        private JComponent component;
        private Object choice;
        
        public ComponentEnablementAdapter(JComponent component, Object choice) {
            this.component = component;
            this.choice = choice;
        }
        
        public void updateEnabled(Object value) {
            boolean locked = BindingUtils.equals(value, this.choice);
            this.component.setEnabled(!locked);
            // Every update overwrites the tooltip, so any other tooltip set on this component is
            // lost on the next model change.
            this.component.setToolTipText(locked ? LockBindings.LOCKED_DESC : "");
        }
        
        /**
         * Every value event is taken as the new value; the property name is not checked.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            this.updateEnabled(evt.getNewValue());
        }
    }
    
    /**
     * Unlike the component adapter, this sets no tooltip, because only the Action's enabled state
     * is touched.
     */
    private static final class ActionEnablementAdapter implements PropertyChangeListener {
        private Action action;
        private Object choice;
        
        public ActionEnablementAdapter(Action action, Object choice) {
            this.action = action;
            this.choice = choice;
        }
        
        public void updateEnabled(Object value) {
            boolean locked = BindingUtils.equals(value, this.choice);
            this.action.setEnabled(!locked);
        }
        
        public void propertyChange(PropertyChangeEvent evt) {
            this.updateEnabled(evt.getNewValue());
        }
    }
    
    /**
     * Either icon may be null; it is handed straight to setIcon, and null shows no icon.
     */
    private static final class LabelIconAdapter implements PropertyChangeListener {
        private JLabel label;
        private Icon normalIcon;
        private Icon lockedIcon;
        private Object choice;
        
        public LabelIconAdapter(JLabel label, Icon normalIcon, Icon lockedIcon, Object choice) {
            this.label = label;
            this.normalIcon = normalIcon;
            this.lockedIcon = lockedIcon;
            this.choice = choice;
        }
        
        public void updateIcon(Object value) {
            boolean locked = BindingUtils.equals(value, this.choice);
            this.label.setIcon(locked ? this.lockedIcon : this.normalIcon);
            this.label.setToolTipText(locked ? LockBindings.LOCKED_DESC : "");
        }
        
        public void propertyChange(PropertyChangeEvent evt) {
            this.updateIcon(evt.getNewValue());
        }
    }
    
    /**
     * The sense is opposite to enablement: a match with choice shows the component, and any other
     * value hides it.
     */
    private static final class ComponentVisibilityAdapter implements PropertyChangeListener {
        private Component component;
        private Object choice;
        
        public ComponentVisibilityAdapter(Component component, Object choice) {
            this.component = component;
            this.choice = choice;
        }
        
        public void updateVisibility(Object value) {
            boolean shown = BindingUtils.equals(value, this.choice);
            this.component.setVisible(shown);
        }
        
        public void propertyChange(PropertyChangeEvent evt) {
            this.updateVisibility(evt.getNewValue());
        }
    }
}
