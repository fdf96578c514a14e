// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.application.PageComponent;

import com.jidesoft.document.DocumentPane;

/** Describes a page: the views shown to the left of the editors' workspace and how its tabs look. */
public class JidePageDescriptor {
    private List<PageComponent> views = new ArrayList<PageComponent>();
    private DocumentPane.TabbedPaneCustomizer tabbedPaneCustomizer;

    public DocumentPane.TabbedPaneCustomizer getTabbedPaneCustomizer() {
        return tabbedPaneCustomizer;
    }

    public void setTabbedPaneCustomizer(DocumentPane.TabbedPaneCustomizer tabbedPaneCustomizer) {
        this.tabbedPaneCustomizer = tabbedPaneCustomizer;
    }

    public List<PageComponent> getViews() {
        return views;
    }

    public void setViews(List<PageComponent> views) {
        this.views = views;
    }
}
