// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command.config;

import java.util.Locale;

import javax.swing.Icon;

import org.springframework.context.MessageSource;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.image.ImageSource;
import org.springframework.richclient.security.support.UserRoleSecurityController;

/**
 * Reads "&lt;id&gt;.label" (encoded label), "&lt;id&gt;.caption" from the message source and the
 * image "&lt;id&gt;.icon" from the image source; missing entries leave the command as it is. A
 * command naming a security controller bean is put under its control.
 */
public class DefaultCommandConfigurer implements CommandConfigurer {
    public AbstractCommand configure(AbstractCommand command) {
        if (Application.isLoaded()) {
            UserRoleSecurityController.control(command, Application.instance().getApplicationContext());
        }
        String id = command.getId();
        if (id == null) {
            return command;
        }
        MessageSource messages = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
        if (messages != null) {
            String label = messages.getMessage(id + ".label", null, null, Locale.getDefault());
            if (label != null) {
                command.setLabel(label);
            }
            String caption = messages.getMessage(id + ".caption", null, null, Locale.getDefault());
            if (caption != null) {
                command.setCaption(caption);
            }
        }
        ImageSource images = (ImageSource) ApplicationServicesLocator.findService(ImageSource.class);
        if (images != null) {
            Icon icon = images.getIcon(id + ".icon");
            if (icon != null) {
                command.setIcon(icon);
            }
        }
        return command;
    }
}
