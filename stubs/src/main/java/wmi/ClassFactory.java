// Stand-in for the com4j-generated wmi.ClassFactory of the Windows WMI scripting type library (not
// served): creates the WMI locator; the stand-in's answers come from this machine (see Wmi).
package wmi;

public class ClassFactory {

    private ClassFactory() {
    }

    public static ISWbemLocator createSWbemLocator() {
        return Wmi.locator();
    }
}
