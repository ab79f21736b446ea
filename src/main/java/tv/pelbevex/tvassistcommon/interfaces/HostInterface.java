/*
 * Contract a host object implements for page navigation, plugin launching, the player exit
 * callback, version and upgrade queries, the APK path and shared typeface lookup. It extends
 * BaseInterface, so implementers also supply whatever that base declares.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import android.app.Dialog;
import android.graphics.Typeface;

import com.ryg.dynamicload.internal.DLIntent;

import tv.pelbevex.tvassistcommon.BaseInterface;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;

/**
 * Desc : 主框架接口
 */
public interface HostInterface extends BaseInterface {

    /**
     * Values accepted as pageType by enterWechottPage; 0 to 3 are the only ones defined here, and
     * any other value is left to the implementer.
     */
    public static final int WECHOOT_PAGE_BIND_ACCOUNT = 0;
    public static final int WECHOOT_PAGE_BIND_LIST = 1;
    public static final int WECHOOT_PAGE_INTRODUCE = 2;
    public static final int WECHOOT_PAGE_DOWNLOAD_APP = 3;

    /**
     * 设置页面
     */
    void enterSettingPage();

    /**
     * 个人中心页面
     */
    public void enterUserCenterPage();

    /**
     * 推荐位详情页面
     *
     * @param posId 推荐位Id
     */
    void enterRecommendPosPage(int posId);
    /**
     * 专辑/列表等节目集合页面
     *
     * @param contentId
     * @param contentTitle
     */
    void enterProgramListPage(int contentId, String contentTitle);

    /**
     * 微信请选频道
     *
     * @param pageType 由当前类的WECHOOT_PAGE_*标示
     */
    void enterWechottPage(int pageType);

    /**
     * 应用管理页面
     */
    void enterAppManagementPage();

    /**
     * 应用商店页面
     */
    void enterAppStore();

    /**
     * 关闭应用程序
     */
    void shutdownApplication();

    /**
     * 退出播放器时回调
     */
    void onExitPlayer(String arg0, String arg1, String arg2, String arg3, VideoDataStruct videoData);

    /**
     * Starts a plugin from its file path and main activity class name; the overload below also
     * hands over a DLIntent carrying extras.
     */
    public void startPlugin(final String pluginPath, final String mainActivityName);

    public void startPlugin(final String pluginPath, final String mainActivityName,
                            final DLIntent extra);

    public void startBootPlayer(Dialog loadingDialog);

    public void doUnInit();

    public void enterIfaPWechatPage();

    void enterSearchPage();

    /**
     * Version code and name of the host; doUpgradeChecking takes no arguments, so any comparison
     * with them happens inside the implementation.
     */
    int getVersionCode();

    String getVersionName();

    void doUpgradeChecking();

    public String getApkFilePath();

    /**
     * 获取字体资源
     * @param typefaceKey
     *          字体键值，如 "ltzh"、"ltzch"
     */
    Typeface getTypefaceByKey(String typefaceKey);

}
