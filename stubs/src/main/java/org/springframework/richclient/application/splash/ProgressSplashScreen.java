// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.splash;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

import org.springframework.context.MessageSource;
import org.springframework.core.io.Resource;

/** A splash screen with an image and a progress bar. */
public class ProgressSplashScreen implements MonitoringSplashScreen {
    private Resource imageResourcePath;
    private String iconResourcePath;
    private boolean showProgressLabel;
    private boolean indeterminate = true;
    private MessageSource messageSource;
    private JWindow window;

    public void setImageResourcePath(Resource imageResourcePath) {
        this.imageResourcePath = imageResourcePath;
    }

    public void setIconResourcePath(String iconResourcePath) {
        this.iconResourcePath = iconResourcePath;
    }

    public String getIconResourcePath() {
        return iconResourcePath;
    }

    public void setShowProgressLabel(boolean showProgressLabel) {
        this.showProgressLabel = showProgressLabel;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    protected Component createContentPane() {
        JPanel pane = new JPanel(new BorderLayout());
        Image image = loadImage();
        if (image != null) {
            pane.add(new JLabel(new ImageIcon(image)), BorderLayout.CENTER);
        }
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(indeterminate);
        bar.setStringPainted(showProgressLabel);
        if (showProgressLabel) {
            bar.setString("Loading...");
        }
        pane.add(bar, BorderLayout.SOUTH);
        return pane;
    }

    private Image loadImage() {
        if (imageResourcePath == null || !imageResourcePath.exists()) {
            return null;
        }
        try {
            InputStream in = imageResourcePath.getInputStream();
            try {
                return ImageIO.read(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public void splash() {
        window = new JWindow();
        window.getContentPane().add(createContentPane());
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }

    public void dispose() {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }
}
