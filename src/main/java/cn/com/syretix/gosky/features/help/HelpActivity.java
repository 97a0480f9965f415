/*
 * Shows the help pictures in a ViewPager whose adapter builds a fresh ImageView for each page from
 * mPages and removes it when the pager discards it. The buttons move the current page by one or
 * close the screen. Adding a page only needs another drawable in mPages.
 */
package cn.com.syretix.gosky.features.help;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;

/**
 * The instructions: one picture a page, with previous / next buttons and back.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page order follows this array, and the page count is its length.
     */
    private final int[] mPages = new int[]{R.mipmap.help_page_0, R.mipmap.help_page_1};

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context.getColor exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.colorTitleBg));
        }
        setContentView(R.layout.activity_help);

        mViewPager = (ViewPager) findViewById(R.id.help_viewPager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its view, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(HelpActivity.this);
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.setImageResource(mPages[position]);
                // The view must be added to the container before returning, or the page stays
                // blank.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object here is the ImageView returned by instantiateItem.
                container.removeView((View) object);
            }
        });

        findViewById(R.id.help_backButton).setOnClickListener(this);
        findViewById(R.id.help_prev_pageButton).setOnClickListener(this);
        findViewById(R.id.help_next_pageButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The current page is read before the switch; next on page 1 of 2 asks for page 2.
        int page = mViewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.help_backButton:
                finish();
                break;
            case R.id.help_prev_pageButton:
                // ViewPager keeps the item within its pages.
                mViewPager.setCurrentItem(page - 1);
                break;
            case R.id.help_next_pageButton:
                mViewPager.setCurrentItem(page + 1);
                break;
        }
    }
}
