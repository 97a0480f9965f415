/*
 * Two Robolectric tests over the app's layouts. everyLayoutInflates walks every field of the
 * generated R.layout class by reflection, inflates each layout that exists and counts them.
 * eachScreenBindsItsLayouts skips each SCREENS entry whose class or generated $$ViewBinder is not
 * on the class path. For the rest, it inflates the listed layouts into one LinearLayout and runs
 * the binder against that tree.
 */
package cn.com.syretix.gosky;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import butterknife.ButterKnife;

import static org.junit.Assert.assertTrue;

/**
 * The app's resources as its screens use them: every layout in the table inflates with its own
 * views, and each screen's ButterKnife binder finds every view it binds, of the class its field
 * needs, in that screen's layouts. A screen joins the binder check once its class is compiled.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Screen class, then the layouts it shows, outermost first. */
    private static final String[][] SCREENS = {
            {"cn.com.syretix.gosky.addgcactivity.leftmenu.FAQActivity", "activity_faqactivity"},
            {"cn.com.syretix.gosky.addgcactivity.leftmenu.LanguageSelectActivity", "activity_language_select"},
            {"cn.com.syretix.gosky.features.home.HomeActivity", "activity_home"},
            {"cn.com.syretix.gosky.features.browser.ReviewActivity", "activity_review"},
            {"cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview.GCRemotePhotoGridActivity",
                    "layout_navigation", "activity_remote_media_grid"},
            {"cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview.GCRemoteVideoGridActivity",
                    "layout_navigation", "activity_remote_media_grid"},
            {"cn.com.syretix.gosky.addgcactivity.features.controlpanel.GCControlPanelActivity", "gc_activity_control_panel"},
            {"cn.com.syretix.gosky.features.controlpanel.ControlPanelActivity", "activity_control_panel"},
            {"cn.com.syretix.gosky.addBL.BLControlPanelActivity", "bl_activity_control_panel"},
            {"cn.com.syretix.gosky.features.addTaiXin.TXControlPanelActivity", "tx_activity_control_panel"},
    };

    /**
     * The app's NoActionBar theme is applied so layouts using theme attributes resolve as they do
     * on screen.
     */
    private final Context mContext = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar);

    @Test
    public void everyLayoutInflates() throws Exception {
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            // R.layout fields are static ints, hence the null receiver.
            int id = field.getInt(null);
            try {
                // getResourceName is only a probe: an id in R with no compiled resource throws
                // NotFoundException and is skipped instead of failing in inflate.
                mContext.getResources().getResourceName(id);
            } catch (Resources.NotFoundException notWritten) {
                continue;
            }
            // Inflating against a FrameLayout parent without attaching resolves the root's layout
            // params while leaving the view detached.
            LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            inflated++;
        }
        // A floor on the number of layouts inflated, so a run that skips most of them still fails.
        assertTrue(inflated >= 27);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenBindsItsLayouts() throws Exception {
        for (String[] screen : SCREENS) {
            Class<?> type;
            ButterKnife.ViewBinder<Object> binder;
            try {
                type = Class.forName(screen[0]);
                // The binder's name is the screen class with $$ViewBinder appended; if either
                // class is missing, the loop moves on to the next screen.
                binder = (ButterKnife.ViewBinder<Object>) Class.forName(screen[0] + "$$ViewBinder").newInstance();
            } catch (ClassNotFoundException notCompiledYet) {
                continue;
            }
            // All of a screen's layouts go into one parent, attached and outermost first, so the
            // binder finds ids from every layout in one tree.
            ViewGroup root = new LinearLayout(mContext);
            for (int i = 1; i < screen.length; i++) {
                LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier(screen[i], "layout",
                        mContext.getPackageName()), root, true);
            }
            // The activity is built but not created, because binding needs only a target object;
            // Finder.VIEW searches the given root.
            binder.bind(ButterKnife.Finder.VIEW, Robolectric.buildActivity((Class<? extends Activity>) type).get(), root);
        }
    }
}
