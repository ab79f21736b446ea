/*
 * Keeps the watch-history records in memory, keyed by epgid and kept in insertion order, loads
 * them from a JSON file in the app's files directory, and rewrites that file on a background pool.
 * getInstance builds the one manager, which sets up the map, a two-thread pool and the file path.
 * init sets mFile, which the write task opens. It either creates the file holding an empty array
 * or loads the existing records through initiateHistoryRecords. Callers change the map under the
 * manager's monitor, and reportHistoryRecord queues a WriteHistoryRecordRunnable that writes the
 * whole map out as one JSON array.
 */
package tv.pelbevex.tvassistcommon;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.tvassistcommon.bean.HistoryVideoInfo;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;

/**
 * 管理播放记录管理类。
 * 主要用来处理结构体的存储
 * @see tv.pelbevex.tvassistcommon.bean.HistoryVideoInfo
 */
public class HistoryRecordManager {
    /**
     * Created lazily by getInstance, so the Context passed on the first call sets the file path
     * used by every later caller.
     */
    private static HistoryRecordManager mInstance;

    /**
     * Runs the write tasks. With two threads, two writes can start together, but the synchronized
     * block in each task makes them write the file one after the other.
     */
    private ExecutorService mThreadPool;

    private static final int THREAD_POOL_CNT = 2;

    /**
     * Used both as the file name under the files directory and as the key of the JSON array inside
     * the file.
     */
    private static final String HISTORY_RECORD_FILE_NAME = "history_record";

    /**
     * key 为 epgid
     */
    private static LinkedHashMap<String,HistoryVideoInfo> mHistoryRecordMap;

    /**
     * 存储记录的路径
     */
    private String mFilePath;

    /**
     * 面向外部的单例模式
     * @param context
     * @return
     */
    public static HistoryRecordManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HistoryRecordManager.class) {
                if (mInstance == null) {
                    mInstance = new HistoryRecordManager(context);
                }
            }
        }

        return mInstance;
    }

    private HistoryRecordManager(Context context) {
        // accessOrder false gives insertion order: reading an entry or putting an existing key
        // again leaves its slot unchanged. The capacity of 256 only sizes the table and does not
        // limit the count.
        mHistoryRecordMap = new LinkedHashMap<String,HistoryVideoInfo>(256, 0.75f, false);
        mThreadPool = Executors.newFixedThreadPool(THREAD_POOL_CNT);

        StringBuilder filePathBuff = new StringBuilder(512);
        // Gives a path of the form <filesDir>/history_record. No file is touched until init runs.
        filePathBuff.append(context.getFilesDir()).append(File.separator).append(HISTORY_RECORD_FILE_NAME);
        filePathBuff.trimToSize();
        mFilePath = filePathBuff.toString();

        Log.e(LOG_TAG, "HistoryRecordManager 初始化");
    }

    private static final String LOG_TAG = "HistoryRecordManager";

    /**
     * 往播放记录中添加一条记录, 如果里面有重复的记录需要删除掉
     * @param videoInfo
     */
    public synchronized void addHistoryRecord(HistoryVideoInfo videoInfo) {
        if (videoInfo == null) {
            Log.e(LOG_TAG, "待加入的历史记录结构体为空, 拒绝加入历史记录");
            return ;
        }

        String curEpgId = videoInfo.getEpgId();
        if (curEpgId == null || curEpgId.equals("")) {
            Log.e(LOG_TAG, "待加入的历史记录结构体其epgid异常, 拒绝加入历史记录");
            return ;
        }

        // Linear scan for an entry with the same epgid. Returning right after the put stops
        // iteration, because the iterator would throw ConcurrentModificationException once the map
        // has changed through put.
        Iterator<Map.Entry<String,HistoryVideoInfo>> iterator = mHistoryRecordMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String,HistoryVideoInfo> info = iterator.next();
            if (curEpgId.equals(info.getKey())) {
                //这里一定要移除那条记录, 因为只是往map里面put的话, 顺序是不变的
                iterator.remove();
                mHistoryRecordMap.put(curEpgId, videoInfo);
                Log.e(LOG_TAG, "删除掉重复的历史记录, 并将新的播放记录插入到最后");
                return ;
            }
        }

        // A new epgid goes to the end, so the map runs from the oldest record to the most recently
        // added.
        mHistoryRecordMap.put(curEpgId, videoInfo);
        Log.e(LOG_TAG, "AddHistoryRecordRunnable 离开临界区, 成功添加历史记录 视频信息: " + videoInfo.getTitle());
    }

    /**
     *  根据epgid删除一条记录
     * @param epgId
     */
    public synchronized void deleteHistoryRecord(String epgId) {
        // Removing an epgid that is absent leaves the map unchanged.
        mHistoryRecordMap.remove(epgId);
    }

    /**
     * 往里面放所有的历史记录, 但是会对其进行清空操作, 注意会对入参进行循环的操作
     * @param videoInfos
     */
    public synchronized void updateHistroyRecords(List<HistoryVideoInfo> videoInfos) {
        mHistoryRecordMap.clear();
        // If the list repeats an epgid, the later object replaces the value but keeps the slot of
        // the first occurrence.
        for (HistoryVideoInfo historyVideoInfo : videoInfos) {
            mHistoryRecordMap.put(historyVideoInfo.getEpgId(), historyVideoInfo);
        }
    }

    /**
     * 对历史记录进行更新操作
     * @param videoInfos
     */
    public synchronized void updateHistroyRecords(Map<String,HistoryVideoInfo> videoInfos) {
        mHistoryRecordMap.clear();
        // Entries are copied in the source map's iteration order. The argument map itself is not
        // kept, so later changes to it do not reach this manager.
        mHistoryRecordMap.putAll(videoInfos);
    }

    /**
     * 根据epgid来查询播放记录
     * @param epgId
     * @return
     */
    public HistoryVideoInfo getHistoryVideoInfoByEpgId(String epgId) {
        // Returns null when no record has this epgid.
        return mHistoryRecordMap.get(epgId);
    }

    /**
     * 上报历史记录. 往背后的持久化线程池里面添加一个持久化的任务, 将当前的历史记录写入文件
     * 参数目前未被使用
     * @see VideoDataStruct
     */
    public void reportHistoryRecord(int videoIndex, int duration, VideoDataStruct videoDataStruct) {
        // Each call queues a full rewrite. The task writes the map as it is when the task runs,
        // not as it was when this method was called.
        mThreadPool.execute(new WriteHistoryRecordRunnable());
    }

    /**
     *  历史记录文件
     */
    private File mFile;

    public void init() {
        // init is the only method that sets mFile, whichever branch runs.
        File file = new File(mFilePath);
        if (!file.exists()) {//如果文件不存在, 直接构建个空值
            Log.e(LOG_TAG, "HistoryRecordManager : init 文件不存在时");

            JSONObject root = new JSONObject();
            JSONArray historyRecord = new JSONArray();

            FileOutputStream fos = null;
            try {
                // The file is seeded with an object that holds an empty array under
                // HISTORY_RECORD_FILE_NAME, so a later load finds the array it expects.
                file.createNewFile();
                mFile = file;

                //写入一个空的历史记录数组
                root.put(HISTORY_RECORD_FILE_NAME, historyRecord);

                fos = new FileOutputStream(mFile);
                fos.write(root.toString().getBytes());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            //开机加载一次数据
            Log.e(LOG_TAG, "HistoryRecordManager : init 存在时");
            mFile = file;
            // Loads the existing file into the map once, at startup.
            initiateHistoryRecords();
        }
    }

    /**
     * Returns the live map object itself. After initiateHistoryRecords swaps in a new map, a
     * reference taken earlier no longer points at the current records.
     */
    public LinkedHashMap<String, HistoryVideoInfo> getHistoryRecords() {
        return mHistoryRecordMap;
    }

    /**
     * 从历史记录文件中读取记录, 解析成功后替换内存中的历史记录
     */
    public synchronized void initiateHistoryRecords() {

        LinkedHashMap<String,HistoryVideoInfo> lhmap = null;
        HistoryVideoInfo video = null;
        BufferedReader br = null;
        try {
            // The whole file is read into one string. readLine drops the line breaks, which the
            // JSON parser does not need.
            br = new BufferedReader(new FileReader(mFile));
            StringBuilder sbuilder = new StringBuilder(2048);
            String line = null;
            while ((line = br.readLine()) != null) {
                sbuilder.append(line);
            }

            Log.e(LOG_TAG, "读取到历史记录文件 : " + sbuilder.toString());

            //接下来对json数据进行解析
            lhmap = new LinkedHashMap<String,HistoryVideoInfo>(256, 0.75f, false);
            JSONObject rootObj = new JSONObject(sbuilder.toString());
            // If the array key is missing, optJSONArray gives null and length() throws. The catch
            // below handles that, so the in-memory map is left as it was.
            JSONArray historyRecord = rootObj.optJSONArray(HISTORY_RECORD_FILE_NAME);
            int size = historyRecord.length();

            for (int i = 0; i < size; i++) {
                JSONObject obj = historyRecord.optJSONObject(i);
                video = new HistoryVideoInfo();
                // The keys match the ones WriteHistoryRecordRunnable writes, so one file
                // round-trips through write and read.
                video.setDatePoint(obj.optString("datePoint"));
                video.setDetailsId(obj.optString("detailsId"));
                video.setPicUrl(obj.optString("picurl"));
                video.setTitle(obj.optString("title"));
                String epgId = obj.optString("epgid");
                video.setEpgId(epgId);
                // File order becomes map order. A repeated epgid keeps its first slot and takes
                // the last object.
                lhmap.put(epgId,video);
                Log.e(LOG_TAG, "往里放了一个info : " + video.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure drops the partly built map, so a bad file never replaces the records
            // already in memory.
            lhmap = null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        //临时变量替换历史记录变量
        if (lhmap != null) {
            // The new map replaces the old one in one assignment while the monitor is held, so
            // writers never see a half-loaded map.
            mHistoryRecordMap = lhmap;
            Log.e(LOG_TAG, "开始获取历史记录map : " + lhmap.size());
            for (HistoryVideoInfo info : mHistoryRecordMap.values()) {
                Log.e(LOG_TAG, "开机获取历史记录 root : " + info.toString());
            }
        }
    }

    /**
     * 将当前的播放记录全部重新写入历史记录文件, 覆盖原有内容
     */
    class WriteHistoryRecordRunnable implements Runnable {
        @Override
        public void run() {
            if (mHistoryRecordMap != null) {
                Log.e(LOG_TAG, "WriteHistoryRecordRunnable, 进入临界区");
                // Holding the manager's monitor, which every method that changes or replaces the
                // map also takes, keeps the map from changing while it is being serialized.
                synchronized (HistoryRecordManager.this) {

                    FileOutputStream fos = null;
                    try {
                        JSONObject root = new JSONObject();
                        JSONArray historyRecord = new JSONArray();
                        root.put(HISTORY_RECORD_FILE_NAME, historyRecord);
                        JSONObject obj = null;

                        // Records are written in map order, oldest first, so reloading rebuilds
                        // the same order.
                        for (HistoryVideoInfo videoInfo : mHistoryRecordMap.values()) {
                            obj = new JSONObject();
                            obj.put("detailsId",videoInfo.getDetailsId());
                            obj.put("title",videoInfo.getTitle());
                            obj.put("datePoint",videoInfo.getDatePoint());
                            obj.put("picurl",videoInfo.getPicUrl());
                            obj.put("epgid",videoInfo.getEpgId());
                            historyRecord.put(obj);
                            Log.e(LOG_TAG, "将视频 : " + videoInfo.getTitle() + " picurl : " + videoInfo.getPicUrl() + "写入历史记录");
                        }

                        if (mFile == null) {
                            Log.e(LOG_TAG, "历史记录文件为null");
                        } else {
                            Log.e(LOG_TAG, "历史记录文件正常");
                        }

                        // append false truncates the file, so each write replaces the whole
                        // previous history.
                        fos = new FileOutputStream(mFile,false);
                        fos.write(root.toString().getBytes());

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加一条历史记录的任务
     */
    class AddHistoryRecordRunnable implements Runnable {

        /**
         * Record to insert. It repeats the logic of addHistoryRecord as a task that could run on
         * the pool.
         */
        HistoryVideoInfo videoInfo;

        AddHistoryRecordRunnable(HistoryVideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        @Override
        public void run() {
            if (mHistoryRecordMap != null) {
                // Uses the same monitor as the synchronized methods, so this insert cannot
                // interleave with them or with a write.
                synchronized (HistoryRecordManager.this) {
                    Log.e(LOG_TAG, "AddHistoryRecordRunnable 进入临界区");
                    if (videoInfo == null) {
                        Log.e(LOG_TAG, "待加入的历史记录结构体为空, 拒绝加入历史记录");
                        return ;
                    }

                    String curEpgId = videoInfo.getEpgId();
                    if (curEpgId == null || curEpgId.equals("")) {
                        Log.e(LOG_TAG, "待加入的历史记录结构体其epgid异常, 拒绝加入历史记录");
                        return ;
                    }

                    Iterator<Map.Entry<String,HistoryVideoInfo>> iterator = mHistoryRecordMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String,HistoryVideoInfo> info = iterator.next();
                        if (curEpgId.equals(info.getKey())) {
                            //这里一定要移除那条记录, 因为只是往map里面put的话, 顺序是不变的
                            iterator.remove();
                            mHistoryRecordMap.put(curEpgId, videoInfo);
                            Log.e(LOG_TAG, "删除掉重复的历史记录, 并将新的播放记录插入到最后");
                            return ;
                        }
                    }

                    mHistoryRecordMap.put(curEpgId, videoInfo);
                    Log.e(LOG_TAG, "AddHistoryRecordRunnable 离开临界区, 成功添加历史记录 视频信息: " + videoInfo.getTitle());
                }
            }
        }
    }
}
