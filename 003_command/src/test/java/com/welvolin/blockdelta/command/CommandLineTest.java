package com.welvolin.blockdelta.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.blockdelta.bitmaps.BitmapsNettEffect;
import com.welvolin.blockdelta.bitmaps.BlockChanges;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;
import com.welvolin.blockdelta.bitmaps.mock.MockBlockChanges;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the command line as a user does, in its own JVM, on files made here.
 */
public class CommandLineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static class Run {
		int code;
		String out;
		String err;
	}

	private Process start( String... args ) throws Exception {
		List<String> cmd = new ArrayList<String>( Arrays.asList(
			new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"--add-exports", "java.base/sun.security.provider=ALL-UNNAMED",
			"-cp", System.getProperty( "java.class.path" ), CommandLine.class.getName() ) );
		cmd.addAll( Arrays.asList( args ) );
		return new ProcessBuilder( cmd ).directory( tmp.getRoot() ).start();
	}

	private Run rdiff( String... args ) throws Exception {
		return finish( start( args ) );
	}

	private static Run finish( Process p ) throws Exception {
		p.getOutputStream().close();
		Run run = new Run();
		run.out = read( p.getInputStream() );
		run.err = read( p.getErrorStream() );
		run.code = p.waitFor();
		return run;
	}

	private static String read( InputStream in ) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for( int n; ( n = in.read( buf ) ) > 0; ) {
			out.write( buf, 0, n );
		}
		return out.toString( "UTF-8" );
	}

	private File file( String name, int size ) throws Exception {
		byte[] data = new byte[size];
		new Random( name.hashCode() ).nextBytes( data );
		File f = new File( tmp.getRoot(), name );
		f.getParentFile().mkdirs();
		Files.write( f.toPath(), data );
		return f;
	}

	private static void overwrite( File f, long at, String text ) throws Exception {
		RandomAccessFile raf = new RandomAccessFile( f, "rw" );
		raf.seek( at );
		raf.write( text.getBytes( "UTF-8" ) );
		raf.close();
	}

	private File path( String name ) {
		return new File( tmp.getRoot(), name );
	}

	private static byte[] bytes( File f ) throws Exception {
		return Files.readAllBytes( f.toPath() );
	}

	private static void rdiffTool( File dir, String... args ) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add( "rdiff" );
		cmd.addAll( Arrays.asList( args ) );
		assertEquals( 0, new ProcessBuilder( cmd ).directory( dir ).inheritIO().start().waitFor() );
	}

	@Test
	public void signatureDeltaAndPatchRebuildTheNewFile() throws Exception {
		File changed = file( "new", 100000 );
		Files.copy( changed.toPath(), path( "base" ).toPath() );
		overwrite( changed, 50000, "changed" );
		assertEquals( 0, rdiff( "signature", "base" ).code );
		assertEquals( 0, rdiff( "delta", "base.sig", "new", "d" ).code );
		assertEquals( 0, rdiff( "patch", "base", "d.delta", "rebuilt" ).code );
		assertArrayEquals( bytes( changed ), bytes( path( "rebuilt" ) ) );
		// a dry run leaves an existing output file as it is
		assertEquals( 0, rdiff( "patch", "-dryrun", "base", "d.delta", "rebuilt" ).code );
		assertArrayEquals( bytes( changed ), bytes( path( "rebuilt" ) ) );
		// the delta holds one block of literal data, the rest are copies
		assertTrue( path( "d.delta" ).length() < 5000 );
		assertEquals( 0, rdiff( "signature", "new", "new.sig" ).code );
		assertArrayEquals( bytes( path( "new.sig" ) ), bytes( path( "d.sig" ) ) );
	}

	@Test
	public void signaturesAndDeltasInteroperateWithLibrsyncRdiff() throws Exception {
		File dir = tmp.getRoot();
		File changed = file( "new", 90000 );
		Files.copy( changed.toPath(), path( "base" ).toPath() );
		overwrite( changed, 4000, "changed text across a block boundary" );
		assertEquals( 0, rdiff( "signature", "base", "ours.sig" ).code );
		rdiffTool( dir, "-R", "rollsum", "-H", "md4", "-b", "4096", "-S", "8", "signature", "base", "theirs.sig" );
		assertArrayEquals( bytes( path( "theirs.sig" ) ), bytes( path( "ours.sig" ) ) );
		// their patch applies our delta, our patch applies theirs
		assertEquals( 0, rdiff( "delta", "ours.sig", "new", "d" ).code );
		rdiffTool( dir, "patch", "base", "d.delta", "by-theirs" );
		assertArrayEquals( bytes( changed ), bytes( path( "by-theirs" ) ) );
		rdiffTool( dir, "delta", "theirs.sig", "new", "theirs.delta" );
		assertEquals( 0, rdiff( "patch", "base", "theirs.delta", "by-ours" ).code );
		assertArrayEquals( bytes( changed ), bytes( path( "by-ours" ) ) );
	}

	@Test
	public void signatureVerifyComparesBlockByBlock() throws Exception {
		File base = file( "base", 20000 );
		assertEquals( 0, rdiff( "signature", "base" ).code );
		assertEquals( 0, rdiff( "signature", "-verify", "base", "base.sig" ).code );
		overwrite( base, 9000, "x" );
		Run run = rdiff( "signature", "-verify", "base", "base.sig" );
		assertEquals( 2, run.code );
		assertTrue( run.out, run.out.contains( "block-count=5,block-size=4096" ) );
	}

	@Test
	public void checkpointKeepsEveryRootInAZipAndComparesIntoChanges() throws Exception {
		file( "a/one", 10000 );
		File two = file( "b/two", 30000 );
		assertEquals( 0, rdiff( "checkpoint", "c1.zip", "a", "b" ).code );
		assertEquals( "2", rdiff( "checkpoint", "-size", "c1.zip" ).out.trim() );
		assertEquals( 1, rdiff( "checkpoint", "c1.zip", "a" ).code );
		overwrite( two, 20000, "changed" );
		file( "b/three", 100 );
		assertEquals( 0, rdiff( "checkpoint", "-build", "c2.zip", "a", "b" ).code );
		assertTrue( rdiff( "checkpoint", "-list", "c2.zip" ).out.contains( "[     8:     32768] => " + two ) );
		assertEquals( 0, rdiff( "checkpoint", "-compare", "-subst", tmp.getRoot() + "/b", "/live", "c.changes", "c1.zip", "c2.zip" ).code );
		Run run = rdiff( "changes", "-print", "c.changes" );
		assertEquals( "/live/three => 4096:{0} @{" + path( "b/three" ) + "}\n"
			+ "/live/two => 4096:{4} @{" + two + "}\n", run.out );
		assertEquals( "[4] @16384 1\n", rdiff( "changes", "-print-bitmap", "c.changes", "/live/two" ).out );
	}

	@Test
	public void deltaWithBitmapsMatchesOnlyTheChangedBlocks() throws Exception {
		File live = file( "live", 50000 );
		assertEquals( 0, rdiff( "signature", "live", "live.sig" ).code );
		Files.copy( live.toPath(), path( "base" ).toPath() );
		assertEquals( 0, rdiff( "checkpoint", "c1", "live" ).code );
		overwrite( live, 41000, "changed" );
		assertEquals( 0, rdiff( "checkpoint", "c2", "live" ).code );
		assertEquals( 0, rdiff( "checkpoint", "-compare", "c.changes", "c1", "c2" ).code );
		Run run = rdiff( "delta", "-bitmaps", "c.changes", "-bitmapkey", live.getPath(), "-progress", "live.sig", "live", "d" );
		assertTrue( run.out, run.out.startsWith( "Found bitmap for: [" + live + "]" ) );
		assertEquals( 0, rdiff( "patch", "base", "d.delta", "rebuilt" ).code );
		assertArrayEquals( bytes( live ), bytes( path( "rebuilt" ) ) );
	}

	@Test
	public void snapshotsOfEveryRootVerify() throws Exception {
		file( "a/one", 10000 );
		File two = file( "b/two", 9000 );
		assertEquals( 0, rdiff( "snapshot", "snaps", "a", "b" ).code );
		Thread.sleep( 1100 );
		overwrite( two, 5000, "changed" );
		assertEquals( 0, rdiff( "snapshot", "-take", "snaps", "a", "b" ).code );
		String[] zips = path( "snaps" ).list( ( d, n ) -> n.endsWith( ".zip" ) );
		Arrays.sort( zips );
		assertEquals( "2", rdiff( "checkpoint", "-size", "snaps/" + zips[1] ).out.trim() );
		Run run = rdiff( "snapshot", "-verifylatest", "snaps" );
		assertTrue( run.out, run.out.contains( "verification: OK" ) );
		run = rdiff( "snapshot", "-verify", "snaps", zips[0].substring( 0, 15 ), zips[1].substring( 0, 15 ) );
		assertTrue( run.out, run.out.contains( "verification: OK" ) );
	}

	@Test
	public void filterRecordsBitmapsThatBitmapsAndChangesRead() throws Exception {
		File one = file( "data/one", 20000 );
		tmp.newFolder( "bt" );
		Process filter = start( "filter", "-with-journal", "60", "bt/bm", "data" );
		BufferedReader out = new BufferedReader( new InputStreamReader( filter.getInputStream(), "UTF-8" ) );
		for( String line = out.readLine(); !line.startsWith( "'x<enter>'" ); line = out.readLine() ) {
		}
		overwrite( one, 9000, "changed" );
		OutputStream keys = filter.getOutputStream();
		keys.write( "x\n".getBytes() );
		keys.flush();
		assertEquals( 0, finish( filter ).code );
		assertTrue( path( "bt/bm-0000-journal.bt" ).isFile() );
		Run run = rdiff( "bitmaps", "-print", "bt/bm-0001.bt" );
		assertTrue( run.out, run.out.contains( " files=1\n  /one => 4096:{2}\n" ) );
		assertTrue( rdiff( "bitmaps", "-dump", "bt/bm-0001.bt" ).out.contains( "data/one [8192,12288)" ) );
		assertEquals( 0, rdiff( "bitmaps", "-nett", "n.changes", "bt" ).code );
		run = rdiff( "changes", "-print", "n.changes" );
		assertTrue( run.out, run.out.startsWith( "d: " ) && run.out.endsWith( "\ndata/one => 4096:{2}\n" ) );
		assertEquals( 0, rdiff( "bitmaps", "-nett", "-subst", "data", "/x", "m.changes", "bt/bm-0001.bt" ).code );
		run = rdiff( "changes", "-compare", "n.changes", "m.changes" );
		assertTrue( run.out, run.out.endsWith( "LEFT_ONLY   :data/one\nRIGHT_ONLY  :/x/one\n" ) );
	}

	@Test
	public void nettMarkersVerifyOnlyUnbrokenRuns() throws Exception {
		File dir = tmp.newFolder( "v" );
		MockBlockChanges mock = new MockBlockChanges();
		BlockChanges changes = new BlockChanges( mock, mock.dataSize() );
		changes.connect( new String[] { dir.getPath() } );
		BitmapsNettEffect nett = new BitmapsNettEffect();
		nett.append( changes.flush( new long[] { 100 } ), null, null );
		nett.append( changes.flush( new long[] { 200 } ), null, null );
		BitmapChanges merged = nett.changes();
		assertTrue( merged.verify( dir.getPath().charAt( 0 ), new long[] { 100, 150, 200 } ) );
		assertFalse( merged.verify( dir.getPath().charAt( 0 ), new long[] { 150, 201 } ) );
		assertFalse( merged.verify( 'Q', new long[] { 150 } ) );
		// a dump with its error flag set breaks the run of markers
		ByteBuffer error = changes.flush( new long[] { 300 } );
		error.putInt( 4, 1 );
		nett.append( error, null, null );
		nett.append( changes.flush( new long[] { 400 } ), null, null );
		assertEquals( 1, nett.errorFlags().size() );
		assertFalse( nett.changes().verify( dir.getPath().charAt( 0 ), new long[] { 350 } ) );
		assertTrue( nett.changes().verify( dir.getPath().charAt( 0 ), new long[] { 400 } ) );
	}

	@Test
	public void usageErrorsPrintTheUsage() throws Exception {
		Run run = rdiff();
		assertEquals( 1, run.code );
		assertTrue( run.out.startsWith( "Usage: rdiff signature [-create] BASIS [SIGNATURE] |" ) );
		assertTrue( run.out.contains( "             version" ) );
		// devices needs Windows, so it is neither listed nor run here
		assertFalse( run.out.contains( "devices" ) );
		run = rdiff( "devices" );
		assertEquals( 1, run.code );
		assertEquals( "unknown command 'devices'\n", run.err );
		run = rdiff( "patch", "base" );
		assertEquals( 1, run.code );
		assertEquals( "usage: " + PatchCommand.USAGE + "\n", run.err );
		run = rdiff( "delta", "-fast", "a.sig", "a" );
		assertEquals( 1, run.code );
		assertEquals( "unknown option to delta: -fast\nusage: " + DeltaCommand.USAGE + "\n", run.err );
		assertEquals( 1, rdiff( "changes", "-list", "c.changes" ).code );
		assertEquals( 1, rdiff( "bitmaps", "-list", "b.bt" ).code );
		// a file that is no bitmap dump fails unless errors are ignored
		file( "junk", 100 );
		assertEquals( 1, rdiff( "bitmaps", "-print", "junk" ).code );
	}

	@Test
	public void versionPrintsTheComponent() throws Exception {
		Run run = rdiff( "version" );
		assertEquals( 0, run.code );
		assertTrue( run.err, run.err.startsWith( "Name: rdiff\n" ) );
		assertFalse( run.err, run.err.contains( "Version: unknown" ) );
	}

}
