/*
 * Wires ControlPanelActivity's view and string fields through ButterKnife's ViewBinder contract.
 * bind looks up each view by resource id in the source, casts it to the field's declared type and
 * stores it on the target. It then loads nine localized strings from the source's Resources.
 * unbind later sets every view field that bind filled back to null, and leaves the string fields
 * as they are. Both methods write the target's fields directly, so bind must run before any of
 * those fields are used, and no view field may be read after unbind.
 */
package cn.com.syretix.gosky.features.controlpanel;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;

/**
 * The type parameter lets the same binder serve ControlPanelActivity or any subclass of it.
 * ButterKnife.ViewBinder fixes the two entry points, bind and unbind, that the library calls on
 * this class.
 */
public class ControlPanelActivity$$ViewBinder<T extends ControlPanelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides how a view is located inside source, whether an Activity, a View or a Dialog in
   * ButterKnife's Finder variants, so this body works for any of them. Lookups run top to bottom.
   * findRequiredView and castView throw on a missing or wrongly typed view, so a failure at one id
   * leaves all later fields unset while earlier ones stay assigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference is reused for every lookup. It only carries a view from
    // findRequiredView to castView and is overwritten by the next pair.
    View view;
    // Each lookup is a pair of calls. findRequiredView resolves the id within source, and the
    // third argument is the text placed in the exception if the id is absent, naming the field so
    // a layout mismatch points at it. For example, a layout without control_panel_top_menubar
    // stops binding here with a message that mentions field 'mTopMenuBar'.
    view = finder.findRequiredView(source, R.id.control_panel_top_menubar, "field 'mTopMenuBar'");
    // castView converts the found View to the declared type of mTopMenuBar, which is inferred from
    // the assignment target. A view of another class makes it throw here with the same field text,
    // instead of failing later at first use.
    target.mTopMenuBar = finder.castView(view, R.id.control_panel_top_menubar, "field 'mTopMenuBar'");
    view = finder.findRequiredView(source, R.id.control_panel_back_button, "field 'mBackButton'");
    target.mBackButton = finder.castView(view, R.id.control_panel_back_button, "field 'mBackButton'");
    view = finder.findRequiredView(source, R.id.control_panel_take_photo_button, "field 'mTakePhotoButton'");
    target.mTakePhotoButton = finder.castView(view, R.id.control_panel_take_photo_button, "field 'mTakePhotoButton'");
    view = finder.findRequiredView(source, R.id.control_panel_record_video_button, "field 'mRecordVideoButton'");
    target.mRecordVideoButton = finder.castView(view, R.id.control_panel_record_video_button, "field 'mRecordVideoButton'");
    view = finder.findRequiredView(source, R.id.control_panel_review_button, "field 'mReviewButton'");
    target.mReviewButton = finder.castView(view, R.id.control_panel_review_button, "field 'mReviewButton'");
    view = finder.findRequiredView(source, R.id.control_panel_limit_speed_button, "field 'mLimitSpeedButton'");
    target.mLimitSpeedButton = finder.castView(view, R.id.control_panel_limit_speed_button, "field 'mLimitSpeedButton'");
    view = finder.findRequiredView(source, R.id.control_panel_limit_hight_button, "field 'mLimitHighButton'");
    target.mLimitHighButton = finder.castView(view, R.id.control_panel_limit_hight_button, "field 'mLimitHighButton'");
    view = finder.findRequiredView(source, R.id.control_panel_gravity_control_button, "field 'mGravityControlButton'");
    target.mGravityControlButton = finder.castView(view, R.id.control_panel_gravity_control_button, "field 'mGravityControlButton'");
    view = finder.findRequiredView(source, R.id.control_panel_switch_button, "field 'mSwitchButton'");
    target.mSwitchButton = finder.castView(view, R.id.control_panel_switch_button, "field 'mSwitchButton'");
    view = finder.findRequiredView(source, R.id.control_panel_setting_button, "field 'mSettingsButton'");
    target.mSettingsButton = finder.castView(view, R.id.control_panel_setting_button, "field 'mSettingsButton'");
    view = finder.findRequiredView(source, R.id.control_panel_Change_camera_button, "field 'mChangeCameraButton'");
    target.mChangeCameraButton = finder.castView(view, R.id.control_panel_Change_camera_button, "field 'mChangeCameraButton'");
    view = finder.findRequiredView(source, R.id.control_panel_left_menubar, "field 'mLeftMenuBar'");
    target.mLeftMenuBar = finder.castView(view, R.id.control_panel_left_menubar, "field 'mLeftMenuBar'");
    view = finder.findRequiredView(source, R.id.control_panel_detect_object_button, "field 'mDetectObjectButton'");
    target.mDetectObjectButton = finder.castView(view, R.id.control_panel_detect_object_button, "field 'mDetectObjectButton'");
    view = finder.findRequiredView(source, R.id.control_panel_track_object_button, "field 'mTrackObjectButton'");
    target.mTrackObjectButton = finder.castView(view, R.id.control_panel_track_object_button, "field 'mTrackObjectButton'");
    view = finder.findRequiredView(source, R.id.control_panel_card_photo_button, "field 'mCardPhotoButton'");
    target.mCardPhotoButton = finder.castView(view, R.id.control_panel_card_photo_button, "field 'mCardPhotoButton'");
    view = finder.findRequiredView(source, R.id.control_panel_card_video_button, "field 'mCardVideoButton'");
    target.mCardVideoButton = finder.castView(view, R.id.control_panel_card_video_button, "field 'mCardVideoButton'");
    view = finder.findRequiredView(source, R.id.control_panel_right_menubar, "field 'mRightMenuBar'");
    target.mRightMenuBar = finder.castView(view, R.id.control_panel_right_menubar, "field 'mRightMenuBar'");
    view = finder.findRequiredView(source, R.id.control_panel_rotate_screen_button, "field 'mRotateScreenButton'");
    target.mRotateScreenButton = finder.castView(view, R.id.control_panel_rotate_screen_button, "field 'mRotateScreenButton'");
    view = finder.findRequiredView(source, R.id.control_panel_split_screen_button, "field 'mSplitScreenButton'");
    target.mSplitScreenButton = finder.castView(view, R.id.control_panel_split_screen_button, "field 'mSplitScreenButton'");
    view = finder.findRequiredView(source, R.id.control_panel_headless_button, "field 'mHeadlessButton'");
    target.mHeadlessButton = finder.castView(view, R.id.control_panel_headless_button, "field 'mHeadlessButton'");
    view = finder.findRequiredView(source, R.id.control_panel_gyro_calibrate_button, "field 'mGyroCalibrateButton'");
    target.mGyroCalibrateButton = finder.castView(view, R.id.control_panel_gyro_calibrate_button, "field 'mGyroCalibrateButton'");
    view = finder.findRequiredView(source, R.id.control_panel_light_button, "field 'mLightButton'");
    target.mLightButton = finder.castView(view, R.id.control_panel_light_button, "field 'mLightButton'");
    view = finder.findRequiredView(source, R.id.control_panel_fly_up_button, "field 'mFlyupButton'");
    target.mFlyupButton = finder.castView(view, R.id.control_panel_fly_up_button, "field 'mFlyupButton'");
    view = finder.findRequiredView(source, R.id.control_panel_fly_down_button, "field 'mFlydownButton'");
    target.mFlydownButton = finder.castView(view, R.id.control_panel_fly_down_button, "field 'mFlydownButton'");
    view = finder.findRequiredView(source, R.id.control_panel_one_key_stop_button, "field 'mOneKeyStopButton'");
    target.mOneKeyStopButton = finder.castView(view, R.id.control_panel_one_key_stop_button, "field 'mOneKeyStopButton'");
    view = finder.findRequiredView(source, R.id.control_panel_roll_button, "field 'mRollButton'");
    target.mRollButton = finder.castView(view, R.id.control_panel_roll_button, "field 'mRollButton'");
    view = finder.findRequiredView(source, R.id.control_panel_track_button, "field 'mTrackButton'");
    target.mTrackButton = finder.castView(view, R.id.control_panel_track_button, "field 'mTrackButton'");
    view = finder.findRequiredView(source, R.id.control_panel_voice_button, "field 'mVoiceButton'");
    target.mVoiceButton = finder.castView(view, R.id.control_panel_voice_button, "field 'mVoiceButton'");
    view = finder.findRequiredView(source, R.id.control_panel_mid_zoom, "field 'mMidZoomLine'");
    target.mMidZoomLine = finder.castView(view, R.id.control_panel_mid_zoom, "field 'mMidZoomLine'");
    view = finder.findRequiredView(source, R.id.control_panel_enlarge, "field 'mEnlargeButton'");
    target.mEnlargeButton = finder.castView(view, R.id.control_panel_enlarge, "field 'mEnlargeButton'");
    view = finder.findRequiredView(source, R.id.control_panel_shrink, "field 'mShrinkButton'");
    target.mShrinkButton = finder.castView(view, R.id.control_panel_shrink, "field 'mShrinkButton'");
    // From here some ids drop the control_panel_ prefix, such as video_view, hud_view and
    // flash_view. Lookup works the same way for them: each id only has to exist somewhere under
    // source.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.hud_view, "field 'mHudView'");
    target.mHudView = finder.castView(view, R.id.hud_view, "field 'mHudView'");
    view = finder.findRequiredView(source, R.id.control_panel_rudderViewContainer, "field 'mRudderViewContainer'");
    target.mRudderViewContainer = finder.castView(view, R.id.control_panel_rudderViewContainer, "field 'mRudderViewContainer'");
    view = finder.findRequiredView(source, R.id.control_panel_left_rudderView, "field 'mLeftRudderView'");
    target.mLeftRudderView = finder.castView(view, R.id.control_panel_left_rudderView, "field 'mLeftRudderView'");
    view = finder.findRequiredView(source, R.id.control_panel_right_rudderView, "field 'mRightRudderView'");
    target.mRightRudderView = finder.castView(view, R.id.control_panel_right_rudderView, "field 'mRightRudderView'");
    view = finder.findRequiredView(source, R.id.control_panel_backgroundView, "field 'mBackgroundView'");
    target.mBackgroundView = finder.castView(view, R.id.control_panel_backgroundView, "field 'mBackgroundView'");
    view = finder.findRequiredView(source, R.id.control_panel_progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.control_panel_progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.control_panel_chronometer, "field 'mChronometer'");
    target.mChronometer = finder.castView(view, R.id.control_panel_chronometer, "field 'mChronometer'");
    view = finder.findRequiredView(source, R.id.control_panel_left_trackView, "field 'mLeftTrackView'");
    target.mLeftTrackView = finder.castView(view, R.id.control_panel_left_trackView, "field 'mLeftTrackView'");
    view = finder.findRequiredView(source, R.id.control_panel_right_trackView, "field 'mRightTrackView'");
    target.mRightTrackView = finder.castView(view, R.id.control_panel_right_trackView, "field 'mRightTrackView'");
    view = finder.findRequiredView(source, R.id.control_panel_voice_guide_textView, "field 'mVoiceGuideTextView'");
    target.mVoiceGuideTextView = finder.castView(view, R.id.control_panel_voice_guide_textView, "field 'mVoiceGuideTextView'");
    // mTakePhotoCDTextView is found under control_panel_countdown_textView. The id and the field
    // name differ, so search by the id when tracing this field in the layout.
    view = finder.findRequiredView(source, R.id.control_panel_countdown_textView, "field 'mTakePhotoCDTextView'");
    target.mTakePhotoCDTextView = finder.castView(view, R.id.control_panel_countdown_textView, "field 'mTakePhotoCDTextView'");
    view = finder.findRequiredView(source, R.id.recording_image_view, "field 'mRecordingImageView'");
    target.mRecordingImageView = finder.castView(view, R.id.recording_image_view, "field 'mRecordingImageView'");
    // mFlashView is the one field stored without castView. The found View is assigned as is, which
    // compiles only because the field's declared type is View or a supertype of it, so no type
    // check with a field message runs for it.
    view = finder.findRequiredView(source, R.id.flash_view, "field 'mFlashView'");
    target.mFlashView = view;
    // The fields prefixed with a rather than m are bound by exactly the same find-then-cast
    // pattern. The prefix changes nothing in how they are found or cast.
    view = finder.findRequiredView(source, R.id.framelayout_video_view, "field 'aFrameView'");
    target.aFrameView = finder.castView(view, R.id.framelayout_video_view, "field 'aFrameView'");
    view = finder.findRequiredView(source, R.id.iv_battery_level, "field 'aBatLevel'");
    target.aBatLevel = finder.castView(view, R.id.iv_battery_level, "field 'aBatLevel'");
    view = finder.findRequiredView(source, R.id.iv_charging_state, "field 'aChargingState'");
    target.aChargingState = finder.castView(view, R.id.iv_charging_state, "field 'aChargingState'");
    view = finder.findRequiredView(source, R.id.tv_battery_percentage, "field 'aBatPercentage'");
    target.aBatPercentage = finder.castView(view, R.id.tv_battery_percentage, "field 'aBatPercentage'");
    // The three magnification buttons have separate ids and fields, so each one is required on its
    // own. Removing any one of them from the layout fails bind even if the other two are present.
    view = finder.findRequiredView(source, R.id.imgbtn_magnification1, "field 'aBtnMagnification1'");
    target.aBtnMagnification1 = finder.castView(view, R.id.imgbtn_magnification1, "field 'aBtnMagnification1'");
    view = finder.findRequiredView(source, R.id.imgbtn_magnification2, "field 'aBtnMagnification2'");
    target.aBtnMagnification2 = finder.castView(view, R.id.imgbtn_magnification2, "field 'aBtnMagnification2'");
    view = finder.findRequiredView(source, R.id.imgbtn_magnification3, "field 'aBtnMagnification3'");
    target.aBtnMagnification3 = finder.castView(view, R.id.imgbtn_magnification3, "field 'aBtnMagnification3'");
    view = finder.findRequiredView(source, R.id.line_bottom_btn, "field 'aLineBottomBtn'");
    target.aLineBottomBtn = finder.castView(view, R.id.line_bottom_btn, "field 'aLineBottomBtn'");
    view = finder.findRequiredView(source, R.id.imgbtn_take_photo, "field 'aBtnTakePhoto'");
    target.aBtnTakePhoto = finder.castView(view, R.id.imgbtn_take_photo, "field 'aBtnTakePhoto'");
    view = finder.findRequiredView(source, R.id.imgbtn_record_video, "field 'aBtnRecordVideo'");
    target.aBtnRecordVideo = finder.castView(view, R.id.imgbtn_record_video, "field 'aBtnRecordVideo'");
    view = finder.findRequiredView(source, R.id.imgbtn_album, "field 'aBtnAlbum'");
    target.aBtnAlbum = finder.castView(view, R.id.imgbtn_album, "field 'aBtnAlbum'");
    view = finder.findRequiredView(source, R.id.imgbtn_left_right_ear, "field 'aBtnLREar'");
    target.aBtnLREar = finder.castView(view, R.id.imgbtn_left_right_ear, "field 'aBtnLREar'");
    view = finder.findRequiredView(source, R.id.tv_left_right_ear, "field 'aTvLREar'");
    target.aTvLREar = finder.castView(view, R.id.tv_left_right_ear, "field 'aTvLREar'");
    // The strings come from the Resources of the source's Context, so they are resolved once, in
    // the configuration (such as locale) active when bind runs. A later locale change does not
    // refresh these fields unless bind runs again.
    Resources res = finder.getContext(source).getResources();
    // getString throws Resources.NotFoundException if an id has no value. Because these calls
    // follow the view lookups, they are reached only when every required view above has been found
    // and cast.
    target.strDeviceDisconnected = res.getString(R.string.device_disconnected);
    target.strDeviceIsBusy = res.getString(R.string.device_is_busy);
    target.strDeviceInsufficientStorage = res.getString(R.string.device_insufficient_storage);
    target.strNoCardInserted = res.getString(R.string.no_card_inserted);
    target.strCardNotFormatted = res.getString(R.string.card_not_formatted);
    target.mDeviceInUseMessage = res.getString(R.string.control_panel_device_in_use);
    // The permission texts are loaded together with the device messages. These are plain String
    // values held on the target, not references into the view tree.
    target.permissionDeniedTitle = res.getString(R.string.permission_denied_title);
    target.permissionDeniedMsgRecordAudio = res.getString(R.string.permission_denied_go_to_settings_record_audio);
    target.permissionDeniedMsgAccessStorage = res.getString(R.string.permission_denied_go_to_settings_write_ext_storage);
  }

  /**
   * unbind drops the view references so the target no longer holds the view hierarchy once it is
   * torn down. It touches only the fields that bind filled from views.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order bind assigned them. The order has no effect on the
    // result, since each assignment is independent, but any code that reads these fields after
    // unbind sees null and must check for it.
    target.mTopMenuBar = null;
    target.mBackButton = null;
    target.mTakePhotoButton = null;
    target.mRecordVideoButton = null;
    target.mReviewButton = null;
    target.mLimitSpeedButton = null;
    target.mLimitHighButton = null;
    target.mGravityControlButton = null;
    target.mSwitchButton = null;
    target.mSettingsButton = null;
    target.mChangeCameraButton = null;
    target.mLeftMenuBar = null;
    target.mDetectObjectButton = null;
    target.mTrackObjectButton = null;
    target.mCardPhotoButton = null;
    target.mCardVideoButton = null;
    target.mRightMenuBar = null;
    target.mRotateScreenButton = null;
    target.mSplitScreenButton = null;
    target.mHeadlessButton = null;
    target.mGyroCalibrateButton = null;
    target.mLightButton = null;
    target.mFlyupButton = null;
    target.mFlydownButton = null;
    target.mOneKeyStopButton = null;
    target.mRollButton = null;
    target.mTrackButton = null;
    target.mVoiceButton = null;
    target.mMidZoomLine = null;
    target.mEnlargeButton = null;
    target.mShrinkButton = null;
    target.mVideoView = null;
    target.mHudView = null;
    target.mRudderViewContainer = null;
    target.mLeftRudderView = null;
    target.mRightRudderView = null;
    target.mBackgroundView = null;
    target.mProgressBar = null;
    target.mChronometer = null;
    target.mLeftTrackView = null;
    target.mRightTrackView = null;
    target.mVoiceGuideTextView = null;
    target.mTakePhotoCDTextView = null;
    target.mRecordingImageView = null;
    // mFlashView is cleared like the cast fields, even though bind stored it without a cast.
    target.mFlashView = null;
    // The a-prefixed fields are cleared last, matching the end of the view section in bind.
    target.aFrameView = null;
    target.aBatLevel = null;
    target.aChargingState = null;
    target.aBatPercentage = null;
    target.aBtnMagnification1 = null;
    target.aBtnMagnification2 = null;
    target.aBtnMagnification3 = null;
    target.aLineBottomBtn = null;
    target.aBtnTakePhoto = null;
    target.aBtnRecordVideo = null;
    target.aBtnAlbum = null;
    target.aBtnLREar = null;
    // The string fields set at the end of bind are not cleared here. They keep their values after
    // unbind and stay readable if the target uses them later.
    target.aTvLREar = null;
  }
}
