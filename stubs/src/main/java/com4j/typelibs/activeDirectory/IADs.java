// Stand-in for the com4j-generated wrapper com4j.typelibs.activeDirectory.IADs of the Windows Active
// Directory (ADSI) type library (not served): the COM interface of a directory object, which the
// served com4j creates. Off Windows com4j has no COM, so the callers get its error and go on without
// Active Directory.
package com4j.typelibs.activeDirectory;

import com4j.Com4jObject;

public interface IADs extends Com4jObject {
    /** The value of a property of the directory object. */
    Object get(String name);
}
