package com.welvolin.continuity.server.util.win;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the file version of a Windows executable from its version resource (VS_FIXEDFILEINFO).
 */
public final class VersionUtil
{
	private static final int SIGNATURE = 0xFEEF04BD;

	private VersionUtil()
	{
	}

	/**
	 * The four parts of the file version (major, minor, build, revision); an empty array when the file has
	 * no version resource.
	 */
	public static short[] getFileVersion(String path) throws VersionException
	{
		byte[] data;
		try
		{
			data = Files.readAllBytes(Paths.get(path));
		}
		catch (IOException e)
		{
			throw new VersionException(e);
		}
		for (int i = 0; i + 16 <= data.length; i += 4)
		{
			if (readInt(data, i) == SIGNATURE)
			{
				int ms = readInt(data, i + 8);
				int ls = readInt(data, i + 12);
				return new short[] {(short) (ms >>> 16), (short) ms, (short) (ls >>> 16), (short) ls};
			}
		}
		return new short[0];
	}

	private static int readInt(byte[] data, int offset)
	{
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
	}
}
