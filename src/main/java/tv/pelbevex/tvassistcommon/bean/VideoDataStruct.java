package tv.pelbevex.tvassistcommon.bean;

/**
 * 播放器退出时的视频数据, 目前没有成员被使用
 */
public class VideoDataStruct {
}
