/*
 * Connects the control-panel activity to its layout. bind looks up every required view by id,
 * casts it to the type of the matching field, and stores it on the target. The buttons for back,
 * magnification, photo, video, album and ear swap get a debouncing click listener that forwards to
 * the activity's single onClick. The two permission-dialog strings are read from the resources
 * last. unbind clears the view fields, so the activity must not touch them after unbinding.
 */
package cn.com.syretix.gosky.features.addTaiXin;

import android.content.res.Resources;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.custom.CircleFrameLayout;
import cn.com.syretix.gosky.addgcactivity.custom.ImageViewPlus;

import tv.danmaku.ijk.media.widget.IjkVideoView;

public class TXControlPanelActivity$$ViewBinder<T extends TXControlPanelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the exception findRequiredView throws when this id is
    // absent from the inflated layout. A removed or renamed id therefore fails at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tx_control_panel_back_btn, "field 'txBackBtn' and method 'onClick'");
    // castView converts the found view to the field's declared type, here ImageButton. A layout
    // element of a different class fails at this point.
    target.txBackBtn = finder.castView(view, R.id.tx_control_panel_back_btn, "field 'txBackBtn'");
    // Every click-bound view forwards to the same target.onClick, which switches on the view id. A
    // new button needs both a binding here and a case there. The debouncing listener drops rapid
    // repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display state are bound without a listener.
    target.txChargingState = finder.castView(finder.findRequiredView(source, R.id.tx_iv_charging_state, "field 'txChargingState'"), R.id.tx_iv_charging_state, "field 'txChargingState'");
    target.txBatteryLevel = finder.castView(finder.findRequiredView(source, R.id.tx_iv_battery_level, "field 'txBatteryLevel'"), R.id.tx_iv_battery_level, "field 'txBatteryLevel'");
    target.txBatteryPercentage = finder.castView(finder.findRequiredView(source, R.id.tx_tv_battery_percentage, "field 'txBatteryPercentage'"), R.id.tx_tv_battery_percentage, "field 'txBatteryPercentage'");
    target.txFrameView = finder.castView(finder.findRequiredView(source, R.id.tx_framelayout_video_view, "field 'txFrameView'"), R.id.tx_framelayout_video_view, "field 'txFrameView'");
    // The activity re-applies render and aspect settings to this player view on every resume.
    target.txVideoView = finder.castView(finder.findRequiredView(source, R.id.tx_video_view, "field 'txVideoView'"), R.id.tx_video_view, "field 'txVideoView'");
    target.txNewVideoView = finder.castView(finder.findRequiredView(source, R.id.tx_new_video_view, "field 'txNewVideoView'"), R.id.tx_new_video_view, "field 'txNewVideoView'");
    target.txProgressBar = finder.castView(finder.findRequiredView(source, R.id.tx_control_panel_progressBar, "field 'txProgressBar'"), R.id.tx_control_panel_progressBar, "field 'txProgressBar'");
    // The field name is spelled txChronomater. The binding writes that exact field, so renaming it
    // in the activity means changing it here as well.
    target.txChronomater = finder.castView(finder.findRequiredView(source, R.id.tx_control_panel_chronometer, "field 'txChronomater'"), R.id.tx_control_panel_chronometer, "field 'txChronomater'");
    view = finder.findRequiredView(source, R.id.tx_imgbtn_magnification1, "field 'txBtnMagnification1' and method 'onClick'");
    target.txBtnMagnification1 = finder.castView(view, R.id.tx_imgbtn_magnification1, "field 'txBtnMagnification1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_imgbtn_magnification2, "field 'txBtnMagnification2' and method 'onClick'");
    target.txBtnMagnification2 = finder.castView(view, R.id.tx_imgbtn_magnification2, "field 'txBtnMagnification2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_imgbtn_magnification3, "field 'txBtnMagnification3' and method 'onClick'");
    target.txBtnMagnification3 = finder.castView(view, R.id.tx_imgbtn_magnification3, "field 'txBtnMagnification3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the container of the bottom buttons. The activity shrinks its bottom margin on
    // shorter screens.
    target.txLineBottomBtn = finder.castView(finder.findRequiredView(source, R.id.tx_line_bottom_btn, "field 'txLineBottomBtn'"), R.id.tx_line_bottom_btn, "field 'txLineBottomBtn'");
    view = finder.findRequiredView(source, R.id.tx_imgbtn_take_photo, "field 'txBtnTakePhoto' and method 'onClick'");
    target.txBtnTakePhoto = finder.castView(view, R.id.tx_imgbtn_take_photo, "field 'txBtnTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_imgbtn_record_video, "field 'txBtnRecordVideo' and method 'onClick'");
    target.txBtnRecordVideo = finder.castView(view, R.id.tx_imgbtn_record_video, "field 'txBtnRecordVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_imgbtn_album, "field 'txBtnAlbum' and method 'onClick'");
    target.txBtnAlbum = finder.castView(view, R.id.tx_imgbtn_album, "field 'txBtnAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_imgbtn_left_right_ear, "field 'txBtnLREar' and method 'onClick'");
    target.txBtnLREar = finder.castView(view, R.id.tx_imgbtn_left_right_ear, "field 'txBtnLREar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This label sits beside the ear-swap button, and onClick changes its text together with the
    // button icon.
    target.txTvLREar = finder.castView(finder.findRequiredView(source, R.id.tx_tv_left_right_ear, "field 'txTvLREar'"), R.id.tx_tv_left_right_ear, "field 'txTvLREar'");
    // Strings are resolved through the source's context, so they follow the configuration in
    // effect when bind runs.
    final Resources res = finder.getContext(source).getResources();
    // The activity shows these two strings in its dialog when write-storage permission is missing
    // on versions before Android 11.
    target.permissionDeniedTitle = res.getString(R.string.permission_denied_title);
    target.permissionDeniedMsgAccessStorage = res.getString(R.string.permission_denied_go_to_settings_write_ext_storage);
  }

  @Override
  public void unbind(T target) {
    // Only view fields are cleared here. The two strings and the click listeners already set on
    // the views are left as they are.
    target.txBackBtn = null;
    target.txChargingState = null;
    target.txBatteryLevel = null;
    target.txBatteryPercentage = null;
    target.txFrameView = null;
    target.txVideoView = null;
    target.txNewVideoView = null;
    target.txProgressBar = null;
    target.txChronomater = null;
    target.txBtnMagnification1 = null;
    target.txBtnMagnification2 = null;
    target.txBtnMagnification3 = null;
    target.txLineBottomBtn = null;
    target.txBtnTakePhoto = null;
    target.txBtnRecordVideo = null;
    target.txBtnAlbum = null;
    target.txBtnLREar = null;
    target.txTvLREar = null;
  }
}
