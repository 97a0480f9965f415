/*
 * Checks the help screen's buttons: next turns forward but stops at the second and last page,
 * previous turns back, and back closes the screen.
 */
package cn.com.syretix.gosky.features.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.syretix.gosky.R;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void nextAndPreviousTurnThePagesWithinTheTwo() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.help_viewPager);

        activity.findViewById(R.id.help_next_pageButton).performClick();
        // A second next from page 1 leaves the pager on 1, which the assertion below confirms.
        activity.findViewById(R.id.help_next_pageButton).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.help_prev_pageButton).performClick();
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.help_backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
