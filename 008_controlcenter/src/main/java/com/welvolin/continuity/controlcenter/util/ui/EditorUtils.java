package com.welvolin.continuity.controlcenter.util.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationPage;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.Editor;
import org.springframework.richclient.application.PageComponent;
import org.springframework.richclient.application.docking.jide.JideApplicationPage;
import org.springframework.richclient.application.docking.jide.editor.AbstractEditor;
import org.springframework.richclient.application.docking.jide.editor.WorkspaceView;

/**
 * Utility class to handle JIDE editors.
 * <p/>
 * NOTE This implementation is not portable: it is intended for JIDE only.
 * 
 */
public class EditorUtils {

    /**
     * Close all editors; safe to call even if no editors active.
     */
    public static void closeAllEditors() {

        // Does nothing when there is no active window or the page is not a JIDE docking page.
        final WorkspaceView view = getWorkspaceView();
        if (view != null) {

            for (final Object pageComponent : view.getPageComponentMap().values()) {
                if (pageComponent instanceof AbstractEditor) {
                    final AbstractEditor editor = (AbstractEditor) pageComponent;
                    // Removal runs later on the event thread, so the editors are still open when
                    // this method returns.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            view.remove(editor);
                        }
                    });

                }
            }
        }
    }

    /**
     * Close the specified editor. Safe to call even if editor does not exist amongst the
     * active editors.
     * 
     * @param editor The editor to close.
     */
    public static void closeEditor(final Editor editor) {

        final WorkspaceView view = getWorkspaceView();
        if (view != null) {

            for (final Object pageComponent : view.getPageComponentMap().values()) {
                if (pageComponent instanceof AbstractEditor) {
                    final AbstractEditor theEditor = (AbstractEditor) pageComponent;
                    // Matches by identity, not equals, so only this exact instance is closed.
                    if (theEditor == editor) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                view.remove(editor);
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Gets the active editors of the specified type.
     * 
     * @param <T> The type of the editors that will be returned; safe to call with specific
     *            sub-type of Editor.
     * @param editorClass The class of the editors to return.
     * 
     * @return A list containing the active editors; never null.
     */
    public static <T> List<T> getEditorsOfType(Class<T> editorClass) {

        // Returns an empty list, never null, when no workspace view can be found.
        List<T> editors = new ArrayList<T>();

        WorkspaceView view = getWorkspaceView();
        if (view != null) {

            for (Object o : view.getPageComponentMap().values()) {
                // isInstance skips nulls and also accepts subclasses of editorClass.
                if (editorClass.isInstance(o)) {
                    // This cast cannot fail because isInstance has just passed.
                    editors.add((T) o);
                }
            }
        }

        return editors;
    }

    /**
     * Return the active editor. If there are no editors open, or if an editor is not
     * currently active then null will be returned.
     * 
     * @return The active editor.
     */
    public static Editor getActiveEditor() {

        WorkspaceView view = getWorkspaceView();
        if (view != null) {

            // The active component may be a view and not an editor, and in that case null is
            // returned.
            PageComponent pageComponent = view.getActiveComponent();
            if (pageComponent instanceof Editor) {
                return (Editor) pageComponent;
            }
        }

        return null;
    }

    /**
     * Gets the workspace view portion of the windows.
     * 
     * @return The <code>WorkspaceView</code> instance; null if can't determine it.
     */
    private static WorkspaceView getWorkspaceView() {

        // Null at any step leads to a null result, and each public method treats that as "no
        // editors".
        final ApplicationWindow window = Application.instance().getActiveWindow();
        if (window != null) {
            final ApplicationPage page = window.getPage();
            if (page instanceof JideApplicationPage) {
                final JideApplicationPage dockingPage = (JideApplicationPage) page;
                return dockingPage.getWorkspaceView();
            }
        }

        return null;
    }
}
