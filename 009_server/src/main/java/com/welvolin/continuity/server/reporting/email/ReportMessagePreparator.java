package com.welvolin.continuity.server.reporting.email;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;

/**
 * Fills a report mail: HTML body with the images as inline parts, each under its name as Content-ID.
 */
public class ReportMessagePreparator implements MimeMessagePreparator
{
	private final String from;
	private final String[] to;
	private final String subject;
	private final String body;
	private final List<Attachment> attachments;

	public ReportMessagePreparator(String from, String[] to, String subject, String body, List<Attachment> attachments)
	{
		this.from = from;
		this.to = to;
		this.subject = subject;
		this.body = body;
		this.attachments = attachments;
	}

	public void prepare(MimeMessage mimeMessage) throws Exception
	{
		MimeMessageHelper helper = new MimeMessageHelper(mimeMessage, true, "UTF-8");
		helper.setFrom(from);
		helper.setTo(to);
		helper.setSubject(subject);
		helper.setText(body, true);
		for (Attachment attachment : attachments)
		{
			String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(attachment.getContent()));
			helper.addInline(attachment.getName(), new ByteArrayResource(attachment.getContent()), type != null ? type : "application/octet-stream");
		}
	}
}
