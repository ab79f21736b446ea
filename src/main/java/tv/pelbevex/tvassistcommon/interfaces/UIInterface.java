/*
 * UI library contract for showing a profile or QR code, receiving the play-exit reason, position
 * and duration, and teardown through destory.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import tv.pelbevex.tvassistcommon.BaseInterface;

/**
 * Desc : UI组件动态库接口
 */
public interface UIInterface extends BaseInterface {

    public void onExitPlay(int reason, int position, int duration);

    public void showUserProfile(String subscriberId);


    void showQRCode(String title);

    void destory();

}
