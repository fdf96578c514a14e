// Part of the stand-in for the com4j-generated WMI wrappers (wmi.*, not served): the WMI objects are
// proxies over plain data, and the WQL queries the code runs are answered from this machine's block
// devices (lsblk of util-linux) and mounts (/proc/mounts):
//   select * from Win32_DiskDrive | Win32_LogicalDisk
//   ASSOCIATORS OF {Win32_DiskDrive.DeviceID="..."} WHERE AssocClass = Win32_DiskDriveToDiskPartition
//   ASSOCIATORS OF {Win32_DiskPartition.DeviceID="..."} WHERE AssocClass = Win32_LogicalDiskToPartition
// Disks and partitions are /dev names, a logical disk is a mount point (DriveType 2 removable,
// 3 local, 4 network, 5 CD/DVD).
package wmi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com4j.Com4jObject;

class Wmi implements InvocationHandler {

    private static final Pattern SELECT = Pattern.compile("\\s*select\\s+\\*\\s+from\\s+(\\w+)\\s*", Pattern.CASE_INSENSITIVE);
    private static final Pattern ASSOCIATORS = Pattern.compile(
            "\\s*associators\\s+of\\s+\\{(\\w+)\\.DeviceID=\"(.*)\"\\}\\s+where\\s+AssocClass\\s*=\\s*(\\w+)\\s*", Pattern.CASE_INSENSITIVE);
    private static final String COLUMNS = "NAME,PKNAME,TYPE,TRAN,RM,MOUNTPOINT,FSTYPE,SIZE,UUID,LABEL,MODEL";
    private static final List<String> NETWORK_FILE_SYSTEMS = Arrays.asList("nfs", "nfs4", "cifs", "smbfs", "smb3", "fuse.sshfs", "afs");

    /** The data behind the proxy: a list of objects, an object's properties, or one property. */
    private final Object data;

    private Wmi(Object data) {
        this.data = data;
    }

    private static <T extends Com4jObject> T proxy(Class<T> type, Object data) {
        return type.cast(Proxy.newProxyInstance(Wmi.class.getClassLoader(), new Class<?>[]{type}, new Wmi(data)));
    }

    static ISWbemLocator locator() {
        return proxy(ISWbemLocator.class, null);
    }

    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("queryInterface")) {
            return proxy((Class<Com4jObject>) args[0], data);
        } else if (name.equals("is")) {
            return true;
        } else if (name.equals("equals")) {
            return proxy == args[0];
        } else if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        } else if (name.equals("toString")) {
            return String.valueOf(data);
        } else if (name.equals("dispose") || name.equals("setName")) {
            return null;
        } else if (name.equals("connectServer")) {
            return proxy(ISWbemServices.class, null);
        } else if (name.equals("execQuery")) {
            return proxy(ISWbemObjectSet.class, query((String) args[0]));
        } else if (name.equals("properties_")) {
            return proxy(ISWbemPropertySet.class, new ArrayList<Map.Entry<String, Object>>(((Map<String, Object>) data).entrySet()));
        } else if (name.equals("name")) {
            return ((Map.Entry<String, Object>) data).getKey();
        } else if (name.equals("value")) {
            return ((Map.Entry<String, Object>) data).getValue();
        } else if (name.equals("iterator")) {
            final Iterator<?> it = ((List<?>) data).iterator();
            final boolean properties = proxy instanceof ISWbemPropertySet;
            return new Iterator<Com4jObject>() {
                public boolean hasNext() {
                    return it.hasNext();
                }

                public Com4jObject next() {
                    Object next = it.next();
                    return properties ? proxy(ISWbemProperty.class, next) : proxy(ISWbemObject.class, next);
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }
        throw new UnsupportedOperationException("WMI stand-in: " + name);
    }

    /** The objects (each a map of its properties) that the WQL query finds on this machine. */
    private static List<Map<String, Object>> query(String wql) {
        List<Map<String, String>> devices = blockDevices();
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        Matcher select = SELECT.matcher(wql);
        Matcher associators = ASSOCIATORS.matcher(wql);
        if (select.matches() && select.group(1).equalsIgnoreCase("Win32_DiskDrive")) {
            for (Map<String, String> d : devices) {
                if (d.get("TYPE").equals("disk")) {
                    result.add(diskDrive(d));
                }
            }
        } else if (select.matches() && select.group(1).equalsIgnoreCase("Win32_LogicalDisk")) {
            for (Map<String, String> d : devices) {
                if (d.get("MOUNTPOINT").length() > 0) {
                    result.add(logicalDisk(d, devices));
                }
            }
            result.addAll(networkDisks());
        } else if (associators.matches()) {
            String id = associators.group(2).replace("\\\\", "\\");
            String name = id.startsWith("/dev/") ? id.substring(5) : id;
            String assoc = associators.group(3);
            if (assoc.equalsIgnoreCase("Win32_DiskDriveToDiskPartition")) {
                boolean hasPartitions = false;
                for (Map<String, String> d : devices) {
                    if (d.get("TYPE").equals("part") && d.get("PKNAME").equals(name)) {
                        result.add(partition(d));
                        hasPartitions = true;
                    }
                }
                for (Map<String, String> d : devices) {
                    // a disk holding a file system without partitions is its own partition
                    if (!hasPartitions && d.get("NAME").equals(name)
                            && (d.get("FSTYPE").length() > 0 || d.get("MOUNTPOINT").length() > 0)) {
                        result.add(partition(d));
                    }
                }
            } else if (assoc.equalsIgnoreCase("Win32_LogicalDiskToPartition")) {
                for (Map<String, String> d : devices) {
                    if (d.get("NAME").equals(name) && d.get("MOUNTPOINT").length() > 0) {
                        result.add(logicalDisk(d, devices));
                    }
                }
            } else {
                throw new UnsupportedOperationException("WMI stand-in cannot answer: " + wql);
            }
        } else {
            throw new UnsupportedOperationException("WMI stand-in cannot answer: " + wql);
        }
        return result;
    }

    private static Map<String, Object> diskDrive(Map<String, String> d) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        String transport = d.get("TRAN").toUpperCase(Locale.ROOT);
        p.put("DeviceID", "/dev/" + d.get("NAME"));
        p.put("InterfaceType", transport);
        p.put("MediaType", d.get("RM").equals("1") ? "Removable Media"
                : transport.equals("USB") ? "External hard disk media" : "Fixed hard disk media");
        p.put("Model", d.get("MODEL"));
        p.put("Size", d.get("SIZE"));
        return p;
    }

    private static Map<String, Object> partition(Map<String, String> d) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("DeviceID", "/dev/" + d.get("NAME"));
        p.put("Size", d.get("SIZE"));
        return p;
    }

    private static Map<String, Object> logicalDisk(Map<String, String> d, List<Map<String, String>> devices) {
        Map<String, String> disk = d;
        for (Map<String, String> other : devices) {
            if (other.get("NAME").equals(d.get("PKNAME"))) {
                disk = other;
            }
        }
        int type = d.get("TYPE").equals("rom") ? 5
                : d.get("RM").equals("1") || disk.get("RM").equals("1") || disk.get("TRAN").equalsIgnoreCase("usb") ? 2 : 3;
        return logicalDisk(d.get("MOUNTPOINT"), type, d.get("FSTYPE"), d.get("UUID"), d.get("LABEL"));
    }

    private static Map<String, Object> logicalDisk(String mountPoint, int type, String fileSystem, String serial, String label) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("Compressed", Boolean.FALSE);
        p.put("Description", type == 2 ? "Removable Disk" : type == 4 ? "Network Connection" : type == 5 ? "CD-ROM Disc" : "Local Fixed Disk");
        p.put("DeviceID", mountPoint);
        p.put("DriveType", type);
        p.put("FileSystem", fileSystem);
        p.put("FreeSpace", new File(mountPoint).getUsableSpace());
        p.put("Name", mountPoint);
        p.put("Size", new File(mountPoint).getTotalSpace());
        p.put("VolumeName", label);
        p.put("VolumeSerialNumber", serial);
        return p;
    }

    private static List<Map<String, Object>> networkDisks() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        try {
            BufferedReader in = new BufferedReader(new FileReader("/proc/mounts"));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split(" ");
                    if (f.length > 2 && NETWORK_FILE_SYSTEMS.contains(f[2])) {
                        result.add(logicalDisk(f[1].replace("\\040", " "), 4, f[2], null, f[0]));
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // no /proc/mounts: no network drives known
        }
        return result;
    }

    /** The block devices lsblk lists, each as its column values. */
    private static List<Map<String, String>> blockDevices() {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        Pattern pair = Pattern.compile("(\\w+)=\"([^\"]*)\"");
        try {
            Process process = new ProcessBuilder("lsblk", "-P", "-b", "-o", COLUMNS).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                Map<String, String> device = new LinkedHashMap<String, String>();
                for (String column : COLUMNS.split(",")) {
                    device.put(column, "");
                }
                Matcher m = pair.matcher(line);
                while (m.find()) {
                    device.put(m.group(1), unescape(m.group(2)));
                }
                result.add(device);
            }
            process.waitFor();
        } catch (IOException e) {
            // no lsblk: no devices known
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("\\\\x([0-9a-fA-F]{2})").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(out).toString();
    }
}
