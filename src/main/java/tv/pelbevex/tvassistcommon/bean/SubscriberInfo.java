/*
 * Serializable account record holding a head image URL and its cache address, subscriber id,
 * nickname and auth code. Every accessor locks the instance, yet reading two fields in a row still
 * gives no combined snapshot.
 */
package tv.pelbevex.tvassistcommon.bean;

import java.io.Serializable;

/**
 * Desc : 用户账号信息，包括头像、昵称、id等
 */
public class SubscriberInfo implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4455521519860711989L;
    private String mHeadImgUrl;
    private String mSubscriberId;
    private String mNickName;

    /**
     * Filled only by its own setter; nothing here derives it from the head image URL.
     */
    private String mHeadImgCacheAddr;

    private String mAuthCode;

    public synchronized String getHeadImgUrl() {
        return mHeadImgUrl;
    }

    public synchronized void setHeadImgUrl(String mHeadImgUrl) {
        this.mHeadImgUrl = mHeadImgUrl;
    }

    public synchronized String getSubscriberId() {
        return mSubscriberId;
    }

    public synchronized void setSubscriberId(String mSubscriberId) {
        this.mSubscriberId = mSubscriberId;
    }

    public synchronized String getNickName() {
        return mNickName;
    }

    public synchronized void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public synchronized void setHeadImgCacheAddr(String cacheAddr) {
        mHeadImgCacheAddr = cacheAddr;
    }

    public synchronized String getHeadImgCacheAddr() {
        return mHeadImgCacheAddr;
    }

    public synchronized void setAuthCode(String authCode) {
        this.mAuthCode = authCode;
    }

    public synchronized String getAuthCode() {
        return mAuthCode;
    }
}
