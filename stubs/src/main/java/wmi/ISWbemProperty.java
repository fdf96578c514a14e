// Stand-in for the com4j-generated wrapper wmi.ISWbemProperty of the Windows WMI scripting type library
// (not served): one property of a WMI object.
package wmi;

import com4j.Com4jObject;

public interface ISWbemProperty extends Com4jObject {
    String name();

    Object value();
}
