package com.welvolin.continuity.server.reporting.email;

import java.io.Serializable;
import java.util.List;

/**
 * An e-mail to send: recipients, subject, body (HTML when it has attachments, which are then inline parts)
 * and, for a test mail, the sender. Serializable, as it travels over the mail queue.
 */
public class EmailContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String from;
	private final String[] to;
	private final String subject;
	private final String body;
	private final List<Attachment> attachments;

	public EmailContent(String[] to, String subject, String body, List<Attachment> attachments)
	{
		this(null, to, subject, body, attachments);
	}

	public EmailContent(String from, String[] to, String subject, String body)
	{
		this(from, to, subject, body, null);
	}

	private EmailContent(String from, String[] to, String subject, String body, List<Attachment> attachments)
	{
		this.from = from;
		this.to = to;
		this.subject = subject;
		this.body = body;
		this.attachments = attachments;
	}

	public String getFrom()
	{
		return from;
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
