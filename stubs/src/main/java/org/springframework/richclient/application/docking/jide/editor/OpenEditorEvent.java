// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide.editor;

import org.springframework.context.ApplicationEvent;

/** Asks the workspace to open an editor for the object. */
public class OpenEditorEvent extends ApplicationEvent {
    public OpenEditorEvent(Object object) {
        super(object);
    }

    public Object getObject() {
        return getSource();
    }
}
