// Stand-in for the native Windows registry library Native.System.Win32.Registry.Simple (not served):
// called members only. It keeps the registry values of this machine in a properties file, named by the
// system property registry.file (default ~/.registry.properties), one line a value:
// ROOT\KEY\NAME=VALUE, where ROOT is the number the callers pass (1 HKEY_CLASSES_ROOT,
// 3 HKEY_CURRENT_USER, 4 HKEY_LOCAL_MACHINE), keys are compared without case, and a DWORD value is
// written dword:N.
package Native.System.Win32.Registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Simple {

    private static final String DWORD = "dword:";

    private final File file = new File(System.getProperty("registry.file",
            new File(System.getProperty("user.home"), ".registry.properties").getPath()));

    private static String path(int root, String key) {
        return root + "\\" + key.toLowerCase() + "\\";
    }

    private synchronized Properties load() {
        Properties values = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("unable to read registry " + file, e);
            }
        }
        return values;
    }

    public boolean isKeyExist(int root, String key) {
        for (String name : load().stringPropertyNames()) {
            if (name.startsWith(path(root, key))) {
                return true;
            }
        }
        return false;
    }

    /** A DWORD as Integer, any other value as String; null when the value is not there. */
    public Object getRegistryValue(int root, String key, String name) {
        String value = load().getProperty(path(root, key) + name);
        return value != null && value.startsWith(DWORD) ? Integer.valueOf(value.substring(DWORD.length())) : value;
    }

    public synchronized void setRegistryValue(int root, String key, String name, int value) {
        Properties values = load();
        values.setProperty(path(root, key) + name, DWORD + value);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, "registry values");
        } catch (IOException e) {
            throw new IllegalStateException("unable to write registry " + file, e);
        }
    }
}
