/*
 * Contract for a store of file entries keyed by file reference number. Each entry holds a parent
 * FRN and a name, so a path can be rebuilt by walking parents. It also records links from symlink
 * FRNs to the FRNs they reference. The add, update, remove and addLink methods report success as a
 * boolean, and getRecord is expected to return null for an unknown FRN, as its callers assume.
 */
package com.welvolin.util.ntfschangejournal.path;

public interface PathDatabase {
	public void clear();

	public int size();

	public FrnEntry getRecord(long frn);

	public boolean addRecord(long frn, long parentFrn, String name);

	public boolean updateRecord(long frn, long parentFrn, String name);

	public boolean removeRecord(long frn);

	public boolean addLink(long symlinkFrn, long referencedFrn);

	public long[] linksFrom(long frn);

	public long linksTo(long frn);

	public boolean isSymlink(long frn);

	/**
	 * Identity is the FRN alone. The parent and name are mutable, so renames and moves can change
	 * an entry without changing its identity.
	 */
	public static class FrnEntry {
		public final long frn;
		public long parent;
		public String name;

		public FrnEntry(final long frn, final long parent, final String name) {
			this.frn = frn;
			this.parent = parent;
			this.name = name;
		}

		@Override
		public String toString() {
			return "frn: 0x" + Long.toHexString(frn) + " parent: 0x" + Long.toHexString(parent) + " name [" + name + "]";
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + (int) (frn ^ (frn >>> 32));
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof FrnEntry))
				return false;
			FrnEntry other = (FrnEntry) obj;
			if (frn != other.frn)
				return false;
			return true;
		}
	}
}
