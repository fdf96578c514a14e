package com.welvolin.continuity.controlcenter.view;

import java.awt.Font;
import java.awt.Image;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.springframework.context.MessageSource;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.image.ImageSource;

/**
 * View utilities.
 */
public class ViewUtil {

    /**
     * An array with no elements.
     */
    private final static Object[] EMPTY_ARGS = new Object[0];

    /**
     * The locale to be used for loading messages.
     */
    private static final Locale LOCALE = Locale.getDefault();

    /**
     * Get the text message from the application's message source.
     *
     * @param messageKey The message key used to lookup the message.
     * @return the text message from the application's message source.
     */
    public static String getMessage(String messageKey) {
        // One shared empty array is used for every argument-free lookup.
        return getMessage(messageKey, EMPTY_ARGS);
    }

    /**
     * Get the text message from the application's message source.
     *
     * @param messageKey The message key used to lookup the message.
     * @param args The arguments to the message source.
     * @return the text message from the application's message source.
     */
    public static String getMessage(String messageKey, Object... args) {
        // The message source is fetched from the application services on every call. The key
        // doubles as the default message, so a missing key returns the key rather than throwing.
        // LOCALE is captured once when the class loads, so later default-locale changes are not
        // seen.
        return ((MessageSource) Application.services().getService(MessageSource.class)).getMessage(messageKey, args, messageKey, LOCALE);
    }

    /**
     * Get the image from the application's image source.
     *
     * @param imageKey The image key used to lookup the image.
     * @return the image from the application's image source.
     */
    public static Image getImage(String imageKey) {
        return ((ImageSource) Application.services().getService(ImageSource.class)).getImage(imageKey);
    }

    /**
     * Get the image icon from the application's image source.
     *
     * @param imageKey The image key used to lookup the image.
     * @return the image from the application's image source.
     */
    public static ImageIcon getImageIcon(String imageKey) {
        return new ImageIcon(getImage(imageKey));
    }

    /**
     * Get the icon associated with the given dialog type.
     *
     * @param messageType the type of message to be displayed: <code>ERROR_MESSAGE</code>,
     *                    <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>,
     *                    <code>QUESTION_MESSAGE</code>, or <code>PLAIN_MESSAGE</code>
     * @return icon associated with the given dialog type.
     */
    public static Icon getDialogIcon(int messageType) {
        // Each dialog type maps to a "large.*" image key.
        if (messageType == JOptionPane.INFORMATION_MESSAGE) {
            return new ImageIcon(ViewUtil.getImage("large.info"));
        }
        else if (messageType == JOptionPane.WARNING_MESSAGE) {
            return new ImageIcon(ViewUtil.getImage("large.warn"));
        }
        else if (messageType == JOptionPane.ERROR_MESSAGE) {
            return new ImageIcon(ViewUtil.getImage("large.error"));
        }
        else if (messageType == JOptionPane.QUESTION_MESSAGE) {
            return new ImageIcon(ViewUtil.getImage("large.question"));
        }

        // PLAIN_MESSAGE and any unrecognised type fall back to the info icon.
        return new ImageIcon(ViewUtil.getImage("large.info"));
    }

    /**
     * Make the given label's font bold.
     *
     * @param label The label to make the font bold.
     * @return the label with the font set to bold.
     */
    public static JLabel boldLabel(JLabel label) {
        if (label == null) {
            // A null label passes straight through, so calls can be chained without a check.
            return null;
        }

        // The label gets a new bold font of the same face and size.
        label.setFont(label.getFont().deriveFont(Font.BOLD));

        return label;
    }

}
