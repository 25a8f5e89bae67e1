/*
 * Tests the Unix OsUtils layer returned by OsUtilsBase.getOsUtils: file helpers, shell execution,
 * disk, memory and environment queries, raw devices and the sort helpers. os is fetched once and
 * shared. ORATAB keeps the starting Oratab.ORATAB_FILE, so oratab, also used by OratabTest, can
 * repoint the static field and restoreOratab can restore it after each test. The assertions need a
 * host with sh, /proc/meminfo and /tmp.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OsUtilsTest
{
	static OsUtilsUnix os = (OsUtilsUnix) OsUtilsBase.getOsUtils();
	static final String ORATAB = Oratab.ORATAB_FILE;

	@TempDir
	Path d;

	@AfterEach
	void restoreOratab()
	{
		Oratab.ORATAB_FILE = ORATAB;
	}

	/** Writes a test oratab into dir and points Oratab at it. */
	static Path oratab(Path dir, String... lines) throws IOException
	{
		Path tab = Files.write(dir.resolve("oratab"), List.of(lines));
		Oratab.ORATAB_FILE = tab.toString();
		return tab;
	}

	/**
	 * Wraps a script as the argument vector for sh -c, so tests can use redirection and exit
	 * codes.
	 */
	static String[] sh(String script)
	{
		return new String[] {"sh", "-c", script};
	}

	@Test
	void getOsUtilsGivesTheUnixLayerWithItsNatives()
	{
		// getOsUtils is expected to hand back the same instance on every call.
		assertSame(os, OsUtilsBase.getOsUtils());
		assertEquals("UNIX", OsUtilsBase.getOsGroup());
		assertEquals("Unknown", OsUtilsBase.getOsSubGroup());
		assertTrue(OsUtilsBase.isUnix() && OsUtilsBase.isFileCaseSensitive());
		assertFalse(OsUtilsBase.isWindows() || OsUtilsBase.isOpenVMS() || OsUtilsBase.isDesktop());
		assertEquals("so", OsUtilsBase.getSharedLibraryExt());
		// Any positive control-file attribute passes, and the value itself is not checked.
		assertTrue(OsUtilsBase.getControlfileAttribute(0) > 0);
	}

	@Test
	void fileHelpers() throws IOException
	{
		Path a = Files.writeString(d.resolve("log.txt"), "abc");
		// A unique name inserts a counter before the extension, starting at 0 and skipping names
		// that exist, so log.txt gives log0.txt and then log1.txt. A name not yet taken comes back
		// unchanged.
		assertEquals(d + "/log0.txt", os.getUniqueFileName(a.toString()));
		Files.createFile(d.resolve("log0.txt"));
		assertEquals(new File(d.toFile(), "log1.txt"), os.getUniqueFile(a.toFile()));
		assertEquals(d + "/new.txt", os.getUniqueFileName(d + "/new.txt"));

		Path b = Files.writeString(d.resolve("b"), "older and longer");
		// copyFile overwrites a longer target completely. Copying a file onto itself through /./
		// leaves its content intact, and a missing source gives false.
		assertTrue(os.copyFile(a.toString(), b.toString()));
		assertEquals("abc", Files.readString(b));
		assertTrue(os.copyFile(a.toString(), d + "/./log.txt"));
		assertEquals("abc", Files.readString(a));
		assertFalse(os.copyFile(d + "/none", b.toString(), false));

		// moveAFile removes the source. Moving a source that is gone returns false, and so does
		// deleteFile of a missing path or of null.
		assertTrue(os.moveAFile(a.toString(), d + "/moved"));
		assertFalse(Files.exists(a));
		assertEquals("abc", Files.readString(d.resolve("moved")));
		assertFalse(os.moveAFile(a.toFile(), d.resolve("again").toFile()));

		assertTrue(os.deleteFile(d + "/moved"));
		assertFalse(os.deleteFile(d + "/moved"));
		assertFalse(os.deleteFile(null));
	}

	@Test
	void recDeleteKeepsListedEntriesAndPresenceChecks() throws IOException
	{
		Path r = d.resolve("r");
		Files.createDirectories(r.resolve("keep"));
		Files.createDirectories(r.resolve("sub/deep"));
		Files.createFile(r.resolve("keep/x"));
		Files.createFile(r.resolve("sub/deep/y"));
		Files.createFile(r.resolve("f"));
		// The keep list spares the listed path and its contents while everything else under r
		// goes. Without a list, r itself is removed.
		os.recDelete(r.toFile(), new Vector(List.of(r + "/keep")));
		assertEquals(List.of("keep"), Arrays.asList(r.toFile().list()));
		assertTrue(OsUtilsBase.isFilePresent(r + "/keep/x"));
		// The multi-argument presence checks join their arguments as path parts.
		assertTrue(OsUtilsBase.isFilePresent(d.toString(), "r/keep", "x"));
		assertTrue(OsUtilsBase.isFilePresent(r.toFile(), "keep"));
		assertTrue(OsUtilsBase.isDirPresent(r + "/keep"));
		assertFalse(OsUtilsBase.isDirPresent(r + "/keep/x"));
		assertTrue(OsUtilsBase.isDirPresent(r + "/keep", "x"));
		assertTrue(OsUtilsBase.isDirPresent(r.toFile(), "keep"));

		os.recDelete(r.toFile());
		assertFalse(OsUtilsBase.isFilePresent(r.toFile()));
		assertFalse(OsUtilsBase.isDirPresent(r.toFile()));
	}

	@Test
	void writeCommandIntoFileMakesRunnableShellScripts() throws IOException
	{
		String sh = d + "/x.sh";
		// The .sh target gets a #!/bin/sh header, a blank line and mode rwxr-xr-x, so it runs
		// directly. The .txt target below gets the line alone and no execute bit.
		os.writeCommandIntoFile(sh, new String[] {"echo hi", "exit 0"});
		assertEquals(List.of("#!/bin/sh", "", "echo hi", "exit 0"), Files.readAllLines(Path.of(sh)));
		assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(Path.of(sh))));
		assertEquals("\nhi", os.execProgNReturnOutput(new String[] {sh}, null));

		os.writeCommandIntoFile(d + "/x.txt", "line");
		assertEquals(List.of("line"), Files.readAllLines(d.resolve("x.txt")));
		assertFalse(Files.getPosixFilePermissions(d.resolve("x.txt")).contains(PosixFilePermission.OWNER_EXECUTE));

		// Temp names match /tmp/tmp<digits>.sh. t1 is created before the second call so that call
		// must pick another name, and it is deleted afterwards.
		String t1 = os.getTempFileName();
		assertTrue(t1.matches("/tmp/tmp\\d*\\.sh"), t1);
		Files.createFile(Path.of(t1));
		try
		{
			String t2 = os.getTempFileName();
			assertTrue(t2.matches("/tmp/tmp\\d*\\.sh") && !t2.equals(t1), t2);
		}
		finally
		{
			Files.delete(Path.of(t1));
		}
	}

	@Test
	void execProgReturnsOutputAndStatusAndThrowsOnFailure() throws IOException
	{
		// Only stdout comes back, after a leading newline, and the env array becomes the process
		// environment. A null program gives false or empty output rather than an exception.
		assertEquals("\nout", os.execProgNReturnOutput(sh("echo out; echo err >&2"), null));
		assertEquals("\nbar", os.execProgNReturnOutput(sh("echo $FOO"), new String[] {"FOO=bar"}));
		assertTrue(os.execProgNReturnStatus(sh("exit 0"), null));
		os.execProg(sh("true"));
		assertFalse(os.execProgNReturnStatus(new String[] {null}, null));
		assertEquals("", os.execProgNReturnOutput(new String[] {null}, null));

		// A nonzero exit throws IOException whose message is stdout if there is any, else stderr,
		// else The program sh failed.
		assertEquals("\nout", assertThrows(IOException.class, () -> os.execProg(sh("echo out; echo err >&2; exit 3"))).getMessage());
		assertEquals("\nerr", assertThrows(IOException.class, () -> os.execProgNReturnStatus(sh("echo err >&2; exit 3"), null)).getMessage());
		assertEquals("The program sh failed.", assertThrows(IOException.class, () -> os.execProg(sh("exit 3"), null)).getMessage());
	}

	@Test
	void diskVolumesMemoryAndEnvironment() throws IOException
	{
		assertTrue(Arrays.asList(os.getVolumeList()).contains("/"));
		// Free space is compared in KB with a margin of 1% plus 10240 KB, since it can change
		// between the two readings.
		long free = d.toFile().getUsableSpace() / 1024;
		long slack = free / 100 + 10240;
		assertEquals(free, os.getFreeDiskSpaceInKB(d.toString()), slack);
		// A missing path with true falls back to its mount point. /proc reports 0, and a relative
		// missing path has no mount point, so with true it throws an IOException naming the path.
		assertEquals(free, os.getFreeDiskSpaceInKB(d + "/no/such", true), slack);
		assertEquals(free, os.getFreeDiskSpaceInKB(os.getMountPoint(d + "/no/such")), slack);
		assertEquals(0, os.getFreeDiskSpaceInKB("/proc", true));
		assertEquals("/proc", os.getMountPoint("/proc/1/no/such"));
		assertNull(os.getMountPoint("no-such-relative"));
		assertTrue(assertThrows(IOException.class, () -> os.getFreeDiskSpaceInKB("no-such-x/y", true)).getMessage().contains("no-such-x/y"));

		// Total memory must equal MemTotal from /proc/meminfo, in the kB unit that file uses.
		// Available memory lies between 0 and that total.
		Matcher m = Pattern.compile("MemTotal:\\s+(\\d+)").matcher(Files.readString(Path.of("/proc/meminfo")));
		assertTrue(m.find());
		assertEquals(Long.parseLong(m.group(1)), os.getTotalPhysicalMemory());
		long avail = os.getAvailablePhysicalMemory();
		assertTrue(avail > 0 && avail <= os.getTotalPhysicalMemory());

		assertEquals(System.getenv("PATH"), os.getEnvironmentValue("PATH"));
		// An unset variable reads as empty. getOracleBase falls back to its argument when
		// ORACLE_BASE is unset or empty.
		assertEquals("", os.getEnvironmentValue("NO_SUCH_VARIABLE_X"));
		String base = System.getenv("ORACLE_BASE");
		assertEquals(base == null || base.isEmpty() ? "/dflt" : base, os.getOracleBase("/dflt"));
		assertEquals("/h/dbs", os.getIFileFolder("/h"));
	}

	@Test
	void rawDevices() throws Exception
	{
		String rawutl = d + "/rawutl.sh";
		// The script prints the byte count when called with -s, so the 4096-byte file gives 4096.
		// The device path is expected to be trimmed before use.
		os.writeCommandIntoFile(rawutl, "[ \"$1\" = -s ] && wc -c < \"$2\"");
		Path dev = Files.write(d.resolve("dev"), new byte[4096]);
		assertEquals(4096, os.getRawDeviceSize(rawutl, " " + dev + " "));
		assertEquals("The file " + d + "/none does not exist.",
			assertThrows(RawDeviceException.class, () -> os.getRawDeviceSize(rawutl, d + "/none")).getMessage());
		// A failing size tool is reported as RawDeviceException whose message wraps the exec error
		// text.
		assertEquals("Could not get the size of the raw device " + dev + ": The program false failed.",
			assertThrows(RawDeviceException.class, () -> os.getRawDeviceSize("false", dev.toString())).getMessage());

		// /dev/null passes as a character device, while a regular file is rejected with the reason
		// in the message.
		assertTrue(os.validateRawDevice("/dev/null"));
		assertEquals("The file " + dev + " is not a raw device: not a character or block device",
			assertThrows(RawDeviceException.class, () -> os.validateRawDevice(dev.toString())).getMessage());
		assertEquals("The file " + d + "/none does not exist.",
			assertThrows(RawDeviceException.class, () -> os.validateRawDevice(d + "/none")).getMessage());

		Files.write(dev, new byte[] {1, 2, 3});
		assertTrue(os.copyARawFile(dev.toString(), d + "/copy"));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(d.resolve("copy")));
		assertFalse(os.copyARawFile(d + "/none", d + "/copy2"));
		Path fifo = d.resolve("fifo");
		os.execProg(new String[] {"mkfifo", fifo.toString()});
		// With the interrupt flag set, copyARawFile is expected to return false, while the three
		// bytes still arrive when the test reads the FIFO afterwards.
		Thread.currentThread().interrupt();
		boolean copied = os.copyARawFile(dev.toString(), fifo.toString());
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(fifo));
		assertFalse(copied);
	}

	@Test
	void sortedAndUniqueElements()
	{
		String[] in = {"c", "a", "B"};
		// String sorting ignores case and returns a new array, leaving the input in its order.
		// Uniqueness keeps first occurrences in order.
		assertArrayEquals(new String[] {"a", "B", "c"}, OsUtilsBase.getSortedElements(in));
		assertArrayEquals(new String[] {"c", "a", "B"}, in);
		assertArrayEquals(new int[] {-1, 2, 10}, OsUtilsBase.getSortedElements(new int[] {10, -1, 2}));
		assertArrayEquals(new String[] {"b", "a"}, OsUtilsBase.getUniqueElements(new String[] {"b", "a", "b"}));
	}

	@Test
	void mainsPrintRanksAndHostFacts() throws IOException
	{
		// Tracing is on only for this call and is turned off in finally even if main throws.
		Trace.traceEnabled(true);
		String ranks;
		try
		{
			ranks = TestSupport.out(() -> OsUtilsBase.main(new String[] {"30", "10", "20"}));
		}
		finally
		{
			Trace.traceEnabled(false);
		}
		// Ranks are 1-based positions in sorted order: 30 is third, 10 first and 20 second.
		assertTrue(ranks.contains("instNums[0]=3\ninstNums[1]=1\ninstNums[2]=2"), ranks);

		oratab(d, "orcl:/u01/db:N", "other:/u02/db:N");
		// With the oratab holding two homes, main lists only the SIDs of /u01/db and reports free
		// space for the second argument.
		String facts = TestSupport.out(() -> OsUtilsUnix.main(new String[] {"/u01/db", d.toString()}));
		assertTrue(facts.contains("SID[0] is :orcl\nVolumes [0] is :"), facts);
		assertFalse(facts.contains("other"), facts);
		assertTrue(facts.contains("Total phy mem is :" + os.getTotalPhysicalMemory()), facts);
		assertTrue(facts.matches("(?s).*Free disk space on \\[" + d + "\\] :\\d+\n"), facts);
	}
}
