/*
 * Wraps the logSDK singleton and checks the SDK's state before each call. It also offers a static
 * Log helper with the same shape as android.util.Log. getInstance creates the manager and fetches
 * the SDK instance. sdkInit passes its arguments to the SDK until one call succeeds, then sets the
 * default tag. logUpload, logger and setLoggerTag return -10001 when there is no SDK instance and
 * -10002 before initialization. Otherwise they return the SDK's own result. The nested Log methods
 * print to logcat when Common.isOpenRunningLog is set and, when Common.isOpenADSDKRunningLog is
 * set, forward to the manager.
 */
package tv.pelbevex.tvassistcommon;

import tv.pelbevex.logsdk.logSDK;

public class LogSDKManager {
	private final String TAG = "LogSDKManager";
	/**
	 * Stays false until an sdkInit call succeeds. After that, later sdkInit calls skip the SDK and
	 * just return true.
	 */
	private boolean isSdkInit = false;
	private static LogSDKManager mLogSDKManager;
	protected static logSDK mLogSDK;
	public static String DEFAULT_TAG = "NewTV";

	private LogSDKManager() {
		mLogSDK = logSDK.getInstance();
	}

	public static synchronized LogSDKManager getInstance() {
		if (mLogSDKManager == null) {
			synchronized (LogSDKManager.class) {
				if (mLogSDKManager == null) {
					mLogSDKManager = new LogSDKManager();
				}
			}
		}
		return mLogSDKManager;
	}

	public boolean sdkInit(String path, String pelbevexID, String platformID,
			String templateId, String dataSource, String fSource) {
		// A failed first call leaves the flag false, so the next sdkInit call tries the SDK again.
		if (!isSdkInit) {
			if (mLogSDK != null) {
				isSdkInit = mLogSDK.sdkInit(path, pelbevexID, platformID, templateId, dataSource,
						fSource);
				if (isSdkInit) {
					// The tag is set only after a successful init, because every SDK call here is
					// refused until then.
					mLogSDK.setLoggerTag(DEFAULT_TAG);
				}
			} else {
				android.util.Log.d(TAG, "initSDK ---> LogSDK 没有获取到实例");
			}
		} else {
			android.util.Log.d(TAG, "initSDK ---> LogSDK 已经初始化完成");
		}
		return isSdkInit;
	}

    /**
     * The instance check comes first, so when the SDK is both missing and not initialized the
     * result is -10001.
     */
    public int logUpload(int type, String content){
        if (mLogSDK == null) {
            android.util.Log.d(TAG, "logUpload ---> LogSDK 没有获取到实例");
            return -10001;
        }
        if (!isSdkInit) {
            android.util.Log.d(TAG, "logUpload ---> LogSDK 没有初始化！");
            return -10002;
        }
        return mLogSDK.logUpload(type, content);
    }

	public int logger(String level, String tag, String message) {
		if (mLogSDK == null) {
			android.util.Log.d(TAG, "logger---------------> LogSDK 没有获取到实例");
			return -10001;
		}
		if (!isSdkInit) {
			android.util.Log.d(TAG, "logger---------------> LogSDK 没有初始化！");
			return -10002;
		}
		// The message is echoed to logcat before forwarding only when the running-log switch is
		// on.
		if (Common.isOpenRunningLog)
			android.util.Log.d(TAG, "logger---------------> level:" + level + "   tag:" + tag
					+ "   message:" + message);
		return mLogSDK.logger(level, tag, message);
	}

	public int setLoggerTag(String tag) {
		if (mLogSDK == null) {
			android.util.Log.d(TAG, "setLoggerTag---------------> LogSDK 没有获取到实例");
			return -10001;
		}
		if (!isSdkInit) {
			android.util.Log.d(TAG, "setLoggerTag---------------> LogSDK 没有初始化！");
			return -10002;
		}
		return mLogSDK.setLoggerTag(tag);
	}

	/**
	 * Static helpers keyed by android.util.Log names. The SDK is given debug, info, warn or error
	 * as the level string.
	 */
	public static class Log {
		static String TAG = "LogClass";

		public static void d(String tag, String message) {
			if (Common.isOpenRunningLog)
				android.util.Log.d(tag, message);
			if (Common.isOpenADSDKRunningLog) {
				// Forwarding needs getInstance to have created the manager already. Until then the
				// message goes only to logcat, followed by a notice line.
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
					return;
				}
				mLogSDKManager.logger("debug", tag, message);
			}
		}

		/**
		 * v forwards at the SDK's info level, the same level as i.
		 */
		public static void v(String tag, String message) {
			if (Common.isOpenRunningLog)
				android.util.Log.v(tag, message);
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
					return;
				}
				mLogSDKManager.logger("info", tag, message);
			}
		}

		public static void i(String tag, String message) {
			if (Common.isOpenRunningLog)
				android.util.Log.i(tag, message);
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
					return;
				}
				mLogSDKManager.logger("info", tag, message);
			}
		}

		public static void w(String tag, String message) {
			if (Common.isOpenRunningLog)
				android.util.Log.w(tag, message);
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
					return;
				}
				mLogSDKManager.logger("warn", tag, message);
			}
		}

		public static void e(String tag, String message) {
			if (Common.isOpenRunningLog)
				android.util.Log.e(tag, message);
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
					return;
				}
				mLogSDKManager.logger("error", tag, message);
			}
		}

		/**
		 * Uses DEFAULT_TAG for both the logcat line and the SDK, so callers pass only the message.
		 */
		public static void f(String message) {
			if (Common.isOpenRunningLog)
				android.util.Log.i(LogSDKManager.DEFAULT_TAG, message);
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.i(TAG, "logger---> mLogSDKManager 没有获取到实例");
					return;
				}
				mLogSDKManager.logger("info",
                        LogSDKManager.DEFAULT_TAG, message);
			}
		}
	}
}
