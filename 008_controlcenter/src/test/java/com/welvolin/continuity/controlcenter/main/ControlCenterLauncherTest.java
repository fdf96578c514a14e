package com.welvolin.continuity.controlcenter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.junit.Assume;
import org.junit.Test;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationPage;
import org.springframework.richclient.application.Editor;
import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;
import org.springframework.richclient.command.AbstractCommand;

import com.welvolin.continuity.controlcenter.reports.ReportView;
import com.welvolin.continuity.controlcenter.view.report.ReportEditor;

/** The start: the main window opens with its menus and asks for the server to log in to (needs a display). */
public class ControlCenterLauncherTest {

    @Test
    public void opensTheWindowAndTheLoginDialog() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        ControlCenterLauncher.main(new String[0]);
        boolean window = false;
        boolean login = false;
        for (int i = 0; i < 100 && !(window && login); i++) {
            Thread.sleep(200);
            for (Window w : Window.getWindows()) {
                window |= w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().startsWith("Control Center");
                login |= w instanceof JDialog && w.isShowing() && "Log in to a server".equals(((JDialog) w).getTitle());
            }
        }
        assertTrue("main window", window);
        assertTrue("login dialog", login);
        // Tools holds the directory servers command (with its Test button), as each menu holds its commands
        String directoryServers = ((AbstractCommand) Application.instance().getApplicationContext().getBean("editLDAPSettingsCommand")).getText();
        JMenuBar bar = Application.instance().getActiveWindow().getControl().getJMenuBar();
        boolean inMenu = false;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
                inMenu |= bar.getMenu(i).getItem(j) != null && directoryServers.equals(bar.getMenu(i).getItem(j).getText());
            }
        }
        assertTrue(directoryServers, inMenu);
        // every editor the registry names can be made for an opened object
        assertEquals(13, Application.instance().getApplicationContext().getBeansOfType(Editor.class).size());
        // an opened object reaches its editor through the workspace listener and the registry
        JasperPrint print = new JasperPrint();
        print.setPageWidth(100);
        print.setPageHeight(100);
        print.addPage(new JRBasePrintPage());
        Application.instance().getApplicationContext().publishEvent(new OpenEditorEvent(new ReportView(print, "Report", "report")));
        ApplicationPage page = Application.instance().getActiveWindow().getPage();
        for (int i = 0; i < 50 && !(page.getActiveComponent() instanceof ReportEditor); i++) {
            Thread.sleep(100);
        }
        assertTrue("report editor", page.getActiveComponent() instanceof ReportEditor);
    }
}
