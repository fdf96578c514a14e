package com.welvolin.continuity.server.reporting.email;

import java.io.Serializable;
import java.util.List;

/**
 * An e-mail to send: recipients, subject, body (HTML when it has attachments, which are then inline parts).
 * Serializable, as it travels over the mail queue.
 */
public class EmailContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String[] to;
	private final String subject;
	private final String body;
	private final List<Attachment> attachments;

	public EmailContent(String[] to, String subject, String body, List<Attachment> attachments)
	{
		this.to = to;
		this.subject = subject;
		this.body = body;
		this.attachments = attachments;
	}

	/** A test mail: the sender is the one of the mail server settings it is sent with. */
	public EmailContent(String from, String[] to, String subject, String body)
	{
		this(to, subject, body, null);
	}

	public String[] getTo()
	{
		return to;
	}

	public String getSubject()
	{
		return subject;
	}

	public String getBody()
	{
		return body;
	}

	public List<Attachment> getAttachments()
	{
		return attachments;
	}
}
