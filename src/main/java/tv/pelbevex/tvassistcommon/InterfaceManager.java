/*
 * A registry that maps names to BaseInterface objects, so one module can look up an implementation
 * that another module registered. Registering an existing name replaces the earlier object, and
 * obtainInterface returns null for an unknown name.
 */
package tv.pelbevex.tvassistcommon;

import java.util.HashMap;
import java.util.Map;

/**
 *统一管理各模块注册进来的接口
 */
public class InterfaceManager {
	private static InterfaceManager interfaceManager;

    private static final int MAP_SIZE = 64;
	
	private Map<String, BaseInterface> mInterfaceMap;

	private InterfaceManager() {
		mInterfaceMap = new HashMap<String, BaseInterface>(MAP_SIZE);
	}

	public static InterfaceManager getInstance() {
		if (interfaceManager == null) {
			synchronized (InterfaceManager.class) {
				if (interfaceManager == null) {
					interfaceManager = new InterfaceManager();
				}
			}
		}
		return interfaceManager;
	}

	public void registerInterface(String interfaceName, BaseInterface theInterface) {
		mInterfaceMap.put(interfaceName, theInterface);
	}

	public BaseInterface obtainInterface(String interfaceName) {
		return mInterfaceMap.get(interfaceName);
	}
}
