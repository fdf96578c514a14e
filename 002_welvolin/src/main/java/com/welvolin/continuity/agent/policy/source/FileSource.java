/*
 * Reads a policy document from a file given as a String or File, with validation done through
 * AbstractSource.read when enabled; toString reports the absolute path, or "null" when there is no
 * path.
 */
package com.welvolin.continuity.agent.policy.source;

import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.policy.PolicyDocument;

import java.io.File;

public class FileSource extends AbstractSource {
  private File path;
  
  public FileSource(String path) {
    this(new File(path));
  }
  
  public FileSource(File path) {
    super();
    this.path = path;
  }
  
  public FileSource(String path, boolean validated) {
    this(new File(path), validated);
  }
  
  public FileSource(File path, boolean validated) {
    super(validated);
    this.path = path;
  }
  
  @Override
  protected PolicyDocument readDocument() throws SourceException {
    try {
      return PolicyReader.read(path);
    }
    catch (Exception e) {
      // Any read or parse failure becomes a SourceException that keeps the original cause.
      throw new SourceException(e);
    }
  }
  
  @Override
  public String toString() {
    return new StringBuilder("[FILE SOURCE] ").append(path==null?"null":path.getAbsolutePath()).toString();
  }

}
