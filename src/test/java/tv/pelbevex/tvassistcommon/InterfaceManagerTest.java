/*
 * Checks that the interface registry returns what was registered under a key, that a later
 * registration under the same key replaces it, and that an unknown key gives null.
 */
package tv.pelbevex.tvassistcommon;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class InterfaceManagerTest {

	@Test
	public void registeredInterfaceIsObtainedAndLaterRegistrationWins() {
		InterfaceManager manager = InterfaceManager.getInstance();
		BaseInterface first = new BaseInterface() {};
		BaseInterface second = new BaseInterface() {};

		// Keys carry the test class name because the registry is not reset here.
		manager.registerInterface("InterfaceManagerTest.player", first);
		assertSame(first, InterfaceManager.getInstance().obtainInterface("InterfaceManagerTest.player"));

		manager.registerInterface("InterfaceManagerTest.player", second);
		assertSame(second, manager.obtainInterface("InterfaceManagerTest.player"));
		assertNull(manager.obtainInterface("InterfaceManagerTest.never"));
	}
}
