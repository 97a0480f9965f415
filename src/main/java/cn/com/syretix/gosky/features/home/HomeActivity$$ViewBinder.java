/*
 * Wires HomeActivity to its inflated layout: it stores each required view in the activity's
 * package-visible fields, attaches click handling and loads five permission-denial texts from
 * resources. Every clickable view gets a debouncing listener that forwards to the activity's one
 * onClick, which then tells the views apart by id. bind needs the layout to be in place already,
 * so HomeActivity calls setContentView before ButterKnife.bind. unbind undoes only the view
 * assignments.
 */
package cn.com.syretix.gosky.features.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.syretix.gosky.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the target's fields in a fixed order: each required view is looked up through the
   * Finder, which fails with the given description text if the id is absent, and is then cast to
   * the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_help_button, "field 'mHelpButton' and method 'onClick'");
    target.mHelpButton = finder.castView(view, R.id.home_help_button, "field 'mHelpButton'");
    // Each clickable view forwards to the single HomeActivity.onClick, which dispatches on view
    // id; the debouncing base class drops rapid repeat clicks before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_setting_button, "field 'mSettingButton' and method 'onClick'");
    target.mSettingButton = finder.castView(view, R.id.home_setting_button, "field 'mSettingButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_play_button, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = finder.castView(view, R.id.home_play_button, "field 'mPlayButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_link_button, "field 'mLinkButton' and method 'onClick'");
    target.mLinkButton = finder.castView(view, R.id.home_link_button, "field 'mLinkButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_btn_more, "field 'mBtnMore' and method 'onClick'");
    target.mBtnMore = finder.castView(view, R.id.home_btn_more, "field 'mBtnMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_btn_connect_wifi, "field 'mBtnConWifi' and method 'onClick'");
    target.mBtnConWifi = finder.castView(view, R.id.home_btn_connect_wifi, "field 'mBtnConWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_btn_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = finder.castView(view, R.id.home_btn_play, "field 'mBtnPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The drawer and its menu container get fields but no click listener; HomeActivity uses the
    // pair only to open the drawer from the more button.
    view = finder.findRequiredView(source, R.id.home_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.home_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.line_home_left_menu, "field 'mLineLeftMenu'");
    target.mLineLeftMenu = finder.castView(view, R.id.line_home_left_menu, "field 'mLineLeftMenu'");
    view = finder.findRequiredView(source, R.id.line_left_language, "field 'mLineLeftLanguage' and method 'onClick'");
    target.mLineLeftLanguage = finder.castView(view, R.id.line_left_language, "field 'mLineLeftLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_left_album, "field 'mLineLeftAlbum' and method 'onClick'");
    target.mLineLeftAlbum = finder.castView(view, R.id.line_left_album, "field 'mLineLeftAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_left_instruction, "field 'mLineLeftInstruction' and method 'onClick'");
    target.mLineLeftInstruction = finder.castView(view, R.id.line_left_instruction, "field 'mLineLeftInstruction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_left_faq, "field 'mLineLeftFaq' and method 'onClick'");
    target.mLineLeftFaq = finder.castView(view, R.id.line_left_faq, "field 'mLineLeftFaq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_left_about_us, "field 'mLineLeftAboutUs' and method 'onClick'");
    target.mLineLeftAboutUs = finder.castView(view, R.id.line_left_about_us, "field 'mLineLeftAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The strings come from the source's Context, so they follow the current locale; the
    // activity's permission listener joins them into a denial toast.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.msgPrefix = res.getString(R.string.permission_denied_prefix);
    target.msgComma = res.getString(R.string.permission_denied_comma);
    target.msgDeniedExtStorage = res.getString(R.string.permission_denied_external_storage);
    target.msgDeniedRecordAudio = res.getString(R.string.permission_denied_record_audio);
    target.msgDeniedFineLocation = res.getString(R.string.permission_denied_fine_location);
  }

  /**
   * Clears only the view fields so the target stops holding views; the five message strings remain
   * set.
   */
  @Override
  public void unbind(T target) {
    target.mHelpButton = null;
    target.mSettingButton = null;
    target.mPlayButton = null;
    target.mLinkButton = null;
    target.mBtnMore = null;
    target.mBtnConWifi = null;
    target.mBtnPlay = null;
    target.mDrawerLayout = null;
    target.mLineLeftMenu = null;
    target.mLineLeftLanguage = null;
    target.mLineLeftAlbum = null;
    target.mLineLeftInstruction = null;
    target.mLineLeftFaq = null;
    target.mLineLeftAboutUs = null;
  }
}
