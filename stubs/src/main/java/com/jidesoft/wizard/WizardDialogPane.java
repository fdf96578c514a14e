// Stand-in for the commercial JIDE class com.jidesoft.wizard.WizardDialogPane (not served): a panel
// that shows the pages of a jide-oss PageList one at a time, with a banner, an optional left pane and
// Back / Next / Finish / Cancel buttons in a jide-oss ButtonPanel. Pages get the PageEvents
// PAGE_OPENED, PAGE_CLOSING and PAGE_CLOSED (source: the pressed button; a page opened by no button is
// the source of its PAGE_OPENED) and drive the buttons with
// ButtonEvents from setupWizardButtons(). A laid-out dialog grows to the size each page needs as it
// opens. A page added while no page is shown is shown; a shown page
// removed from the list gives way to the page that takes its place.
package com.jidesoft.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;

public class WizardDialogPane extends JPanel {

    private PageList pageList;
    private AbstractDialogPage currentPage;
    private AbstractDialogPage nextPage;
    private final Deque<AbstractDialogPage> history = new ArrayDeque<AbstractDialogPage>();
    private JComponent bannerPanel;
    private final JPanel leftHolder = new JPanel(new BorderLayout());
    private final JPanel pageHolder = new JPanel(new BorderLayout());
    private ButtonPanel buttonPanel;
    private int leftPanelWidth = 200;
    private boolean initialized;
    /** The wizard button being pressed, the source of the PAGE_CLOSING events it causes. */
    private Object pressedButton;

    private final WizardButton backButton = new WizardButton(ButtonNames.BACK);
    private final WizardButton nextButton = new WizardButton(ButtonNames.NEXT);
    private final WizardButton finishButton = new WizardButton(ButtonNames.FINISH);
    private final WizardButton cancelButton = new WizardButton(ButtonNames.CANCEL);

    private Action backAction = new AbstractAction("< Back") {
        public void actionPerformed(ActionEvent e) {
            if (currentPage == null || !closeCurrentPage()) {
                return;
            }
            AbstractDialogPage target = history.isEmpty() ? pageAt(indexOf(currentPage) - 1) : history.pop();
            if (target != null) {
                showPage(target);
            }
        }
    };

    private Action nextAction = new AbstractAction("Next >") {
        public void actionPerformed(ActionEvent e) {
            if (currentPage == null) {
                return;
            }
            nextPage = null;
            if (!closeCurrentPage()) {
                return;
            }
            AbstractDialogPage target = nextPage != null ? nextPage : pageAt(indexOf(currentPage) + 1);
            nextPage = null;
            if (target != null && target != currentPage) {
                history.push(currentPage);
                showPage(target);
            }
        }
    };

    private Action finishAction = new AbstractAction("Finish") {
        public void actionPerformed(ActionEvent e) {
            if (closeCurrentPage()) {
                closeWindow();
            }
        }
    };

    private Action cancelAction = new AbstractAction("Cancel") {
        public void actionPerformed(ActionEvent e) {
            closeWindow();
        }
    };

    /** Follows pages added to or removed from the list while the wizard is built. */
    private final ListDataListener pageListListener = new ListDataListener() {
        public void intervalAdded(ListDataEvent e) {
            if (initialized && currentPage == null) {
                showPage(pageAt(0));
            }
        }

        public void intervalRemoved(ListDataEvent e) {
            if (initialized && currentPage != null && indexOf(currentPage) < 0) {
                AbstractDialogPage old = currentPage;
                history.remove(old);
                AbstractDialogPage replacement = pageAt(Math.min(e.getIndex0(), pageList.getPageCount() - 1));
                currentPage = null;
                old.firePageEvent(WizardDialogPane.this, PageEvent.PAGE_CLOSED);
                showPage(replacement);
            }
        }

        public void contentsChanged(ListDataEvent e) {
        }
    };

    public WizardDialogPane() {
        super(new BorderLayout());
    }

    /** A button that records itself as the source of the page events its action causes. */
    private class WizardButton extends JButton {
        WizardButton(String name) {
            setName(name);
        }

        @Override
        protected void fireActionPerformed(ActionEvent event) {
            Object before = pressedButton;
            pressedButton = this;
            try {
                super.fireActionPerformed(event);
            } finally {
                pressedButton = before;
            }
        }
    }

    private void closeWindow() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof WizardDialog) {
            window.dispose();
        }
    }

    public PageList getPageList() {
        return pageList;
    }

    public void setPageList(PageList pageList) {
        if (this.pageList != null) {
            this.pageList.removeListDataListener(pageListListener);
        }
        this.pageList = pageList;
        if (pageList != null) {
            pageList.addListDataListener(pageListListener);
        }
        history.clear();
        if (initialized) {
            showPage(pageList != null && pageList.getPageCount() > 0 ? pageList.getPage(0) : null);
        }
    }

    private int indexOf(AbstractDialogPage page) {
        if (pageList != null) {
            for (int i = 0; i < pageList.getPageCount(); i++) {
                if (pageList.getPage(i) == page) {
                    return i;
                }
            }
        }
        return -1;
    }

    private AbstractDialogPage pageAt(int index) {
        return pageList != null && index >= 0 && index < pageList.getPageCount() ? pageList.getPage(index) : null;
    }

    /** The banner above the pages; updateBannerPanel shows each page in it. */
    public JComponent createBannerPanel() {
        return new BannerPanel();
    }

    protected void updateBannerPanel(JComponent bannerPanel, AbstractDialogPage page) {
        if (bannerPanel instanceof BannerPanel) {
            ((BannerPanel) bannerPanel).setTitle(page.getTitle());
            ((BannerPanel) bannerPanel).setSubtitle(page.getDescription());
        }
    }

    public void setLeftPanelWidth(int leftPanelWidth) {
        this.leftPanelWidth = leftPanelWidth;
    }

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    /** Builds the banner, the page area and the buttons, and shows the first page. */
    public void initComponents() {
        removeAll();
        bannerPanel = createBannerPanel();
        if (bannerPanel != null) {
            add(bannerPanel, BorderLayout.NORTH);
        }
        add(leftHolder, BorderLayout.WEST);
        add(pageHolder, BorderLayout.CENTER);
        buttonPanel = new ButtonPanel();
        backButton.setAction(backAction);
        nextButton.setAction(nextAction);
        finishButton.setAction(finishAction);
        cancelButton.setAction(cancelAction);
        buttonPanel.addButton(backButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(nextButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        add(buttonPanel, BorderLayout.SOUTH);
        initialized = true;
        AbstractDialogPage first = currentPage != null ? currentPage : pageAt(0);
        currentPage = null;
        showPage(first);
    }

    public AbstractDialogPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the page; with closeCurrent the current page gets PAGE_CLOSING (source: this pane) first.
     * The current page gets PAGE_CLOSED, the new one PAGE_OPENED.
     */
    public void setCurrentPage(AbstractDialogPage page, boolean closeCurrent) {
        if (currentPage != null && closeCurrent) {
            currentPage.firePageEvent(pressedButton != null ? pressedButton : this, PageEvent.PAGE_CLOSING);
        }
        if (page != null && currentPage != null && page != currentPage) {
            history.push(currentPage);
        }
        showPage(page);
    }

    /** Shows the page with this full title; null shows no page. */
    public void setCurrentPage(String title) {
        setCurrentPage(title == null || pageList == null ? null : pageList.getPageByFullTitle(title), true);
    }

    /** The page the next Next shows instead of the following one of the list (once). */
    public void setNextPage(AbstractDialogPage page) {
        this.nextPage = page;
    }

    /** Asks the current page to close (PAGE_CLOSING); true when it allows it (then PAGE_CLOSED is fired). */
    public boolean closeCurrentPage() {
        if (currentPage == null) {
            return true;
        }
        Object source = pressedButton != null ? pressedButton : this;
        currentPage.setAllowClosing(true);
        currentPage.firePageEvent(source, PageEvent.PAGE_CLOSING);
        return currentPage.allowClosing();
    }

    private void showPage(AbstractDialogPage page) {
        AbstractDialogPage old = currentPage;
        if (old != null && old != page) {
            old.firePageEvent(pressedButton != null ? pressedButton : this, PageEvent.PAGE_CLOSED);
        }
        currentPage = page;
        if (pageList != null && page != null && indexOf(page) >= 0) {
            pageList.setSelectedItem(page);
        }
        if (!initialized) {
            return;
        }
        pageHolder.removeAll();
        leftHolder.removeAll();
        for (WizardButton b : new WizardButton[]{backButton, nextButton, finishButton, cancelButton}) {
            b.setVisible(true);
            b.getAction().setEnabled(true);
        }
        if (page != null) {
            page.initialize();
            pageHolder.add(page, BorderLayout.CENTER);
            if (bannerPanel != null) {
                updateBannerPanel(bannerPanel, page);
            }
            if (page instanceof AbstractWizardPage) {
                AbstractWizardPage wizardPage = (AbstractWizardPage) page;
                JComponent left = (wizardPage.getLeftPaneItems() & AbstractWizardPage.LEFTPANE_CUSTOM) != 0
                        ? wizardPage.getCustomLeftPane() : null;
                if (left != null) {
                    leftHolder.setPreferredSize(new Dimension(leftPanelWidth, 0));
                    leftHolder.add(left, BorderLayout.CENTER);
                }
                if (!hasListener(page)) {
                    page.addButtonListener(buttonPanel);
                }
                wizardPage.setupWizardButtons();
            } else if (!hasListener(page)) {
                page.addButtonListener(buttonPanel);
            }
        }
        leftHolder.setVisible(leftHolder.getComponentCount() > 0);
        revalidate();
        repaint();
        growWindowToPage();
        if (page != null && page != old) {
            page.firePageEvent(pressedButton != null ? pressedButton : page, PageEvent.PAGE_OPENED);
        }
    }

    /**
     * The dialog, once laid out, grows to the size the page shown needs (it never shrinks), again until
     * the page fits: texts that wrap give their height only once laid out at the dialog's width.
     */
    private void growWindowToPage() {
        Window window = SwingUtilities.getWindowAncestor(this);
        for (int pass = 0; pass < 10 && window instanceof WizardDialog && window.isDisplayable(); pass++) {
            window.validate();
            invalidateTree(this);
            Dimension need = getPreferredSize();
            if (need.width <= getWidth() && need.height <= getHeight()) {
                window.validate();
                return;
            }
            window.setSize(window.getWidth() + Math.max(0, need.width - getWidth()), window.getHeight() + Math.max(0, need.height - getHeight()));
        }
    }

    /** Drops the sizes that the layouts keep from before the components were laid out. */
    private static void invalidateTree(Component component) {
        component.invalidate();
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                invalidateTree(child);
            }
        }
    }

    private boolean hasListener(AbstractDialogPage page) {
        for (ButtonListener l : page.getButtonListeners()) {
            if (l == buttonPanel) {
                return true;
            }
        }
        return false;
    }

    public Action getBackAction() {
        return backAction;
    }

    public Action getNextAction() {
        return nextAction;
    }

    public void setNextAction(Action action) {
        nextAction = action;
        nextButton.setAction(action);
    }

    public Action getFinishAction() {
        return finishAction;
    }

    public void setFinishAction(Action action) {
        finishAction = action;
        finishButton.setAction(action);
    }

    public Action getCancelAction() {
        return cancelAction;
    }

    public void setCancelAction(Action action) {
        cancelAction = action;
        cancelButton.setAction(action);
    }
}
