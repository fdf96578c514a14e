/*
 * Stores named string settings that can be saved, removed, read or listed.
 */
package com.welvolin.continuity.server.settings;

import java.util.Map;

public interface SystemSettingsDao {

	void save(String name, String value);

	void remove(String name);

	String retrieve(String name);

	Map<String, String> list();
}
