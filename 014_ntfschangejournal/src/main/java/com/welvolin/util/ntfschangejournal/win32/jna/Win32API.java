package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByReference;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

import java.util.Map;

/**
 * Base of the kernel32, ntdll and psapi bindings: the wide (UTF-16) calling options, the handle
 * types and the access, share and create values the calls take.
 */
public interface Win32API extends StdCallLibrary {

  Map<String, Object> DEFAULT_OPTIONS = W32APIOptions.UNICODE_OPTIONS;

  class HANDLE extends com.welvolin.util.ntfschangejournal.win32.jna.HANDLE {
    public HANDLE() {
    }

    public HANDLE(Pointer p) {
      super(p);
    }
  }

  class HANDLEByReference extends ByReference {
    public HANDLEByReference() {
      super(Native.POINTER_SIZE);
    }

    public HANDLE getValue() {
      Pointer p = getPointer().getPointer(0);
      return p == null ? null : new HANDLE(p);
    }
  }

  HANDLE NULL_HANDLE_VALUE = new HANDLE(Pointer.NULL);
  HANDLE INVALID_HANDLE_VALUE = new HANDLE(Pointer.createConstant(Native.POINTER_SIZE == 8 ? -1 : 0xFFFFFFFFL));

  int GENERIC_READ = 0x80000000;
  int FILE_SHARE_READ = 0x1;
  int FILE_SHARE_WRITE = 0x2;
  int FILE_SHARE_DELETE = 0x4;
  int OPEN_EXISTING = 3;
  int FILE_FLAG_BACKUP_SEMANTICS = 0x02000000;
  int SYNCHRONIZE = 0x00100000;
  int FILE_LIST_DIRECTORY = 0x1;
  int FILE_ATTRIBUTE_NORMAL = 0x80;
  int FILE_OPEN = 1;
  int FILE_DIRECTORY_FILE = 0x1;
  int FILE_NON_DIRECTORY_FILE = 0x40;
}
