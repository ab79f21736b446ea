/*
 * Exercises the history manager: its in-memory map of records, keyed and ordered by epgId, and the
 * JSON file it keeps in the app's files directory. Each test starts from a new singleton with no
 * records and no file. Disk tests call init() to load or create the file and reportHistoryRecord
 * to start a write that finishes on the manager's pool, then poll the file.
 */
package tv.pelbevex.tvassistcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.pelbevex.tvassistcommon.bean.HistoryVideoInfo;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecordManagerTest {

    private Context context;
    private HistoryRecordManager manager;
    private File file;

    @Before
    public void setUp() throws Exception {
        // A fresh singleton over this test's files directory and an empty history.
        Field instance = HistoryRecordManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        manager = HistoryRecordManager.getInstance(context);
        // Empties whatever the new manager holds; the file is deleted after this, so init() in a
        // test starts from nothing.
        manager.updateHistroyRecords(new ArrayList<HistoryVideoInfo>());
        file = new File(context.getFilesDir(), "history_record");
        file.delete();
    }

    private static HistoryVideoInfo video(String epgId, String title) {
        HistoryVideoInfo info = new HistoryVideoInfo();
        info.setEpgId(epgId);
        info.setTitle(title);
        // Fields derive from epgId, e.g. details-b for b, so matching the toString of a reloaded
        // record against a newly built one checks all five.
        info.setDetailsId("details-" + epgId);
        info.setPicUrl("http://localhost/" + epgId + ".png");
        info.setDatePoint("2026-12-16 " + epgId);
        return info;
    }

    private List<String> epgIds() {
        return new ArrayList<String>(manager.getHistoryRecords().keySet());
    }

    @Test
    public void historyInMemory() {
        HistoryVideoInfo a = video("a", "A");
        manager.addHistoryRecord(a);
        manager.addHistoryRecord(video("b", "B"));
        manager.addHistoryRecord(video("c", "C"));
        // Keys keep the order in which they were added, and the lookup returns the stored object
        // itself.
        assertEquals(Arrays.asList("a", "b", "c"), epgIds());
        assertSame(a, manager.getHistoryVideoInfoByEpgId("a"));

        manager.deleteHistoryRecord("b");
        assertEquals(Arrays.asList("a", "c"), epgIds());
        assertNull(manager.getHistoryVideoInfoByEpgId("b"));

        // Both overloads replace the whole history: after the list only x and y remain, after the
        // map only z.
        manager.updateHistroyRecords(Arrays.asList(video("x", "X"), video("y", "Y")));
        assertEquals(Arrays.asList("x", "y"), epgIds());

        Map<String, HistoryVideoInfo> map = new LinkedHashMap<String, HistoryVideoInfo>();
        map.put("z", video("z", "Z"));
        manager.updateHistroyRecords(map);
        assertEquals(Arrays.asList("z"), epgIds());
    }

    @Test
    public void recordWithKnownEpgIdReplacesOldAndMovesToEnd() {
        manager.addHistoryRecord(video("a", "A"));
        manager.addHistoryRecord(video("b", "B"));
        HistoryVideoInfo again = video("a", "A again");
        manager.addHistoryRecord(again);

        // Re-adding the known epgId a drops the old entry and appends the new one, so adding a, b,
        // a gives b, a.
        assertEquals(Arrays.asList("b", "a"), epgIds());
        assertSame(again, manager.getHistoryVideoInfoByEpgId("a"));
    }

    @Test
    public void recordWithoutEpgIdIsRefused() {
        manager.addHistoryRecord(video("a", "A"));
        // A null record, a null epgId and an empty epgId are each expected to be ignored without
        // throwing.
        manager.addHistoryRecord(null);
        manager.addHistoryRecord(video(null, "no id"));
        manager.addHistoryRecord(video("", "empty id"));

        assertEquals(Arrays.asList("a"), epgIds());
    }

    @Test
    public void historyOnDisk() throws Exception {
        manager.init();
        // With no file present, init() is expected to create one with an empty history_record
        // array.
        assertEquals("{\"history_record\":[]}", read());

        manager.addHistoryRecord(video("a", "A"));
        manager.addHistoryRecord(video("b", "B"));
        // The write completes on another thread after this call returns, hence the polling.
        manager.reportHistoryRecord(0, 0, null);
        waitForRecords(2);

        // Clearing memory first shows that a and b, in their saved order, come back from the file.
        manager.updateHistroyRecords(new ArrayList<HistoryVideoInfo>());
        manager.init();

        assertEquals(Arrays.asList("a", "b"), epgIds());
        HistoryVideoInfo b = manager.getHistoryVideoInfoByEpgId("b");
        assertEquals(video("b", "B").toString(), b.toString());
    }

    @Test
    public void changesDuringAWriteWaitForIt() throws Exception {
        manager.init();
        final Semaphore writing = new Semaphore(0);
        // A subclass lets the test tell when the write reaches this record; the sleep leaves 300
        // ms in which the main thread changes the history.
        HistoryVideoInfo held = new HistoryVideoInfo() {
            @Override
            public String getDetailsId() {
                // Called by the write task inside its pass over the records: hold it there.
                writing.release();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.getDetailsId();
            }
        };
        held.setEpgId("a");
        manager.addHistoryRecord(held);
        manager.addHistoryRecord(video("b", "B"));

        manager.reportHistoryRecord(0, 0, null);
        assertTrue(writing.tryAcquire(10, TimeUnit.SECONDS));
        // Added mid-write: the add is expected to wait, and the file to end with the two records
        // the write started with.
        manager.addHistoryRecord(video("c", "C"));
        waitForRecords(2);

        manager.reportHistoryRecord(0, 0, null);
        assertTrue(writing.tryAcquire(10, TimeUnit.SECONDS));
        // Deleting b mid-write likewise waits, so this write saves a, b and c.
        manager.deleteHistoryRecord("b");
        waitForRecords(3);
    }

    @Test
    public void unreadableFileLeavesRecordsInMemory() throws Exception {
        // init() is expected to fail on this content and keep the record already in memory.
        Files.write(file.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        manager.addHistoryRecord(video("a", "A"));

        manager.init();

        assertEquals(Arrays.asList("a"), epgIds());
    }

    private String read() throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The write runs on the manager's pool: waits, bounded, until the file holds all records. */
    private void waitForRecords(int count) throws Exception {
        // Polls every 20 ms for up to 10 s. A JSONException means the file was read mid-write, so
        // it is tried again.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                if (new JSONObject(read()).getJSONArray("history_record").length() == count) {
                    return;
                }
            } catch (JSONException partlyWritten) {
                // not complete yet
            }
            Thread.sleep(20);
        }
        fail("history file not written in time: " + read());
    }
}
