// Stand-in for the com4j-generated wrapper wmi.ISWbemObject of the Windows WMI scripting type library
// (not served): one WMI object.
package wmi;

import com4j.Com4jObject;

public interface ISWbemObject extends Com4jObject {
    ISWbemPropertySet properties_();
}
