/*
 * Review menu screen that opens the photo and video lists stored on the phone and, when the
 * connected device supports them, on its card. onCreate binds the views, sets the card buttons'
 * visibility, and then subscribes to the event bus. An incoming message with id 2 sets that
 * visibility again. onDestroy ends the subscription. Each button click is matched by view id to
 * the list screen it starts.
 */
package cn.com.syretix.gosky.features.browser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;
import cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview.GCRemotePhotoGridActivity;
import cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview.GCRemoteVideoGridActivity;
import cn.com.syretix.gosky.eventbus.BusProvider;
import cn.com.syretix.gosky.features.browser.local.PhotoListActivity;
import cn.com.syretix.gosky.features.browser.local.VideoListActivity;
import cn.com.syretix.gosky.features.comm.MessageCenter;
import cn.com.syretix.gosky.features.comm.TCPMessage;

import com.squareup.otto.Subscribe;

public class ReviewActivity extends BaseActivity {

    ImageButton mCardPhotoButton;
    ImageButton mCardVideoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getColor(int) on a Context needs API 23, so older versions keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.colorTitleBg));
        }

        setContentView(R.layout.activity_review);
        // Binding must run before updateCardButton, which uses the button fields and would hit
        // null fields if called first.
        ButterKnife.bind(this);
        updateCardButton();
        // Registering only after binding means a bus message cannot reach onReceiveMessage while
        // the button fields are still null.
        BusProvider.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate, so the bus stops delivering messages to this
        // destroyed screen.
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        // Replaces the default exit animation with one that slides this screen out to the right.
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // This button closes the screen without the slide animation that onBackPressed sets.
            case R.id.review_back_button:
                finish();
                break;
            case R.id.review_card_photo_button:
            {
                Intent intent = new Intent(this, GCRemotePhotoGridActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.review_card_video_button:
            {
                Intent intent = new Intent(this, GCRemoteVideoGridActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.review_photo_button:
            {
                Intent intent = new Intent(this, PhotoListActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.review_video_button:
            {
                Intent intent = new Intent(this, VideoListActivity.class);
                startActivity(intent);
            }
                break;

            // Clicks on any other view id are ignored.
            default:
                break;
        }


    }

    // Show the card browsing buttons only for functions the device reports as supported
    private void updateCardButton() {
        // Function code 0 decides the card photo button and code 1 the card video button. GONE
        // removes the button from the layout instead of leaving a blank space.
        if (MessageCenter.getInstance().isDeviceSupportFunction((byte) 0)) {
            mCardPhotoButton.setVisibility(View.VISIBLE);
        } else {
            mCardPhotoButton.setVisibility(View.GONE);
        }

        if (MessageCenter.getInstance().isDeviceSupportFunction((byte) 1)) {
            mCardVideoButton.setVisibility(View.VISIBLE);
        } else {
            mCardVideoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every TCPMessage posted on the bus, but only message id 2 makes the card buttons
     * check support again. All other ids are ignored.
     */
    @Subscribe public void onReceiveMessage(TCPMessage message) {
        if (message.getMessageId() == 2) {
            updateCardButton();
        }
    }
}
