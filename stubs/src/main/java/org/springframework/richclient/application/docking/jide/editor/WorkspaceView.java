// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.JideTabbedPane;

import org.springframework.richclient.application.Editor;
import org.springframework.richclient.application.PageComponent;
import org.springframework.richclient.application.PageComponentListener;

/** The editors' area: one closable tab per open editor (a document pane in place of JIDE docking). */
public class WorkspaceView implements PageComponent {
    private final Map<String, PageComponent> pageComponentMap = new LinkedHashMap<String, PageComponent>();
    private final List<PageComponentListener> listeners = new ArrayList<PageComponentListener>();
    private final DocumentPane documentPane = new DocumentPane();
    private final JideTabbedPane tabs = documentPane.getTabbedPane();
    private PageComponent active;

    public WorkspaceView() {
        tabs.setShowCloseButtonOnTab(true);
        tabs.setCloseAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                int index = source instanceof Component ? tabs.indexOfComponent((Component) source) : -1;
                if (index < 0) {
                    index = tabs.getSelectedIndex();
                }
                PageComponent component = componentAt(index);
                if (component instanceof Editor) {
                    remove((Editor) component);
                }
            }
        });
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                activate(componentAt(tabs.getSelectedIndex()));
            }
        });
    }

    private PageComponent componentAt(int index) {
        if (index < 0) {
            return null;
        }
        Component c = tabs.getComponentAt(index);
        for (PageComponent pc : pageComponentMap.values()) {
            if (pc.getControl() == c) {
                return pc;
            }
        }
        return null;
    }

    private void activate(PageComponent component) {
        if (component == active) {
            return;
        }
        PageComponent old = active;
        active = component;
        if (old != null && pageComponentMap.containsValue(old)) {
            old.componentFocusLost();
            for (PageComponentListener l : new ArrayList<PageComponentListener>(listeners)) {
                l.componentFocusLost(old);
            }
        }
        if (component != null) {
            component.componentFocusGained();
            for (PageComponentListener l : new ArrayList<PageComponentListener>(listeners)) {
                l.componentFocusGained(component);
            }
        }
    }

    /** Shows the editor; an open editor with the same id is replaced (or, if it is the same, shown). */
    public void open(Editor editor) {
        PageComponent existing = pageComponentMap.get(editor.getId());
        if (existing == editor) {
            tabs.setSelectedComponent(editor.getControl());
            activate(editor);
            return;
        }
        int index = -1;
        if (existing != null) {
            index = tabs.indexOfComponent(existing.getControl());
            remove((Editor) existing);
        }
        pageComponentMap.put(editor.getId(), editor);
        JComponent control = editor.getControl();
        if (index < 0 || index > tabs.getTabCount()) {
            index = tabs.getTabCount();
        }
        tabs.insertTab(editor.getDisplayName(), editor.getIcon(), control, null, index);
        editor.componentOpened();
        for (PageComponentListener l : new ArrayList<PageComponentListener>(listeners)) {
            l.componentOpened(editor);
        }
        tabs.setSelectedComponent(control);
        activate(editor);
    }

    public void remove(Editor editor) {
        if (!pageComponentMap.values().remove(editor)) {
            return;
        }
        if (active == editor) {
            editor.componentFocusLost();
            for (PageComponentListener l : new ArrayList<PageComponentListener>(listeners)) {
                l.componentFocusLost(editor);
            }
            active = null;
        }
        tabs.remove(editor.getControl());
        editor.componentClosed();
        for (PageComponentListener l : new ArrayList<PageComponentListener>(listeners)) {
            l.componentClosed(editor);
        }
        editor.dispose();
    }

    public Map<String, PageComponent> getPageComponentMap() {
        return pageComponentMap;
    }

    public PageComponent getActiveComponent() {
        return active;
    }

    public void addPageComponentListener(PageComponentListener listener) {
        listeners.add(listener);
    }

    public void removePageComponentListener(PageComponentListener listener) {
        listeners.remove(listener);
    }

    public String getId() {
        return "workspace";
    }

    public String getDisplayName() {
        return "";
    }

    public Icon getIcon() {
        return null;
    }

    public JComponent getControl() {
        return documentPane;
    }

    /** Lets the customizer set up the editors' tabs (close buttons, close action). */
    public void setTabbedPaneCustomizer(DocumentPane.TabbedPaneCustomizer customizer) {
        documentPane.setTabbedPaneCustomizer(customizer);
    }

    public void componentOpened() {
    }

    public void componentClosed() {
    }

    public void componentFocusGained() {
    }

    public void componentFocusLost() {
    }

    public void dispose() {
    }
}
