/*
 * Holds one play-history entry as five strings. The history manager keys its records by epgId.
 * There is no equals override, so the history tests compare two entries through their toString
 * output.
 */
package tv.pelbevex.tvassistcommon.bean;

/**
 * 一条播放记录. Plain holder with no checks: every field stays null until its setter is called.
 */
public class HistoryVideoInfo {
    private String epgId;
    private String title;
    private String detailsId;
    private String picUrl;
    private String datePoint;

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDatePoint() {
        return datePoint;
    }

    public void setDatePoint(String datePoint) {
        this.datePoint = datePoint;
    }

    @Override
    public String toString() {
        // Unset fields print as null. Every field appears here, so two entries with equal text
        // agree on all five values.
        return "HistoryVideoInfo{epgId=" + epgId + ", title=" + title + ", detailsId=" + detailsId
                + ", picUrl=" + picUrl + ", datePoint=" + datePoint + "}";
    }
}
