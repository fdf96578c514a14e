// Stand-in for org.jdesktop.jdic.desktop.Message of JDIC (not served): an e-mail message that
// Desktop.mail opens in the user's mail client.
package org.jdesktop.jdic.desktop;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private List<String> toAddrs = new ArrayList<String>();
    private String subject;
    private String body;
    private List<String> attachments = new ArrayList<String>();

    public List<String> getToAddrs() {
        return toAddrs;
    }

    public void setToAddrs(List<String> toAddrs) {
        this.toAddrs = toAddrs;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The paths of the files to attach. */
    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }
}
