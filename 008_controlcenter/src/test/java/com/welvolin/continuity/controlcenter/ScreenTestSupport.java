package com.welvolin.continuity.controlcenter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import org.springframework.context.MessageSource;
import org.springframework.context.support.ResourceBundleMessageSource;

/** For the tests that drive the console's dialogs (they need a display): the shown components and the console's texts. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** The first component of the type in a showing window (the window itself included), waited for up to 10 s. */
    public static <T extends Component> T showing(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                T found = window.isShowing() ? find(window, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " is shown");
    }

    private static <T extends Component> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The console's message bundle, as its application context names it. */
    public static MessageSource messages() {
        ResourceBundleMessageSource messages = new ResourceBundleMessageSource();
        messages.setBasename("com/welvolin/continuity/controlcenter/main/messages");
        return messages;
    }
}
