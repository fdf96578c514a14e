package com.welvolin.util.vss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VssTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void createsListsAndDeletesShadowsInVolumeOrder() throws Exception {
    File b = folder.newFolder("b"), a = folder.newFolder("a");
    final List<Throwable> warnings = new ArrayList<Throwable>();
    Vss vss = VssFactory.create();
    vss.listen(new NullVssListener() {
      @Override
      public void onError(Throwable t) {
        warnings.add(t);
      }
    });
    vss.open(b.getPath(), new File(folder.getRoot(), "missing").getPath(), a.getPath());
    assertTrue(vss.waitFor(1, TimeUnit.MINUTES));

    Iterator<VssRoot> roots = vss.roots().iterator();
    VssRoot first = roots.next(), second = roots.next();
    assertFalse(roots.hasNext());
    assertEquals(a.getPath(), first.volume);
    assertEquals(a.getPath(), first.root);
    assertEquals(b.getPath(), second.root);
    assertEquals(1, warnings.size());
    assertTrue(warnings.get(0).getMessage().startsWith("VSS shell warning: no such volume: "));

    vss.close();
    assertFalse(vss.isOpen());
    try {
      vss.roots();
      fail("roots after close");
    } catch (VssException expected) {
    }
  }

  /** A shell that ends with a failure at close still leaves the vss free to open again. */
  @Test
  public void opensAgainAfterAShellFailedAtClose() throws Exception {
    File shell = folder.newFile("failing-shell.sh");
    Files.write(shell.toPath(), "#!/bin/sh\necho VSSAPI::wait\nhead -c 1 > /dev/null\necho VSSAPI::end\nexit 3\n".getBytes());
    assertTrue(shell.setExecutable(true));
    Vss vss = new Vss(shell);
    for (int run = 0; run < 2; run++) {
      vss.open();
      assertTrue(vss.waitFor(1, TimeUnit.MINUTES));
      try {
        vss.close();
        fail("close of a shell that exits with 3");
      } catch (VssException expected) {
      }
    }
  }

  @Test(expected = VssException.class)
  public void waitForBeforeOpenFails() throws Exception {
    VssFactory.create().waitFor(1, TimeUnit.SECONDS);
  }

  @Test
  public void shellKeyPicksLongestMatchingPattern() throws Exception {
    assertEquals("/shells/VSSShell-vista-64.exe", VssShell.whichShell("Windows 7::amd64::6.1::64bit"));
    assertEquals("/shells/VSSShell-vista-32.exe", VssShell.whichShell("Windows 8.1::x86::6.3::32bit"));
    assertEquals("/shells/VSSShell-dummy.sh", VssShell.whichShell("Linux::amd64::6.1::64bit"));
    try {
      VssShell.whichShell("SunOS::sparc::5.10::64bit");
      fail("no shell for SunOS");
    } catch (VssException expected) {
    }
  }
}
