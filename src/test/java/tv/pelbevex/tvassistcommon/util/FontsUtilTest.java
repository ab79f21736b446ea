/*
 * Checks that the fonts singleton loads the ltzh and ltzch typefaces from the app's assets and
 * returns the same cached object on each later request. It also checks that an unknown key gives
 * null, and that every key gives null after deInit.
 */
package tv.pelbevex.tvassistcommon.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontsUtilTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // A fresh singleton, not one that an earlier test has deInit'ed.
        Field instance = FontsUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void fontsAreLoadedFromAssetsOnce() {
        FontsUtil fonts = FontsUtil.getInstance();
        Typeface ltzh = fonts.getTypefaceByKey(context, "ltzh");
        Typeface ltzch = fonts.getTypefaceByKey(context, "ltzch");

        assertNotNull(ltzh);
        assertNotNull(ltzch);
        // Each font differs from Typeface.DEFAULT and from the other, so each key got its own
        // loaded font rather than a fallback.
        assertNotSame(Typeface.DEFAULT, ltzh);
        assertNotSame(ltzh, ltzch);
        // The second request returns the same instance, so each key's asset is loaded only once.
        assertSame(ltzh, fonts.getTypefaceByKey(context, "ltzh"));
        assertSame(ltzch, fonts.getTypefaceByKey(context, "ltzch"));
    }

    @Test
    public void unknownKeyAndDeInitGiveNull() {
        FontsUtil fonts = FontsUtil.getInstance();
        assertNull(fonts.getTypefaceByKey(context, "unknown"));
        assertNotNull(fonts.getTypefaceByKey(context, "ltzh"));

        fonts.deInit();

        // deInit is expected to drop the cache for good: a later request does not reload the font.
        assertNull(fonts.getTypefaceByKey(context, "ltzh"));
        assertNull(fonts.getTypefaceByKey(context, "ltzch"));
    }
}
