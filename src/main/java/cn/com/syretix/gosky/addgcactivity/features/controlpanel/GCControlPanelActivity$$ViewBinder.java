/*
 * Connects a GCControlPanelActivity instance to its inflated layout through ButterKnife. bind
 * looks up each required view by its resource id, casts it to the type of the matching target
 * field and stores it there, and then reads nine string resources into string fields. unbind later
 * sets each view field that bind assigned back to null, so the target stops holding references
 * into the view hierarchy, while the string fields keep their values. The two calls are meant to
 * run in that order: bind while the layout is in place, unbind when it is torn down. Every lookup
 * is required, so the layout must contain each id listed here.
 */
package cn.com.syretix.gosky.addgcactivity.features.controlpanel;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;

/**
 * Generic over T, so the same binder also accepts subclasses of the activity. Fields are written
 * directly from this class in the same package, so none of the bound fields can be private in the
 * target.
 */
public class GCControlPanelActivity$$ViewBinder<T extends GCControlPanelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views and from which it obtains a Context, and
   * target receives the results. If any required view is missing or has the wrong class, the call
   * throws partway through. Fields bound before that point stay assigned, and every later field,
   * including all the strings, stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup. Each find call must be followed
    // directly by the cast for the same id; otherwise a field would receive the view from the
    // previous lookup.
    View view;
    // findRequiredView throws an exception instead of returning null when the id is absent from
    // the layout. The quoted text is used only to name the field in that error message.
    view = finder.findRequiredView(source, R.id.control_panel_top_menubar, "field 'mTopMenuBar'");
    // castView takes its target type from the field being assigned. Changing a field's declared
    // type therefore changes which class the layout view must be, and a mismatch throws with the
    // same field description.
    target.mTopMenuBar = finder.castView(view, R.id.control_panel_top_menubar, "field 'mTopMenuBar'");
    view = finder.findRequiredView(source, R.id.control_panel_back_button, "field 'mBackButton'");
    target.mBackButton = finder.castView(view, R.id.control_panel_back_button, "field 'mBackButton'");
    // The take-photo and record-video controls are each bound twice in this method: through these
    // control_panel ids for the m-prefixed fields, and through separate imgbtn ids for
    // aBtnTakePhoto and aBtnRecordVideo further down. Both views of each pair must exist in the
    // layout.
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
    // The top, left and right menu bar containers are bound as fields separate from the buttons
    // around them. Every lookup starts from source, not from a bound container, so moving a button
    // between bars in the layout does not affect its binding.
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
    // The zoom line, enlarge and shrink controls are bound as three independent fields, so
    // replacing one of them in the layout only touches its own pair of lines here and in unbind.
    view = finder.findRequiredView(source, R.id.control_panel_mid_zoom, "field 'mMidZoomLine'");
    target.mMidZoomLine = finder.castView(view, R.id.control_panel_mid_zoom, "field 'mMidZoomLine'");
    view = finder.findRequiredView(source, R.id.control_panel_enlarge, "field 'mEnlargeButton'");
    target.mEnlargeButton = finder.castView(view, R.id.control_panel_enlarge, "field 'mEnlargeButton'");
    view = finder.findRequiredView(source, R.id.control_panel_shrink, "field 'mShrinkButton'");
    target.mShrinkButton = finder.castView(view, R.id.control_panel_shrink, "field 'mShrinkButton'");
    view = finder.findRequiredView(source, R.id.control_panel_motor_rotation_line, "field 'mMotorRotationLine'");
    target.mMotorRotationLine = finder.castView(view, R.id.control_panel_motor_rotation_line, "field 'mMotorRotationLine'");
    // The seekbar's field type decides which widget class the layout must declare for this id, as
    // with every castView call.
    view = finder.findRequiredView(source, R.id.control_panel_motor_rotation_seekbar, "field 'mMotorRotationSeekbar'");
    target.mMotorRotationSeekbar = finder.castView(view, R.id.control_panel_motor_rotation_seekbar, "field 'mMotorRotationSeekbar'");
    // This id and several below it lack the control_panel_ prefix, but they are looked up the same
    // way and are just as required.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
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
    view = finder.findRequiredView(source, R.id.control_panel_countdown_textView, "field 'mTakePhotoCDTextView'");
    target.mTakePhotoCDTextView = finder.castView(view, R.id.control_panel_countdown_textView, "field 'mTakePhotoCDTextView'");
    view = finder.findRequiredView(source, R.id.recording_image_view, "field 'mRecordingImageView'");
    target.mRecordingImageView = finder.castView(view, R.id.recording_image_view, "field 'mRecordingImageView'");
    // mFlashView is the only binding without a castView call. The found View is stored as it is,
    // so this field accepts whatever view class the layout uses for flash_view.
    view = finder.findRequiredView(source, R.id.flash_view, "field 'mFlashView'");
    target.mFlashView = view;
    // From here on, the bindings use ids with iv_, tv_, imgbtn_ and line_ prefixes and fields
    // named with an a prefix. They follow the same rule as above: a required lookup, then a cast
    // to the field type.
    view = finder.findRequiredView(source, R.id.framelayout_video_view, "field 'aFrameView'");
    target.aFrameView = finder.castView(view, R.id.framelayout_video_view, "field 'aFrameView'");
    // The battery level image, charging state and percentage text are three separate required
    // views, so a layout that drops any one of them makes bind fail.
    view = finder.findRequiredView(source, R.id.iv_battery_level, "field 'aBatLevel'");
    target.aBatLevel = finder.castView(view, R.id.iv_battery_level, "field 'aBatLevel'");
    view = finder.findRequiredView(source, R.id.iv_charging_state, "field 'aChargingState'");
    target.aChargingState = finder.castView(view, R.id.iv_charging_state, "field 'aChargingState'");
    view = finder.findRequiredView(source, R.id.tv_battery_percentage, "field 'aBatPercentage'");
    target.aBatPercentage = finder.castView(view, R.id.tv_battery_percentage, "field 'aBatPercentage'");
    // The three magnification buttons map one to one by their number: imgbtn_magnification1 goes
    // to aBtnMagnification1, and so on up to 3.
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
    // The left/right ear control is bound as two views with different ids, an imgbtn_ view and a
    // tv_ view. Their fields are cast separately and can have different types.
    view = finder.findRequiredView(source, R.id.imgbtn_left_right_ear, "field 'aBtnLREar'");
    target.aBtnLREar = finder.castView(view, R.id.imgbtn_left_right_ear, "field 'aBtnLREar'");
    view = finder.findRequiredView(source, R.id.tv_left_right_ear, "field 'aTvLREar'");
    target.aTvLREar = finder.castView(view, R.id.tv_left_right_ear, "field 'aTvLREar'");
    // Strings are resolved once here, from the Context the finder derives from source. They
    // reflect the resource configuration, such as locale, at bind time, and a configuration change
    // after binding does not refresh them unless bind runs again.
    Resources res = finder.getContext(source).getResources();
    // These reads run after all view lookups, so they happen only when every required view was
    // found and cast without an exception.
    target.strDeviceDisconnected = res.getString(R.string.device_disconnected);
    target.strDeviceIsBusy = res.getString(R.string.device_is_busy);
    target.strDeviceInsufficientStorage = res.getString(R.string.device_insufficient_storage);
    target.strNoCardInserted = res.getString(R.string.no_card_inserted);
    target.strCardNotFormatted = res.getString(R.string.card_not_formatted);
    target.mDeviceInUseMessage = res.getString(R.string.control_panel_device_in_use);
    // One shared title followed by two messages, one per permission as named by the resource ids
    // (recording audio and writing external storage). The activity can pair the title with either
    // message.
    target.permissionDeniedTitle = res.getString(R.string.permission_denied_title);
    target.permissionDeniedMsgRecordAudio = res.getString(R.string.permission_denied_go_to_settings_record_audio);
    target.permissionDeniedMsgAccessStorage = res.getString(R.string.permission_denied_go_to_settings_write_ext_storage);
  }

  /**
   * Clears the fields in the same order bind assigns them. After this call, any activity code that
   * reads a view field gets null, so such code must not run between unbind and a later bind.
   */
  @Override public void unbind(T target) {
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
    // The zoom and motor-rotation fields are released like the buttons; bind assigns them no
    // values beyond the cast views.
    target.mMidZoomLine = null;
    target.mEnlargeButton = null;
    target.mShrinkButton = null;
    target.mMotorRotationLine = null;
    target.mMotorRotationSeekbar = null;
    // mVideoView is cleared here while aFrameView, found by a different id, is cleared separately
    // below. Each is a distinct view reference.
    target.mVideoView = null;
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
    // This is the last view field. The nine string fields set in bind are left untouched, so they
    // remain readable after unbind and are overwritten the next time bind runs.
    target.aTvLREar = null;
  }
}
