// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command.config;

import javax.swing.KeyStroke;

/** A button label decoded from "&amp;Text@accelerator": the text, its mnemonic and accelerator. */
public class CommandButtonLabelInfo {
    private final String text;
    private final int mnemonic;
    private final int mnemonicIndex;
    private final KeyStroke accelerator;

    public CommandButtonLabelInfo(String encodedLabel) {
        String label = encodedLabel == null ? "" : encodedLabel;
        KeyStroke keyStroke = null;
        int at = label.lastIndexOf('@');
        if (at >= 0) {
            keyStroke = KeyStroke.getKeyStroke(label.substring(at + 1).trim());
            if (keyStroke != null) {
                label = label.substring(0, at);
            }
        }
        int index = -1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c == '&' && i + 1 < label.length()) {
                if (label.charAt(i + 1) == '&') {
                    sb.append('&');
                    i++;
                    continue;
                }
                if (index < 0) {
                    index = sb.length();
                }
                continue;
            }
            sb.append(c);
        }
        this.text = sb.toString();
        this.mnemonicIndex = index;
        this.mnemonic = index >= 0 ? Character.toUpperCase(text.charAt(index)) : 0;
        this.accelerator = keyStroke;
    }

    public String getText() {
        return text;
    }

    public int getMnemonic() {
        return mnemonic;
    }

    public int getMnemonicIndex() {
        return mnemonicIndex;
    }

    public KeyStroke getAccelerator() {
        return accelerator;
    }
}
