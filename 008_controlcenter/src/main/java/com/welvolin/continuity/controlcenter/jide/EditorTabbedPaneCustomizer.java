/*
 * Customizes each JIDE document-pane tab strip by applying the two close-button flags and swapping
 * the tab close action for a wrapper. The wrapper asks the active editor, when it implements
 * Closable, whether it may close, and runs the original close action only if the answer is yes.
 */
package com.welvolin.continuity.controlcenter.jide;

import com.welvolin.continuity.controlcenter.util.ui.EditorUtils;
import com.welvolin.continuity.controlcenter.view.policy.Closable;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;

import org.springframework.richclient.application.Editor;

public class EditorTabbedPaneCustomizer implements DocumentPane.TabbedPaneCustomizer {

    private boolean showCloseButton;
    private boolean showCloseButtonOnTab;

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public void setShowCloseButtonOnTab(boolean showCloseButtonOnTab) {
        this.showCloseButtonOnTab = showCloseButtonOnTab;
    }

    public void customize(JideTabbedPane jideTabbedPane) {
        jideTabbedPane.setShowCloseButton(showCloseButton);
        jideTabbedPane.setShowCloseButtonOnTab(showCloseButtonOnTab);

        // The original action is captured before it is replaced so that the wrapper can still
        // perform the real close.
        Action originalCloseAction = jideTabbedPane.getCloseAction();
        DelegateCloseAction action = new DelegateCloseAction(originalCloseAction);
        jideTabbedPane.setCloseAction(action);
    }

    /**
     * Only actionPerformed does any work; the other Action methods ignore their input, report the
     * action as always enabled and return no value.
     */
    class DelegateCloseAction implements Action {

        private Action originalCloseAction;

        public DelegateCloseAction(Action originalCloseAction) {
            this.originalCloseAction = originalCloseAction;
        }

        public boolean isEnabled() {
            return true;
        }

        public void setEnabled(boolean enabled) {
        }

        public String getValue(String value) {
            return null;
        }

        public void putValue(String key, Object value) {
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
        }

        public void actionPerformed(ActionEvent event) {

            boolean close = true;

            // Each Closable editor is compared by identity with the active editor, and only a
            // match calls closing(), whose result decides the close. With no Closable editors, or
            // none of them active, close stays true.
            List<Closable> closableEditors = EditorUtils.getEditorsOfType(Closable.class);
            for (Closable editor : closableEditors) {
                // The active editor is fetched again on every pass of the loop.
                Editor activeEditor = EditorUtils.getActiveEditor();
                if(activeEditor == editor) {
                    close = editor.closing();
                }
            }

            // When closing() returns false the event is dropped and the tab stays open.
            if(close) {
                originalCloseAction.actionPerformed(event);
            }
        }
    }
}
