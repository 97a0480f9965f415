/*
 * Base activity that puts a navigation-bar layout at the top of a vertical LinearLayout and
 * appends each subclass's content below it. onCreate replaces the window content with that
 * LinearLayout and inflates layout_navigation into it. Each setContentView overload then adds to
 * the same LinearLayout and runs ButterKnife binding.
 */
package cn.com.syretix.gosky.features.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;

public abstract class NavigationActivity extends AppCompatActivity {
    private static final String TAG = "NavigationActivity";

    public View mTopNavigationView;
    public TextView mNavigationTitle;
    public ImageButton mNavigationLeftButton;
    public ImageButton mNavigationRightButton;

    private LinearLayout parentLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.layout_navigation);
    }

    private void initContentView(int layoutId) {
        ViewGroup contentView = findViewById(android.R.id.content);
        // Removes anything already in the content frame, so the LinearLayout is its only child.
        contentView.removeAllViews();

        //创建垂直布局的parentLinearLayout
        parentLinearLayout = new LinearLayout(this);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        //将parentLinearLayout设置为contentView
        contentView.addView(parentLinearLayout);

        //将layoutId对应的layout添加到parentLinearLayout中
        LayoutInflater.from(this).inflate(layoutId, parentLinearLayout, true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // parentLinearLayout is assigned only in onCreate, so subclasses must call setContentView
        // after super.onCreate.
        LayoutInflater.from(this).inflate(layoutResID, parentLinearLayout, true);

        // Binding runs after the views are added, so both the navigation views and the subclass's
        // views can be found.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        parentLinearLayout.addView(view);

        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        parentLinearLayout.addView(view, params);

        ButterKnife.bind(this);
    }
}
