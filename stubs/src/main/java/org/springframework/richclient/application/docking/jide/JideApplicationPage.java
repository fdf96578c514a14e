// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.springframework.context.ApplicationContext;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationPage;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.Editor;
import org.springframework.richclient.application.PageComponent;
import org.springframework.richclient.application.PageComponentListener;
import org.springframework.richclient.application.docking.jide.editor.DefaultEditorRegistry;
import org.springframework.richclient.application.docking.jide.editor.WorkspaceView;

/**
 * A page with the views of its {@link JidePageDescriptor} (bean named like the page) on the left
 * and the editors' workspace; editors come from the {@link DefaultEditorRegistry} bean.
 */
public class JideApplicationPage implements ApplicationPage {
    private final ApplicationWindow window;
    private final String id;
    private final WorkspaceView workspaceView = new WorkspaceView();
    private final List<PageComponent> views = new ArrayList<PageComponent>();
    private JComponent control;

    public JideApplicationPage(ApplicationWindow window, String id) {
        this.window = window;
        this.id = id;
        ApplicationContext context = Application.instance().getApplicationContext();
        if (id != null && context.containsBean(id) && context.getBean(id) instanceof JidePageDescriptor) {
            JidePageDescriptor descriptor = (JidePageDescriptor) context.getBean(id);
            views.addAll(descriptor.getViews());
            workspaceView.setTabbedPaneCustomizer(descriptor.getTabbedPaneCustomizer());
        }
    }

    public String getId() {
        return id;
    }

    public ApplicationWindow getWindow() {
        return window;
    }

    public WorkspaceView getWorkspaceView() {
        return workspaceView;
    }

    public JComponent getControl() {
        if (control == null) {
            JComponent center = workspaceView.getControl();
            for (PageComponent view : views) {
                JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, view.getControl(), center);
                split.setOneTouchExpandable(true);
                center = split;
                view.componentOpened();
            }
            control = new JPanel(new BorderLayout());
            control.add(center, BorderLayout.CENTER);
        }
        return control;
    }

    public void openEditor(Object editorInput) {
        ApplicationContext context = Application.instance().getApplicationContext();
        String[] registries = context.getBeanNamesForType(DefaultEditorRegistry.class);
        String beanName = null;
        for (int i = 0; i < registries.length && beanName == null; i++) {
            beanName = ((DefaultEditorRegistry) context.getBean(registries[i])).getEditorBeanName(editorInput);
        }
        if (beanName == null) {
            throw new IllegalArgumentException("No editor is registered for " + editorInput.getClass().getName());
        }
        Editor editor = (Editor) context.getBean(beanName);
        editor.initialize(editorInput);
        workspaceView.open(editor);
    }

    public boolean closeAllEditors() {
        for (PageComponent component : new ArrayList<PageComponent>(workspaceView.getPageComponentMap().values())) {
            if (component instanceof Editor) {
                workspaceView.remove((Editor) component);
            }
        }
        return true;
    }

    public PageComponent getActiveComponent() {
        return workspaceView.getActiveComponent();
    }

    public void addPageComponentListener(PageComponentListener listener) {
        workspaceView.addPageComponentListener(listener);
    }

    public void removePageComponentListener(PageComponentListener listener) {
        workspaceView.removePageComponentListener(listener);
    }

    public void close() {
        closeAllEditors();
        for (PageComponent view : views) {
            view.componentClosed();
        }
    }
}
