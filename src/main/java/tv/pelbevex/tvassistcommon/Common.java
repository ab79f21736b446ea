package tv.pelbevex.tvassistcommon;

/**
 * 应用的日志开关, 应用可以修改
 */
public class Common {
	/**
	 * 打印到logcat
	 */
	public static boolean isOpenRunningLog = true;

	/**
	 * 转发到日志SDK
	 */
	public static boolean isOpenADSDKRunningLog = true;
}
