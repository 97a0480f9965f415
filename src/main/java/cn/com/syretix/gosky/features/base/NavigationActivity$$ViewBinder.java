/*
 * ButterKnife binder that looks up the navigation bar views in the source hierarchy, assigns them
 * to NavigationActivity's public fields, and clears them again in unbind. Each lookup uses
 * findRequiredView, so a layout lacking any of these ids fails binding, and the quoted field name
 * appears in that error.
 */
package cn.com.syretix.gosky.features.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;

public class NavigationActivity$$ViewBinder<T extends NavigationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.navigation_top_navigation_view, "field 'mTopNavigationView'");
        // mTopNavigationView is declared as View, so no cast is needed.
        target.mTopNavigationView = view;

        view = finder.findRequiredView(source, R.id.navigation_title, "field 'mNavigationTitle'");
        target.mNavigationTitle = finder.castView(view, R.id.navigation_title, "field 'mNavigationTitle'");

        view = finder.findRequiredView(source, R.id.navigation_left_button, "field 'mNavigationLeftButton'");
        target.mNavigationLeftButton = finder.castView(view, R.id.navigation_left_button, "field 'mNavigationLeftButton'");

        view = finder.findRequiredView(source, R.id.navigation_right_button, "field 'mNavigationRightButton'");
        target.mNavigationRightButton = finder.castView(view, R.id.navigation_right_button, "field 'mNavigationRightButton'");
    }

    @Override
    public void unbind(T target) {
        // Clears every reference set in bind, so the target no longer holds the views.
        target.mTopNavigationView = null;
        target.mNavigationTitle = null;
        target.mNavigationLeftButton = null;
        target.mNavigationRightButton = null;
    }
}
