// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide.editor;

import java.util.HashMap;
import java.util.Map;

/** Maps the class of an editor's object (by name) to the bean name of its editor. */
public class DefaultEditorRegistry {
    private Map<String, String> editorMap = new HashMap<String, String>();

    public void setEditorMap(Map<String, String> editorMap) {
        this.editorMap = editorMap;
    }

    /** The editor bean for the object's class, its superclasses or interfaces; null if none. */
    public String getEditorBeanName(Object editorInput) {
        for (Class c = editorInput.getClass(); c != null; c = c.getSuperclass()) {
            String name = editorMap.get(c.getName());
            if (name != null) {
                return name;
            }
            for (Class i : c.getInterfaces()) {
                name = editorMap.get(i.getName());
                if (name != null) {
                    return name;
                }
            }
        }
        return null;
    }
}
