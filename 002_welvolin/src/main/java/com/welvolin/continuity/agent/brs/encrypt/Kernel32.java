/*
 * JNA binding to kernel32, loaded when the interface initializes; the two flags let FormatMessageW
 * fetch system text for an error code such as GetLastError returns, with inserts left unexpanded.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public interface Kernel32 extends Library {
    
    Kernel32 INSTANCE = Native.loadLibrary("kernel32", Kernel32.class);
    
    int FORMAT_MESSAGE_FROM_SYSTEM = 0x00001000;
    int FORMAT_MESSAGE_IGNORE_INSERTS = 0x00000200;
    
    int GetLastError();
    
    int FormatMessageW(int dwFlags, Pointer lpSource, int dwMessageId, int dwLanguageId, char[] lpBuffer, int nSize, Pointer Arguments);
}
