package com.welvolin.continuity.agent.util;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The kernel32 functions the agent calls directly (Windows only).
 */
public interface NativeAPI extends Library {

    NativeAPI INSTANCE = Native.loadLibrary("kernel32", NativeAPI.class);

    HANDLE INVALID_HANDLE_VALUE = new HANDLE(Pointer.createConstant(Native.POINTER_SIZE == 8 ? -1 : 0xFFFFFFFFL));

    class HANDLE extends PointerType {

        public HANDLE() {
        }

        public HANDLE(Pointer p) {
            super(p);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof HANDLE && Pointer.nativeValue(getPointer()) == Pointer.nativeValue(((HANDLE) o).getPointer());
        }

        @Override
        public int hashCode() {
            return (int) Pointer.nativeValue(getPointer());
        }
    }

    /**
     * 100-nanosecond intervals since 1 January 1601 (UTC).
     */
    class FILETIME extends Structure {

        /** Milliseconds from 1601-01-01 to 1970-01-01. */
        private static final long EPOCH_DIFFERENCE = 11644473600000L;

        public int dwLowDateTime;

        public int dwHighDateTime;

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("dwLowDateTime", "dwHighDateTime");
        }

        /**
         * As Java time: milliseconds since 1970-01-01 (UTC).
         */
        public long toLong() {
            long filetime = ((long) dwHighDateTime << 32) | (dwLowDateTime & 0xFFFFFFFFL);
            return filetime / 10000L - EPOCH_DIFFERENCE;
        }
    }

    HANDLE CreateFileA(String lpFileName, int dwDesiredAccess, int dwShareMode, Pointer lpSecurityAttributes,
            int dwCreationDisposition, int dwFlagsAndAttributes, HANDLE hTemplateFile);

    boolean GetFileTime(HANDLE hFile, FILETIME lpCreationTime, FILETIME lpLastAccessTime, FILETIME lpLastWriteTime);

    boolean CloseHandle(HANDLE hObject);

    int GetLastError();

    int GetDriveTypeA(String lpRootPathName);
}
