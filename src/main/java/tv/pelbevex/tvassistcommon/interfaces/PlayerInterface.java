/*
 * Player module contract: initVDS takes two usernames and returns whether it succeeded, paired
 * with unInitVDS for teardown.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import tv.pelbevex.tvassistcommon.BaseInterface;

/**
 * Desc : 播放模块接口
 */
public interface PlayerInterface extends BaseInterface {

    public boolean initVDS(String cmnetUsername, String telecomUsername);

    public void unInitVDS();
    public void stopLetvP2P();
}
