// Stand-in for org.jdesktop.jdic.packager.impl.WinMsiUtility of JDIC (not served), which edits MSI
// databases through the Windows Installer API. Here the msitools programs do it: msibuild runs SQL
// statements on the database, msiinfo exports tables.
package org.jdesktop.jdic.packager.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WinMsiUtility {

    private WinMsiUtility() {
    }

    /** Runs the SQL statements, in order, on the MSI database. */
    public static void runSql(String msiPath, ArrayList<String> statements) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add("msibuild");
        command.add(msiPath);
        for (String sql : statements) {
            command.add("-q");
            command.add(sql);
        }
        run(command);
    }

    /**
     * Sets, in the table, the column number valueIndex (counted from 1) of the row whose keyColumn
     * holds the map key to the map value, for each entry of the map.
     */
    public static void winMsiSetProperty(String msiPath, String table, String keyColumn, int valueIndex,
            boolean isBinary, TreeMap<String, String> values) throws IOException {
        if (isBinary) {
            throw new IOException("Binary values are not supported");
        }
        String[] columns = exportTable(msiPath, table).get(0);
        if (valueIndex < 1 || valueIndex > columns.length) {
            throw new IOException("Table " + table + " has no column " + valueIndex);
        }
        ArrayList<String> statements = new ArrayList<String>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getKey().contains("'") || e.getValue().contains("'")) {
                throw new IOException("A quote cannot be written to the MSI database: " + e.getKey() + "=" + e.getValue());
            }
            statements.add("UPDATE `" + table + "` SET `" + columns[valueIndex - 1] + "`='" + e.getValue()
                    + "' WHERE " + keyColumn + "='" + e.getKey() + "'");
        }
        if (!statements.isEmpty()) {
            runSql(msiPath, statements);
        }
    }

    /** The table's rows, the first holding the column names (msiinfo export, IDT format). */
    static List<String[]> exportTable(String msiPath, String table) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add("msiinfo");
        command.add("export");
        command.add(msiPath);
        command.add(table);
        String[] lines = run(command).split("\r?\n");
        if (lines.length < 3) {
            throw new IOException("No table " + table + " in " + msiPath);
        }
        List<String[]> rows = new ArrayList<String[]>();
        int width = lines[0].split("\t", -1).length;
        rows.add(lines[0].split("\t", -1));
        for (int i = 3; i < lines.length; i++) {
            String[] values = new String[width];
            String[] cells = lines[i].split("\t", -1);
            for (int c = 0; c < width; c++) {
                values[c] = c < cells.length
                        ? cells[c].replace('\u0019', '\n').replace('\u0011', '\r').replace('\u0010', '\t') : "";
            }
            rows.add(values);
        }
        return rows;
    }

    private static String run(List<String> command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        try {
            int exit = process.waitFor();
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            if (exit != 0) {
                throw new IOException(command.get(0) + " failed (" + exit + "): " + text.trim());
            }
            return text;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted", e);
        }
    }
}
