// Stand-in for the com4j-generated wrapper wmi.ISWbemObjectSet of the Windows WMI scripting type
// library (not served): the objects a query found.
package wmi;

import com4j.Com4jObject;

public interface ISWbemObjectSet extends Com4jObject, Iterable<Com4jObject> {
}
