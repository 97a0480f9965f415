/*
 * Connects BLControlPanelActivity to its layout. bind looks up every required view in the inflated
 * hierarchy and stores it in the matching package-visible field of the activity. It wires eight
 * buttons so that all their clicks go to the activity's single onClick, and it copies two
 * permission strings from resources. unbind clears the view fields afterwards.
 * ButterKnife.bind(this) in the activity's onCreate runs bind, so the fields hold views only after
 * setContentView and that call.
 */
package cn.com.syretix.gosky.addBL;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.syretix.gosky.R;

public class BLControlPanelActivity$$ViewBinder<T extends BLControlPanelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws when the id is absent from source; the
   * quoted description names the field or method in that error, and castView reports a view of the
   * wrong type the same way. The local view is reused for every id that also needs a click
   * listener, so each listener is attached to the object just stored in the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bl_control_panel_back_btn, "field 'blBackBtn' and method 'onClick'");
    target.blBackBtn = finder.castView(view, R.id.bl_control_panel_back_btn, "field 'blBackBtn'");
    // DebouncingOnClickListener drops repeated taps that come in quick succession before it calls
    // doClick; the activity's onClick then switches on the view id, so every bound button shares
    // one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get no listener, so the find and the cast are nested in one expression.
    target.blChargingState = finder.castView(finder.findRequiredView(source, R.id.bl_iv_charging_state, "field 'blChargingState'"), R.id.bl_iv_charging_state, "field 'blChargingState'");
    target.blBatteryLevel = finder.castView(finder.findRequiredView(source, R.id.bl_iv_battery_level, "field 'blBatteryLevel'"), R.id.bl_iv_battery_level, "field 'blBatteryLevel'");
    target.blBatteryPercentage = finder.castView(finder.findRequiredView(source, R.id.bl_tv_battery_percentage, "field 'blBatteryPercentage'"), R.id.bl_tv_battery_percentage, "field 'blBatteryPercentage'");
    target.blFrameView = finder.castView(finder.findRequiredView(source, R.id.bl_framelayout_video_view, "field 'blFrameView'"), R.id.bl_framelayout_video_view, "field 'blFrameView'");
    target.blMjpegView = finder.castView(finder.findRequiredView(source, R.id.bl_mjpeg_view, "field 'blMjpegView'"), R.id.bl_mjpeg_view, "field 'blMjpegView'");
    target.blProgressBar = finder.castView(finder.findRequiredView(source, R.id.bl_control_panel_progressBar, "field 'blProgressBar'"), R.id.bl_control_panel_progressBar, "field 'blProgressBar'");
    target.blChronomater = finder.castView(finder.findRequiredView(source, R.id.bl_control_panel_chronometer, "field 'blChronomater'"), R.id.bl_control_panel_chronometer, "field 'blChronomater'");
    view = finder.findRequiredView(source, R.id.bl_imgbtn_magnification1, "field 'blBtnMagnification1' and method 'onClick'");
    target.blBtnMagnification1 = finder.castView(view, R.id.bl_imgbtn_magnification1, "field 'blBtnMagnification1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bl_imgbtn_magnification2, "field 'blBtnMagnification2' and method 'onClick'");
    target.blBtnMagnification2 = finder.castView(view, R.id.bl_imgbtn_magnification2, "field 'blBtnMagnification2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bl_imgbtn_magnification3, "field 'blBtnMagnification3' and method 'onClick'");
    target.blBtnMagnification3 = finder.castView(view, R.id.bl_imgbtn_magnification3, "field 'blBtnMagnification3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.blLineBottomBtn = finder.castView(finder.findRequiredView(source, R.id.bl_line_bottom_btn, "field 'blLineBottomBtn'"), R.id.bl_line_bottom_btn, "field 'blLineBottomBtn'");
    view = finder.findRequiredView(source, R.id.bl_imgbtn_take_photo, "field 'blBtnTakePhoto' and method 'onClick'");
    target.blBtnTakePhoto = finder.castView(view, R.id.bl_imgbtn_take_photo, "field 'blBtnTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bl_imgbtn_record_video, "field 'blBtnRecordVideo' and method 'onClick'");
    target.blBtnRecordVideo = finder.castView(view, R.id.bl_imgbtn_record_video, "field 'blBtnRecordVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bl_imgbtn_album, "field 'blBtnAlbum' and method 'onClick'");
    target.blBtnAlbum = finder.castView(view, R.id.bl_imgbtn_album, "field 'blBtnAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bl_imgbtn_left_right_ear, "field 'blBtnLREar' and method 'onClick'");
    target.blBtnLREar = finder.castView(view, R.id.bl_imgbtn_left_right_ear, "field 'blBtnLREar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.blTvLREar = finder.castView(finder.findRequiredView(source, R.id.bl_tv_left_right_ear, "field 'blTvLREar'"), R.id.bl_tv_left_right_ear, "field 'blTvLREar'");
    // The strings are resolved once through the context that the finder derives from source. The
    // activity uses them later for its storage-permission dialog.
    Resources res = finder.getContext(source).getResources();
    target.permissionDeniedTitle = res.getString(R.string.permission_denied_title);
    target.permissionDeniedMsgAccessStorage = res.getString(R.string.permission_denied_go_to_settings_write_ext_storage);
  }

  /**
   * Only the seventeen view fields are nulled; the two strings stay set, and the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.blBackBtn = null;
    target.blChargingState = null;
    target.blBatteryLevel = null;
    target.blBatteryPercentage = null;
    target.blFrameView = null;
    target.blMjpegView = null;
    target.blProgressBar = null;
    target.blChronomater = null;
    target.blBtnMagnification1 = null;
    target.blBtnMagnification2 = null;
    target.blBtnMagnification3 = null;
    target.blLineBottomBtn = null;
    target.blBtnTakePhoto = null;
    target.blBtnRecordVideo = null;
    target.blBtnAlbum = null;
    target.blBtnLREar = null;
    target.blTvLREar = null;
  }
}
