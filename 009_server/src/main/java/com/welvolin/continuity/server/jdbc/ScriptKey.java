package com.welvolin.continuity.server.jdbc;

/**
 * Key of a DDL script: scripts run in the order of their number; the name is the table (or index) they make.
 */
public class ScriptKey implements Comparable<ScriptKey>
{
	private final int order;
	private final String name;

	public ScriptKey(int order, String name)
	{
		this.order = order;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public int compareTo(ScriptKey other)
	{
		return order != other.order ? (order < other.order ? -1 : 1) : name.compareTo(other.name);
	}

	public String toString()
	{
		return name;
	}
}
