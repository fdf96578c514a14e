package com.welvolin.util.ntfschangejournal.win32;

/**
 * Provides the interface onto the change journal operating system functions.
 */
public interface NativeChangeJournal extends NativeHandleFunctions, NativeUsnFunctions, NativeReverseFrnFunctions
{
}
