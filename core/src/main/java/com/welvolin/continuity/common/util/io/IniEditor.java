package com.welvolin.continuity.common.util.io;

/**
 * INI file editor of the project, on the served com.nikhaldimann inieditor (same API).
 */
public class IniEditor extends com.nikhaldimann.inieditor.IniEditor
{
	public IniEditor(boolean isCaseSensitive)
	{
		super(isCaseSensitive);
	}
}
