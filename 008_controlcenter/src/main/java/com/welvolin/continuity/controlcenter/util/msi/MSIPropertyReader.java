/*
 * Reads rows from the tables of an MSI database through the native calls of WinMsiWrapper. Each
 * public method opens the database, then calls openView to build and execute a SELECT statement,
 * and calls getRecord until it returns -1, reading string fields by 1-based index. In every case a
 * finally block closes the database handle and then all handles. readProperty returns the first
 * match in a map keyed by the compared value, queryProperties returns every row as a string array,
 * and readProperties loads the Property table into a Properties object.
 */
package com.welvolin.continuity.controlcenter.util.msi;

import com.welvolin.continuity.core.exceptions.ResourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import org.jdesktop.jdic.packager.impl.WinMsiWrapper;

/**
 * Utility class to read Property table of an MSI file.
 *
 */
public class MSIPropertyReader {

	/**
	 * Method to read MSI property table
	 */
	public static TreeMap readProperty(String msiFilePath, String tableName,
		String propertyName, String properttValueEquals, int valueIndex,
		boolean isBinary) throws IOException {

		// These checks run only when the JVM is started with -ea; otherwise a null reaches the
		// query text as "null".
		assert tableName != null;
		assert propertyName != null;
		assert valueIndex > 0;

		TreeMap<String, Object> map = new TreeMap<String, Object>();

		int hDatabase = 0;
		int hView = 0;
		int hRecord = 0;

		try {
			hDatabase = openDatabase(msiFilePath);
			String fieldNames = "*";
			// The leading space lets openView append the clause unchanged. For example, "Property"
			// and "ProductCode" give " where Property = 'ProductCode'".
			String criterial = " where " + propertyName + " = '"
				+ properttValueEquals + "'";

			hView = openView(hDatabase, tableName, fieldNames, criterial);

			hRecord = getRecord(hView);
			// Only the first fetched record is read; if none is found the map is returned empty.
			if (hRecord != 0 && hRecord != -1) {
				map.put(properttValueEquals, WinMsiWrapper
					.winMsiRecordGetString(hRecord, valueIndex));
			}

			return map;
		} finally {
			// Closing all handles also releases the view and record handles, which are never
			// closed one by one.
			WinMsiWrapper.winMsiCloseHandle(hDatabase);
			WinMsiWrapper.winMsiCloseAllHandles();

		}
	}

	public static String[][] queryProperties(String msiFilePath,
		String tableName, String fieldNames, String criteria)
		throws IOException {

		assert tableName != null;
		assert fieldNames != null;
		assert criteria != null;

		String[][] result = null;
		List<String[]> rowList = new ArrayList<String[]>();

		int hDatabase = 0;
		int hView = 0;
		int hRecord = 0;

		try {

			hDatabase = openDatabase(msiFilePath);
			// -1 means the field count is still unknown; it is read from the first record and
			// reused for every row.
			int fieldsLength = -1;
			hView = openView(hDatabase, tableName, fieldNames, criteria);

			while ((hRecord = getRecord(hView)) != -1) {

				if (fieldsLength == -1) {
					fieldsLength = WinMsiWrapper
						.winMsiRecordGetFieldCount(hRecord);
				}

				String[] data = new String[fieldsLength];

				for (int i = 1; i <= fieldsLength; i++) {
					String value = WinMsiWrapper.winMsiRecordGetString(
						hRecord, i);
					if (value == null) {
						// A null field stops filling the row, so the remaining slots stay null.
						break;
					}
					data[i - 1] = value;
				}
				rowList.add(data);
			}
			int totalRowCount = rowList.size();
			// With no rows fieldsLength is still -1, and max turns it into a 0 by 0 array.
			result = new String[totalRowCount][Math.max(fieldsLength, 0)];
			for (int i = 0; i < totalRowCount; i++) {
				result[i] = rowList.get(i);
			}

			return result;
		} catch (Exception e) {
			// Any failure, including a checked IOException, is rethrown as an IOException that
			// wraps the cause.
			throw new IOException(e);
		} finally {
			WinMsiWrapper.winMsiCloseHandle(hDatabase);
			WinMsiWrapper.winMsiCloseAllHandles();
		}
	}
	
    public static Properties readProperties(String msiFilePath) {
        Properties result = new Properties();

        int hDatabase = 0;
        int hView = 0;
        int hRecord = 0;
        String propertiesTable = "Property";
        try {
            hDatabase = openDatabase(msiFilePath);
            hView = openView(hDatabase, propertiesTable, "*", "");

            while ((hRecord = getRecord(hView)) != -1) {
                String key = WinMsiWrapper.winMsiRecordGetString(hRecord, 1);
                String value = WinMsiWrapper.winMsiRecordGetString(hRecord, 2);
                // Properties rejects a null key or value with a NullPointerException, which the
                // catch below wraps in a ResourceException.
                result.put(key, value);
            }
        }
        catch (Exception e) {
            throw new ResourceException("Unable to read properties", e);
        }
        finally {
            // An exception thrown here replaces any ResourceException already thrown from the
            // catch block.
            try {
                WinMsiWrapper.winMsiCloseHandle(hDatabase);
                WinMsiWrapper.winMsiCloseAllHandles();
            }
            catch (IOException e) {
                throw new ResourceException("Unable to read MSI properties", e);
            }
            
        }
        return result;
    }
	private static int openDatabase(String msiFilePath) throws IOException {

		int[] result = { -1, 0 };

		// Index 1 of the returned array holds the handle; index 0 is a status, as getRecord shows.
		result = WinMsiWrapper.winMsiOpenDatabase(msiFilePath, 0);

		return result[1];
	}

	private static int openView(int hDatabase, String tableName,
		String fieldNames, String criterial) throws IOException {

		int[] result = { -1, 0 };

		String sqlSelectStr = "select " + fieldNames + " from " + tableName;

		if ((criterial != null) && (criterial.length() > 0)) {
			// A separating space is added only when needed, giving for example "select * from T
			// where X = 'y'".
			sqlSelectStr += ((criterial.startsWith(" ")) ? "" : " ") + criterial;
		}

		result = WinMsiWrapper.winMsiDatabaseOpenView(hDatabase, sqlSelectStr);

		int hView = result[1];

		// The view must be executed before winMsiViewFetch can return records.
		WinMsiWrapper.winMsiViewExecute(hView, 0);

		return hView;
	}

	private static int getRecord(int hView) throws IOException {

		try {
			int[] result = WinMsiWrapper.winMsiViewFetch(hView);

			// 259 signals that no more records are available
			if (result[0] == 259) {
				return -1;
			}

			return result[1];
		} catch (IOException e) {
			// A fetch error is treated like the end of the records, so the calling loops stop
			// instead of failing.
			return -1;
		}
	}
}
