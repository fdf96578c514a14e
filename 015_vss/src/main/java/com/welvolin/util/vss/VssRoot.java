package com.welvolin.util.vss;

/**
 * One shadow copy reported by the vss shell: the volume it was asked for, the root path under
 * which the shadow copy of that volume can be read, and the shadow copy id. Roots are ordered by
 * volume; a second root for the same volume counts as a duplicate.
 */
public class VssRoot implements Comparable<VssRoot> {

  public final String volume;
  public final String root;
  public final String id;

  public VssRoot(String volume, String root, String id) {
    this.volume = volume;
    this.root = root;
    this.id = id;
  }

  public int compareTo(VssRoot o) {
    return volume.compareTo(o.volume);
  }

  @Override
  public String toString() {
    return volume + " => " + root + " {" + id + "}";
  }
}
