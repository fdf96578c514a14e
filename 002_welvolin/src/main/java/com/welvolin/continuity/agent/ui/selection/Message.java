package com.welvolin.continuity.agent.ui.selection;

/**
 * A message shown in a titled dialog's message line, with its severity; EMPTY_MESSAGE clears the
 * line.
 */
public class Message {

    public static final Message EMPTY_MESSAGE = new Message("", null);

    private final String text;

    private final Severity severity;

    public Message(String text, Severity severity) {
        this.text = text;
        this.severity = severity;
    }

    public String getText() {
        return text;
    }

    public Severity getSeverity() {
        return severity;
    }
}
