// Stand-in for org.jdesktop.jdic.packager.impl.WinMsiWrapper of JDIC (not served), which wraps the
// Windows Installer API. Here MSI databases are read with msiinfo of msitools: handles stand for an
// open database, a view (the rows of "select <fields> from <table> [where <column> = '<value>']") and
// a record (one row). Results are int[]{status, handle}; a fetch past the last row gives status 259.
package org.jdesktop.jdic.packager.impl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WinMsiWrapper {

    /** Status of a fetch past the last row. */
    private static final int ERROR_NO_MORE_ITEMS = 259;

    private static final Pattern SELECT = Pattern.compile(
            "\\s*select\\s+(.+?)\\s+from\\s+`?(\\w+)`?(?:\\s+where\\s+`?(\\w+)`?\\s*=\\s*'([^']*)')?\\s*", Pattern.CASE_INSENSITIVE);

    private static final Map<Integer, Object> handles = new HashMap<Integer, Object>();
    private static int lastHandle;

    private static class View {
        final String databasePath;
        final Matcher query;
        List<String[]> rows;
        int next;

        View(String databasePath, Matcher query) {
            this.databasePath = databasePath;
            this.query = query;
        }
    }

    private WinMsiWrapper() {
    }

    private static synchronized int newHandle(Object value) {
        handles.put(++lastHandle, value);
        return lastHandle;
    }

    private static synchronized Object handle(int handle, Class<?> type) throws IOException {
        Object value = handles.get(handle);
        if (!type.isInstance(value)) {
            throw new IOException("Invalid handle " + handle);
        }
        return value;
    }

    public static int[] winMsiOpenDatabase(String path, int mode) throws IOException {
        if (!new File(path).isFile()) {
            throw new IOException("No MSI database at " + path);
        }
        return new int[]{0, newHandle(path)};
    }

    public static int[] winMsiDatabaseOpenView(int database, String sql) throws IOException {
        String path = (String) handle(database, String.class);
        Matcher m = SELECT.matcher(sql);
        if (!m.matches()) {
            throw new IOException("Unsupported query: " + sql);
        }
        return new int[]{0, newHandle(new View(path, m))};
    }

    /** Runs the view's query. */
    public static void winMsiViewExecute(int view, int record) throws IOException {
        View v = (View) handle(view, View.class);
        List<String[]> table = WinMsiUtility.exportTable(v.databasePath, v.query.group(2));
        List<String> columns = Arrays.asList(table.get(0));
        int[] selected;
        if (v.query.group(1).trim().equals("*")) {
            selected = new int[columns.size()];
            for (int i = 0; i < selected.length; i++) {
                selected[i] = i;
            }
        } else {
            String[] names = v.query.group(1).split(",");
            selected = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                selected[i] = columnIndex(columns, names[i]);
            }
        }
        int where = v.query.group(3) == null ? -1 : columnIndex(columns, v.query.group(3));
        List<String[]> rows = new ArrayList<String[]>();
        for (String[] row : table.subList(1, table.size())) {
            if (where < 0 || row[where].equals(v.query.group(4))) {
                String[] values = new String[selected.length];
                for (int i = 0; i < selected.length; i++) {
                    values[i] = row[selected[i]];
                }
                rows.add(values);
            }
        }
        v.rows = rows;
        v.next = 0;
    }

    private static int columnIndex(List<String> columns, String name) throws IOException {
        int index = columns.indexOf(name.trim().replace("`", ""));
        if (index < 0) {
            throw new IOException("No column " + name.trim());
        }
        return index;
    }

    public static int[] winMsiViewFetch(int view) throws IOException {
        View v = (View) handle(view, View.class);
        if (v.rows == null) {
            throw new IOException("The view was not executed");
        }
        if (v.next >= v.rows.size()) {
            return new int[]{ERROR_NO_MORE_ITEMS, 0};
        }
        return new int[]{0, newHandle(v.rows.get(v.next++))};
    }

    public static int winMsiRecordGetFieldCount(int record) throws IOException {
        return ((String[]) handle(record, String[].class)).length;
    }

    /** The value of the record's field (counted from 1). */
    public static String winMsiRecordGetString(int record, int field) throws IOException {
        String[] values = (String[]) handle(record, String[].class);
        if (field < 1 || field > values.length) {
            throw new IOException("No field " + field);
        }
        return values[field - 1];
    }

    public static synchronized void winMsiCloseHandle(int handle) throws IOException {
        handles.remove(handle);
    }

    public static synchronized void winMsiCloseAllHandles() throws IOException {
        handles.clear();
    }
}
