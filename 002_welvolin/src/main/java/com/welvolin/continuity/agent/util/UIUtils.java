package com.welvolin.continuity.agent.util;

import java.awt.Font;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class UIUtils {

    private UIUtils() {
    }

    /**
     * Makes the look and feel's font of the given key smaller by the given points.
     */
    public static void smallerFont(String key, float points) {
        Font font = UIManager.getFont(key);
        if (font != null) {
            UIManager.put(key, new FontUIResource(font.deriveFont(font.getSize2D() - points)));
        }
    }

    /**
     * Runs the task now when on the event dispatch thread, else queues it there.
     */
    public static void invokeLaterIfNecessary(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    /**
     * Runs the task on the event dispatch thread and waits for it to end.
     */
    public static void invokeAndWaitIfNecessary(Runnable task) throws InterruptedException, InvocationTargetException {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeAndWait(task);
        }
    }
}
