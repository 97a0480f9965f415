/*
 * ButterKnife binder that fills NavigationFragment's public navigation-bar fields from the source
 * view and clears them in unbind. It binds the same views as the activity binder plus the dividing
 * line, each through findRequiredView, so a missing id makes binding fail with the quoted field
 * name.
 */
package cn.com.syretix.gosky.features.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;

/**
 * Binds the navigation views of NavigationFragment
 */
public class NavigationFragment$$ViewBinder<T extends NavigationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.navigation_top_navigation_view, "field 'mTopNavigationView'");
        target.mTopNavigationView = view;

        view = finder.findRequiredView(source, R.id.navigation_title, "field 'mNavigationTitle'");
        target.mNavigationTitle = finder.castView(view, R.id.navigation_title, "field 'mNavigationTitle'");

        view = finder.findRequiredView(source, R.id.navigation_left_button, "field 'mNavigationLeftButton'");
        target.mNavigationLeftButton = finder.castView(view, R.id.navigation_left_button, "field 'mNavigationLeftButton'");

        view = finder.findRequiredView(source, R.id.navigation_right_button, "field 'mNavigationRightButton'");
        target.mNavigationRightButton = finder.castView(view, R.id.navigation_right_button, "field 'mNavigationRightButton'");

        view = finder.findRequiredView(source, R.id.navigation_dividing_line, "field 'mNavigationDividingLine'");
        // The dividing line's field type is View, so no cast is needed.
        target.mNavigationDividingLine = view;
    }

    @Override
    public void unbind(T target) {
        // Nulls all five fields assigned in bind.
        target.mTopNavigationView = null;
        target.mNavigationTitle = null;
        target.mNavigationLeftButton = null;
        target.mNavigationRightButton = null;
        target.mNavigationDividingLine = null;
    }
}
