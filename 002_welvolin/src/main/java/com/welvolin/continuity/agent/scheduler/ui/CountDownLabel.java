/*
 * Swing label that shows a counter and steps it on a timer until a stop condition holds.
 * startCount creates a javax.swing.Timer that calls actionPerformed every delay milliseconds. Each
 * tick adds or subtracts increment according to direction, then displayText rewrites the text and
 * runs checkCondition. Once the value is at or below conditionValue, the timer is stopped and
 * every registered CountLabelListener gets timerStopped. For example, the no-argument form starts
 * at 60, subtracts 1 each second and notifies listeners on the sixtieth tick, when the value
 * reaches 0.
 */
package com.welvolin.continuity.agent.scheduler.ui;

import com.welvolin.continuity.core.util.DateUnit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.Timer;

public class CountDownLabel extends JLabel implements ActionListener {
    
    private Collection<CountLabelListener> listeners = new ArrayList<CountLabelListener>();
    private Timer timer;
    private int DEFAULT_DELAY = 1000;
    private int delay = DEFAULT_DELAY;
    /**
     * The initial values of value, increment, direction and delay are always replaced, because
     * every constructor ends in one of the two that assign them.
     */
    private int value = 10;
    private CountDirection direction = CountDirection.UP;
    private CountCondition condition = CountCondition.LESSTHAN_OR_EQUAL;
    /**
     * Neither condition nor conditionValue has a setter, so the count can only end once the value
     * is zero or less; counting UP from a positive value never stops by itself.
     */
    private int conditionValue = 0;
    private int increment = 1;
    private String prefix;
    private String suffix;
    /**
     * formatter is built from this initial pattern; argument 0 is the prefix, 1 the value and 2
     * the suffix.
     */
    private String format = "{0} {1} {2}";
    private MessageFormat formatter = new MessageFormat(format);
    private boolean useValueOnly;
    
    /**
     * @return the useValueOnly
     */
    public boolean isUseValueOnly() {
        return useValueOnly;
    }
    
    /**
     * @param useValueOnly
     *            the useValueOnly to set
     */
    public void setUseValueOnly(boolean useValueOnly) {
        this.useValueOnly = useValueOnly;
    }
    
    public enum CountDirection {
        
        UP, DOWN;
    }
    
    public enum CountCondition {
        
        LESSTHAN_OR_EQUAL {
            
            @Override
            public boolean test(int value, int conditionValue) {
                if (value <= conditionValue) {
                    return true;
                }
                return false;
            }
        },
        ;
        public abstract boolean test(int value, int conditionValue);
    }
    
    public CountDownLabel() {
        this(60, 1, CountDirection.DOWN, 1000, "You have ", " second(s) remaining...");
    }
    
    /**
     * 
     * @param startValue
     * @param increment
     */
    public CountDownLabel(int startValue, int increment) {
        this(startValue, increment, CountDirection.DOWN, 1000, "You have ", " second(s) remaining...");
    }
    
    /**
     * 
     * @param startValue
     * @param increment
     * @param direction
     */
    public CountDownLabel(int startValue, int increment, CountDirection direction) {
        this(startValue, increment, direction, 1000, "You have ", " second(s) remaining...");
    }
    
    public CountDownLabel(int startValue, int increment, CountDirection direction, int delay) {
        this(startValue, increment, direction, delay, "You have ", " second(s) remaining...");
    }
    
    public CountDownLabel(int startValue, int increment, CountDirection direction, int delay, String prefix, String suffix) {
        this.value = startValue;
        this.increment = increment;
        this.direction = direction;
        this.delay = delay;
        this.prefix = prefix;
        this.suffix = suffix;
        // Renders the start value and runs the condition check. A start value of 0 or less stops
        // nothing here, since no timer exists yet and no listener has been added to hear it.
        displayText();
    }
    
    public CountDownLabel(int startValue, int increment, CountDirection direction, int delay, String prefix, String suffix, boolean useValueOnly) {
        this.value = startValue;
        this.increment = increment;
        this.direction = direction;
        this.delay = delay;
        this.prefix = prefix;
        this.suffix = suffix;
        this.useValueOnly = useValueOnly;
        displayText();
    }
    
    public void startCount() {
        startTimer();
    }
    
    public void stopCount() {
        if (timer != null && timer.isRunning()) {
            timer.stop();
        }
    }
    
    public void refreshText() {
        displayText();
    }
    
    private void startTimer() {
        // A new Timer is built with the current delay on each start, so setDelay affects only
        // later starts.
        timer = new Timer(delay, this);
        timer.start();
    }
    
    /**
     * Stops the count and notifies the listeners once the condition is met.
     */
    public void checkCondition() {
        if (condition.test(value, conditionValue)) {
            stopCount();
            fireTimerStopped();
        }
    }
    
    /**
     * 
     * @param listener
     */
    public void removeCountLabelListener(CountLabelListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    
    public void addCountLabelListener(CountLabelListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
    
    protected void fireTimerStopped() {
        if (listeners != null) {
            for (CountLabelListener elem : listeners) {
                elem.timerStopped();
            }
        } else {
            return;
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // A negative increment reverses the effective direction.
        switch (direction) {
            case UP:
                value += increment;
            break;
            case DOWN:
                value -= increment;
            break;
            default:
            break;
        }
        displayText();
    }
    
    private void displayText() {
        if (useValueOnly) {
            // value is treated as seconds and turned into milliseconds with int arithmetic, which
            // overflows for values above 2147483.
            setText(DateUnit.millisecondCountToDisplay((value * 1000)));
        } else {
            // MessageFormat formats the Integer in the locale's number style, so 1500 shows with
            // grouping, as 1,500 in an English locale.
            setText(formatter.format(new Object[] { prefix, Integer.valueOf(value), suffix }));
        }
        // Every text refresh also tests the stop condition, so the count stops on the same tick
        // that displays the final value.
        checkCondition();
    }
    
    /**
     * @return the delay
     */
    public int getDelay() {
        return delay;
    }
    
    /**
     * @param delay
     *            the delay to set
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }
    
    /**
     * @return the direction
     */
    public CountDirection getDirection() {
        return direction;
    }
    
    /**
     * @param direction
     *            the direction to set
     */
    public void setDirection(CountDirection direction) {
        this.direction = direction;
    }
    
    /**
     * @return the format
     */
    public String getFormat() {
        return format;
    }
    
    /**
     * @param format the format to set
     */
    public void setFormat(String format) {
        this.format = format;
        // The pattern must be reapplied to the shared MessageFormat; storing the string alone
        // would not change the rendered text.
        this.formatter.applyPattern(format);
    }
    
    /**
     * @return the prefix
     */
    public String getPrefix() {
        return prefix;
    }
    
    /**
     * @param prefix the prefix to set
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    
    /**
     * @return the suffix
     */
    public String getSuffix() {
        return suffix;
    }
    
    /**
     * @param suffix the suffix to set
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    
    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }
    
    /**
     * @param value the value to set
     */
    public void setValue(int value) {
        // Like the other setters, this neither redraws nor tests the condition; call refreshText
        // afterwards.
        this.value = value;
    }
}
