package cn.com.syretix.gosky.privacyView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.leftmenu.FAQActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Test
    public void dialogHasItsControlsAndTheAgreementIsStoredAsHomeReadsIt() {
        Activity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        assertNotNull(dialog.findViewById(R.id.tv_privacy_tips));
        assertNotNull(dialog.findViewById(R.id.btn_exit));
        assertNotNull(dialog.findViewById(R.id.btn_enter));

        // HomeActivity's check() casts these to boolean and long.
        assertEquals(false, SPUtil.get(activity, "sp_privacy", false));
        SPUtil.put(activity, "sp_privacy", true);
        SPUtil.put(activity, "sp_version_code", AppUtil.getAppVersionCode(activity));
        assertEquals(true, SPUtil.get(activity, "sp_privacy", false));
        assertEquals(1L, SPUtil.get(activity, "sp_version_code", 0L));
    }
}
