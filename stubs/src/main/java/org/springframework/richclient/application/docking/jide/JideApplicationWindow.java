// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.docking.DefaultDockableHolder;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationPage;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.config.ApplicationLifecycleAdvisor;
import org.springframework.richclient.application.statusbar.DefaultStatusBar;
import org.springframework.richclient.application.statusbar.StatusBar;
import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.CommandManager;

/**
 * An application window: menu bar, tool bar, the page (views beside a tabbed workspace, in place
 * of JIDE docking) and the status bar, in a dockable-holder frame.
 */
public class JideApplicationWindow implements ApplicationWindow {
    private static int windowCount;

    private final int number;
    private JFrame control;
    private ApplicationPage page;
    private CommandManager commandManager;
    private CommandGroup toolBar;
    private final StatusBar statusBar = new DefaultStatusBar();

    public JideApplicationWindow() {
        this(new DefaultDockableBarDockableHolder());
    }

    public JideApplicationWindow(DefaultDockableHolder frame) {
        this(frame, ++windowCount);
    }

    public JideApplicationWindow(DefaultDockableHolder frame, int number) {
        this.control = frame;
        this.number = number;
    }

    /** Sets the frame's state (e.g. maximized) before it opens. */
    public DockableBarManager getDockingManager() {
        return control instanceof DefaultDockableBarDockableHolder ? ((DefaultDockableBarDockableHolder) control).getDockableBarManager()
                : new DockableBarManager(control);
    }

    public int getNumber() {
        return number;
    }

    public JFrame getControl() {
        return control;
    }

    public ApplicationPage getPage() {
        return page;
    }

    protected ApplicationLifecycleAdvisor getAdvisor() {
        return Application.instance().getLifecycleAdvisor();
    }

    public CommandManager getCommandManager() {
        if (commandManager == null) {
            commandManager = getAdvisor().createWindowCommandManager();
        }
        return commandManager;
    }

    public CommandGroup getToolBar() {
        if (toolBar == null) {
            toolBar = getAdvisor().getToolBarCommandGroup();
        }
        return toolBar;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public void showPage(String pageId) {
        if (page != null && page.getId() != null && page.getId().equals(pageId)) {
            return;
        }
        if (page != null) {
            page.close();
        }
        page = new JideApplicationPage(this, pageId);
        getCommandManager();
        initWindowControl(control);
        getAdvisor().onPreWindowOpen(this);
        control.setVisible(true);
        getAdvisor().onWindowOpened(this);
    }

    /** Lays out the frame: title, menu bar, tool bar, page and status bar. */
    protected void initWindowControl(JFrame windowControl) {
        ApplicationLifecycleAdvisor advisor = getAdvisor();
        windowControl.setTitle(advisor.getApplication().getName());
        JMenuBar menuBar = advisor.createMenuBar();
        if (menuBar != null) {
            windowControl.setJMenuBar(menuBar);
        }
        Container content = windowControl.getContentPane();
        content.removeAll();
        content.setLayout(new BorderLayout());
        JPanel north = new JPanel(new BorderLayout());
        toolBar = advisor.getToolBarCommandGroup();
        north.add(advisor.createToolBar(), BorderLayout.CENTER);
        content.add(north, BorderLayout.NORTH);
        content.add(page.getControl(), BorderLayout.CENTER);
        content.add(statusBar.getControl(), BorderLayout.SOUTH);
        windowControl.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        windowControl.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Application.instance().close();
            }

            public void windowActivated(WindowEvent e) {
                Application.instance().setActiveWindow(JideApplicationWindow.this);
            }
        });
        windowControl.setSize(new Dimension(1280, 800));
        windowControl.setLocationRelativeTo(null);
    }

    /** Window layouts are not stored; kept for subclasses. */
    public void loadLayoutData(String pageId) {
    }

    public boolean close() {
        if (page != null) {
            page.close();
        }
        if (control != null) {
            control.dispose();
        }
        return true;
    }
}
