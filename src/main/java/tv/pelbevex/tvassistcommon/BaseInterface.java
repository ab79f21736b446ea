package tv.pelbevex.tvassistcommon;

/**
 * 各模块注册到InterfaceManager的接口的基类型
 */
public interface BaseInterface {
}
