// Stand-in for the com4j-generated wrapper wmi.ISWbemLocator of the Windows WMI scripting type library
// (not served): connects to a WMI namespace. Made by ClassFactory; the stand-in answers from this
// machine (see Wmi).
package wmi;

import com4j.Com4jObject;

public interface ISWbemLocator extends Com4jObject {
    ISWbemServices connectServer(String server, String namespace, String user, String password, String locale,
            String authority, int securityFlags, Com4jObject valueSet);
}
