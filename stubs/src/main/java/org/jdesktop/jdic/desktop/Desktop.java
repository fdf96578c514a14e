// Stand-in for org.jdesktop.jdic.desktop.Desktop of JDIC (not served): opens a new message in the
// user's mail client, through xdg-email (freedesktop xdg-utils, which can attach files) or else
// through java.awt.Desktop's mailto support (no attachments). Addresses may carry the MAPI prefix
// "SMTP:".
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Desktop {

    private Desktop() {
    }

    public static void mail(Message message) throws IOException {
        List<String> to = new ArrayList<String>();
        if (message.getToAddrs() != null) {
            for (String a : message.getToAddrs()) {
                to.add(a.regionMatches(true, 0, "SMTP:", 0, 5) ? a.substring(5) : a);
            }
        }
        List<String> attachments = message.getAttachments() == null ? new ArrayList<String>() : message.getAttachments();
        String xdgEmail = findOnPath("xdg-email");
        if (xdgEmail != null) {
            List<String> command = new ArrayList<String>();
            command.add(xdgEmail);
            command.add("--utf8");
            if (message.getSubject() != null) {
                command.add("--subject");
                command.add(message.getSubject());
            }
            if (message.getBody() != null) {
                command.add("--body");
                command.add(message.getBody());
            }
            for (String file : attachments) {
                command.add("--attach");
                command.add(file);
            }
            command.addAll(to);
            try {
                int exit = new ProcessBuilder(command).inheritIO().start().waitFor();
                if (exit != 0) {
                    throw new IOException("xdg-email failed with exit code " + exit);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("Interrupted while opening the mail client", e);
            }
            return;
        }
        if (!attachments.isEmpty()) {
            throw new IOException("Attachments need xdg-email (xdg-utils), which is not installed");
        }
        if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.MAIL)) {
            throw new IOException("No mail client can be opened on this system");
        }
        StringBuilder uri = new StringBuilder("mailto:");
        for (int i = 0; i < to.size(); i++) {
            uri.append(i == 0 ? "" : ",").append(encode(to.get(i)));
        }
        uri.append("?subject=").append(encode(message.getSubject())).append("&body=").append(encode(message.getBody()));
        try {
            java.awt.Desktop.getDesktop().mail(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    private static String findOnPath(String program) {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File f = new File(dir, program);
                if (f.canExecute()) {
                    return f.getPath();
                }
            }
        }
        return null;
    }
}
