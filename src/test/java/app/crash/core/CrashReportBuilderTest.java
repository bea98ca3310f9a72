package app.crash.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalronor.crash.collector.ThreadInfoCollector;

@RunWith(RobolectricTestRunner.class)
public class CrashReportBuilderTest {

	// ThreadInfoCollector registers "threads" with DedupMode.STACK: a second report of the same stack leaves the dump out
	@Test
	public void secondReportOfSameStackLeavesTheThreadDumpOut() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Throwable crash = new IllegalStateException("same");

		CrashReportBuilder first = new CrashReportBuilder(CrashFiles.createNewReportDir(context), crash);
		new ThreadInfoCollector().collect(first, null, crash);
		byte[] zip = first.buildReport(context).archive;
		assertTrue(entries(zip).contains("crash/threads.txt"));
		first.deliverReports(context, zip, "com.sylatec.library_" + System.currentTimeMillis() / 1000);

		CrashReportBuilder second = new CrashReportBuilder(CrashFiles.createNewReportDir(context), crash);
		new ThreadInfoCollector().collect(second, null, crash);
		ReportPayload report = second.buildReport(context);
		assertFalse(entries(report.archive).contains("crash/threads.txt"));
		// the log refers to the earlier report's dump instead
		assertTrue(new String(report.crashLog, "UTF-8").contains("path_threads="));
	}

	private static List<String> entries(byte[] zip) throws Exception {
		List<String> names = new ArrayList<>();
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip))) {
			ZipEntry e;
			while ((e = zis.getNextEntry()) != null) {
				names.add(e.getName());
			}
		}
		return names;
	}
}
