/*
 * Drives the log manager over the logSDK that writes logger.log and upload.log into a temporary
 * directory. It checks the init guard, the return codes, the Log helper's level mapping and the
 * two switches in Common. tearDown restores those static switches, which later tests would
 * otherwise inherit.
 */
package tv.pelbevex.tvassistcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogSDKManagerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File dir;
	private LogSDKManager manager;

	@Before
	public void setUp() throws Exception {
		// A fresh, uninitialised manager whatever ran before.
		Field instance = LogSDKManager.class.getDeclaredField("mLogSDKManager");
		instance.setAccessible(true);
		instance.set(null, null);
		manager = LogSDKManager.getInstance();
		dir = new File(temp.getRoot(), "logs");
	}

	@After
	public void tearDown() {
		Common.isOpenRunningLog = true;
		Common.isOpenADSDKRunningLog = true;
	}

	private boolean init(String pelbevexID) {
		return manager.sdkInit(dir.getPath(), pelbevexID, "platform", "template", "source", "fsource");
	}

	private String read(String name) throws Exception {
		File file = new File(dir, name);
		// A file that was never written reads as empty text rather than throwing.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void sdkInitSucceedsOnceThenCallsReachTheSdk() throws Exception {
		assertTrue(init("id"));
		// logSDK refuses empty arguments, so true here means the manager does not repeat a call
		// that has already succeeded.
		assertTrue(manager.sdkInit("", "", "", "", "", ""));

		assertEquals(0, manager.logger("warn", "Player", "buffering"));
		assertEquals(0, manager.setLoggerTag("Tag2"));
		assertEquals(0, manager.logger("error", "Player", "stopped"));
		assertEquals(0, manager.logUpload(3, "report"));

		String log = read("logger.log");
		// The warn line carries the default tag; the error line carries the Tag2 set in between.
		assertTrue(log, log.contains("warn\tNewTV\tPlayer\tbuffering\n"));
		assertTrue(log, log.contains("error\tTag2\tPlayer\tstopped\n"));
		// Upload lines hold the five sdkInit ids joined by commas, then the type and the content.
		assertTrue(read("upload.log").contains("id,platform,template,source,fsource\t3\treport\n"));
	}

	@Test
	public void callsBeforeSdkInitReturnNotInitialised() {
		// -10002 is the manager's result when no sdkInit has succeeded, not logSDK's NOT_INIT.
		assertEquals(-10002, manager.logger("info", "Player", "x"));
		assertEquals(-10002, manager.logUpload(1, "x"));
		assertEquals(-10002, manager.setLoggerTag("x"));
	}

	@Test
	public void failedSdkInitIsRetried() {
		// An empty id makes logSDK refuse; that failure must not stop the next attempt.
		assertFalse(init(""));
		assertEquals(-10002, manager.logger("info", "Player", "x"));
		assertTrue(init("id"));
		assertEquals(0, manager.logger("info", "Player", "x"));
	}

	@Test
	public void logClassPrintsAndForwardsWithItsLevels() throws Exception {
		assertTrue(init("id"));

		LogSDKManager.Log.d("T", "d-msg");
		LogSDKManager.Log.v("T", "v-msg");
		LogSDKManager.Log.i("T", "i-msg");
		LogSDKManager.Log.w("T", "w-msg");
		LogSDKManager.Log.e("T", "e-msg");
		LogSDKManager.Log.f("f-msg");

		// Five calls print under tag T; f uses the default tag. Forwarded levels: d to debug, v
		// and i to info, w to warn, e to error.
		assertEquals(5, ShadowLog.getLogsForTag("T").size());
		String log = read("logger.log");
		for (String line : new String[] {"debug\tNewTV\tT\td-msg", "info\tNewTV\tT\tv-msg",
				"info\tNewTV\tT\ti-msg", "warn\tNewTV\tT\tw-msg", "error\tNewTV\tT\te-msg",
				"info\tNewTV\tNewTV\tf-msg"}) {
			assertTrue(line, log.contains(line + "\n"));
		}
	}

	@Test
	public void logClassSwitches() throws Exception {
		assertTrue(init("id"));

		Common.isOpenADSDKRunningLog = false;
		LogSDKManager.Log.d("T", "printed only");
		assertEquals(1, ShadowLog.getLogsForTag("T").size());
		// Nothing is forwarded, so logger.log is never created and read gives empty text.
		assertEquals("", read("logger.log"));

		Common.isOpenRunningLog = false;
		LogSDKManager.Log.e("T", "neither");
		// With printing off too, the count stays at one.
		assertEquals(1, ShadowLog.getLogsForTag("T").size());
	}
}
