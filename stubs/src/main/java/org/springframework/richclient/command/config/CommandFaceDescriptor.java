// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command.config;

import javax.swing.Icon;

/** The face of a command: label, icon and caption (tool tip). */
public class CommandFaceDescriptor {
    private CommandButtonLabelInfo labelInfo;
    private Icon icon;
    private String caption;

    public CommandFaceDescriptor(CommandButtonLabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    public CommandFaceDescriptor(String encodedLabel, Icon icon, String caption) {
        this(encodedLabel == null ? null : new CommandButtonLabelInfo(encodedLabel));
        this.icon = icon;
        this.caption = caption;
    }

    public CommandButtonLabelInfo getLabelInfo() {
        return labelInfo;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getCaption() {
        return caption;
    }
}
