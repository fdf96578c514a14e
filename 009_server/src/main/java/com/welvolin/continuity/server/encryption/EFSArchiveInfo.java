/*
 * Holds the name, hash and timestamp of an archive file, and builds one from a file name that
 * carries the hash and timestamp between braces.
 */
package com.welvolin.continuity.server.encryption;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class EFSArchiveInfo  {

	private String filename;
	private String hash;
	private Date date;

	public EFSArchiveInfo(String filename, String hash, Date date) {
		this.filename = filename;
		this.hash = hash;
		this.date = date;
	}

	public String getFilename() {
		return this.filename;
	}

	public String getHash() {
		return this.hash;
	}

	public Date getDate() {
		return this.date;
	}

	/**
	 * Returns null unless the name starts with efs, ends with kz and has exactly two
	 * brace-delimited tokens. The first token is taken as the hash and the second as a timestamp.
	 * A second token that does not match the date pattern also gives null.
	 */
	public static EFSArchiveInfo parse(String filename) {
		if (filename == null || !filename.startsWith("efs") || !filename.endsWith("kz")) {
			return null;
		}
		String[] tokens = StringUtils.substringsBetween(filename, "{", "}");
		if (tokens == null || tokens.length != 2) {
			return null;
		}
		try {
			String hash = tokens[0];
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS");
			Date date = (Date)formatter.parseObject(tokens[1]);

			return new EFSArchiveInfo(filename, hash, date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static EFSArchiveInfo parse(File file) {
		if (file == null) {
			return null;
		}
		return parse(file.getName());
	}

}
