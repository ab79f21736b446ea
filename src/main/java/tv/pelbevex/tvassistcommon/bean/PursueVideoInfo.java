/*
 * Plain mutable holder for a video name, a post URL and an epgid, with no validation; each field
 * starts null and changes only through its matching setter.
 */
package tv.pelbevex.tvassistcommon.bean;

public class PursueVideoInfo {
    private String videoName;
    private String videoPostUrl;
    private String epgid;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPostUrl() {
        return videoPostUrl;
    }

    public void setVideoPostUrl(String videoPostUrl) {
        this.videoPostUrl = videoPostUrl;
    }

    public String getEpgid() {
        return epgid;
    }

    public void setEpgid(String epgid) {
        this.epgid = epgid;
    }
}
