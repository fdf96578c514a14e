// Stand-in for org.jdesktop.jdic.packager.impl.WinMsiUtility of JDIC (not served), which edits MSI
// databases through the Windows Installer API. Here the msitools programs do it: msibuild runs SQL
// statements on the database and imports tables, msiinfo exports them.
package org.jdesktop.jdic.packager.impl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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
        // the table is exported, its rows changed and imported again, so values travel as data
        String[] lines = export(msiPath, table).split("\r?\n");
        String[] columns = lines[0].split("\t", -1);
        int key = Arrays.asList(columns).indexOf(keyColumn.replace("`", ""));
        if (valueIndex < 1 || valueIndex > columns.length || key < 0) {
            throw new IOException("Table " + table + " has no column " + valueIndex + " or " + keyColumn);
        }
        StringBuilder idt = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String[] cells = lines[i].split("\t", -1);
            if (i >= 3 && key < cells.length && values.containsKey(idtDecode(cells[key])) && valueIndex - 1 < cells.length) {
                cells[valueIndex - 1] = values.get(idtDecode(cells[key])).replace('\t', '\u0010').replace('\r', '\u0011')
                        .replace('\n', '\u0019');
            }
            idt.append(String.join("\t", cells)).append("\r\n");
        }
        File dir = Files.createTempDirectory("msi").toFile();
        File file = new File(dir, table + ".idt");
        try {
            Files.write(file.toPath(), idt.toString().getBytes(StandardCharsets.UTF_8));
            List<String> command = new ArrayList<String>();
            command.add("msibuild");
            command.add(msiPath);
            command.add("-i");
            command.add(file.getPath());
            run(command);
        } finally {
            file.delete();
            dir.delete();
        }
    }

    private static String idtDecode(String cell) {
        return cell.replace('\u0019', '\n').replace('\u0011', '\r').replace('\u0010', '\t');
    }

    private static String export(String msiPath, String table) throws IOException {
        List<String> command = new ArrayList<String>();
        command.add("msiinfo");
        command.add("export");
        command.add(msiPath);
        command.add(table);
        return run(command);
    }

    /** The table's rows, the first holding the column names (msiinfo export, IDT format). */
    static List<String[]> exportTable(String msiPath, String table) throws IOException {
        String[] lines = export(msiPath, table).split("\r?\n");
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
                values[c] = c < cells.length ? idtDecode(cells[c]) : "";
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
