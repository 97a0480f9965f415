/*
 * Base fragment that inflates the shared navigation-bar layout and hands it to subclasses through
 * initFragmentView, whose return value becomes the fragment's view. After the view is created, and
 * again on each configuration change, it sets the bar's height in density-independent pixels
 * according to orientation.
 */
package cn.com.syretix.gosky.features.base;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;

public abstract class NavigationFragment extends Fragment {
    private static final String TAG = "NavigationFragment";
    public View mTopNavigationView;
    public TextView mNavigationTitle;
    public ImageButton mNavigationLeftButton;
    public ImageButton mNavigationRightButton;
    public View mNavigationDividingLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载导航栏布局，交由子类填充内容
        ViewGroup contentView = (ViewGroup)inflater.inflate(R.layout.layout_navigation, container, false);

        return initFragmentView(inflater, contentView, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setNavigationBarHeight dereferences mTopNavigationView, so that field must already be
        // bound when this runs.
        performLayout(Utilities.isLandscape(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        performLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void performLayout(boolean landscape) {
        setNavigationBarHeight(landscape);
    }

    private void setNavigationBarHeight(boolean landscape) {
        // 32 dp in landscape and 44 dp in portrait; at density 2.0, 44 dp becomes 88 px.
        int value = landscape ? 32 : 44;
        //设置mTopNavigationView的高度
        mTopNavigationView.getLayoutParams().height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public abstract View initFragmentView(LayoutInflater inflater, ViewGroup contentView, Bundle savedInstanceState);
}
