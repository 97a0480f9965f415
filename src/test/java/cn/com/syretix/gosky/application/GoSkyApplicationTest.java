/*
 * Checks that GoSkyApplication.onCreate applies the language stored under selectLanguage in the
 * flydv009 preferences. The test writes "de", runs onCreate again, and expects German in the
 * application's configuration, in a newly built FAQActivity, and getContext to return the
 * application itself.
 */
package cn.com.syretix.gosky.application;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import cn.com.syretix.gosky.addgcactivity.leftmenu.FAQActivity;

@RunWith(RobolectricTestRunner.class)
public class GoSkyApplicationTest {

    @Test
    public void startAppliesTheLanguageSavedInFlydv009() {
        GoSkyApplication app = (GoSkyApplication) RuntimeEnvironment.getApplication();
        // commit() is synchronous, so the value is stored before onCreate reads it.
        app.getSharedPreferences("flydv009", Context.MODE_PRIVATE).edit().putString("selectLanguage", "de").commit();

        app.onCreate();

        assertEquals(Locale.GERMAN, app.getResources().getConfiguration().locale);
        // A screen built afterwards must also start in German, not only the application object.
        FAQActivity screen = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertEquals("de", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(app, GoSkyApplication.getContext());
    }
}
