// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide.editor;

import javax.swing.SwingUtilities;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;

/** Opens an editor in the active window's page for each {@link OpenEditorEvent}. */
public class WorkspaceListener implements ApplicationListener<ApplicationEvent> {
    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof OpenEditorEvent) {
            final Object object = ((OpenEditorEvent) event).getObject();
            Runnable open = new Runnable() {
                public void run() {
                    ApplicationWindow window = Application.instance().getActiveWindow();
                    if (window != null && window.getPage() != null) {
                        window.getPage().openEditor(object);
                    }
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                open.run();
            } else {
                SwingUtilities.invokeLater(open);
            }
        }
    }
}
