// Stand-in for the com4j-generated wrapper wmi.ISWbemServices of the Windows WMI scripting type library
// (not served): runs WQL queries (see Wmi for the ones this machine answers).
package wmi;

import com4j.Com4jObject;

public interface ISWbemServices extends Com4jObject {
    ISWbemObjectSet execQuery(String query, String queryLanguage, int flags, Com4jObject valueSet);
}
