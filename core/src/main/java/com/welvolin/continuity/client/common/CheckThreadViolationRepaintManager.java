package com.welvolin.continuity.client.common;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A repaint manager that reports Swing components being changed outside the event dispatch
 * thread (a debugging aid, switched on with -DcheckEDT): each violation is logged with the stack
 * that caused it.
 */
public class CheckThreadViolationRepaintManager extends RepaintManager {

    private static final Log log = LogFactory.getLog(CheckThreadViolationRepaintManager.class);

    @Override
    public synchronized void addInvalidComponent(JComponent component) {
        check(component);
        super.addInvalidComponent(component);
    }

    @Override
    public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
        check(component);
        super.addDirtyRegion(component, x, y, w, h);
    }

    private void check(JComponent component) {
        if (!SwingUtilities.isEventDispatchThread() && component.isShowing()) {
            log.warn("Swing component changed outside the event dispatch thread: " + component.getClass().getName(),
                    new IllegalStateException("EDT violation"));
        }
    }
}
