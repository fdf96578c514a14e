package com.welvolin.continuity.server.bootstrap;

import com.welvolin.continuity.common.util.io.IniEditor;

/**
 * Reads the server's INI settings file: sections of key=value lines, looked up by section and key.
 */
public class IniPropertyReader extends IniEditor
{
	public IniPropertyReader()
	{
		super(false);
	}
}
