// Stand-in for the com4j-generated wrapper wmi.ISWbemPropertySet of the Windows WMI scripting type
// library (not served): the properties of a WMI object.
package wmi;

import com4j.Com4jObject;

public interface ISWbemPropertySet extends Com4jObject, Iterable<Com4jObject> {
}
