package com.welvolin.continuity.server.reporting.email;

import java.io.Serializable;

/**
 * An inline part of a report mail: the body refers to it as "cid:" + name.
 */
public class Attachment implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;
	private final byte[] content;

	public Attachment(String name, byte[] content)
	{
		this.name = name;
		this.content = content;
	}

	public String getName()
	{
		return name;
	}

	public byte[] getContent()
	{
		return content;
	}
}
