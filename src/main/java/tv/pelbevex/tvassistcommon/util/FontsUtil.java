/*
 * Lazily creates and caches two asset fonts in a process-wide singleton. getTypefaceByKey loads
 * fonts/ltzh.TTF or fonts/ltzch.TTF on the first request for its key and returns the cached
 * Typeface afterwards; deInit drops the cache, after which every lookup returns null.
 */
package tv.pelbevex.tvassistcommon.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体库资源提供
 */
public class FontsUtil {

    private String TAG = "FontsUtil";
    private static FontsUtil mInstance;
    /**
     * Set to null by deInit, which is how lookups detect that the instance has been shut down.
     */
    private Map<String, Typeface> mTypefaceMap = new HashMap<String, Typeface>();

    private FontsUtil() {}

    /**
     * 返回字体资源管理类的实例
     */
    public static synchronized FontsUtil getInstance() {
        if (mInstance == null) {
            synchronized (FontsUtil.class) {
                if (mInstance == null) {
                    mInstance = new FontsUtil();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取字体资源
     * @param context
     *          上下文
     * @param key
     *          字体键值，"ltzh" 或 "ltzch"
     * @return  返回字体，注销后或键值未定义时为null
     */
    public Typeface getTypefaceByKey(Context context, String key) {
        // Nothing recreates the map, so after deInit every key returns null for the rest of the
        // process.
        if (mTypefaceMap == null) {
            return null;
        }
        Typeface typeface = mTypefaceMap.get(key);
        // Unknown keys are never cached, so asking for "abc" twice logs the error twice and
        // returns null both times.
        if (typeface == null) {
            if ("ltzh".equals(key)) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ltzh.TTF");
                mTypefaceMap.put("ltzh", typeface);
            } else if ("ltzch".equals(key)) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ltzch.TTF");
                mTypefaceMap.put("ltzch", typeface);
            } else {
                Log.e(TAG, "未定义的字体库索引值 : " + key);
            }
        }

        return typeface;
    }


    /**
     * 注销操作
     */
    public void deInit(){
        if(mTypefaceMap != null){
            mTypefaceMap.clear();
            mTypefaceMap = null;
        }
    }
}
