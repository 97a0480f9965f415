/*
 * Checks two input widgets against recorded event strings. A TrackView turns a drawn touch path
 * into a timed series of unit-direction points. A VoiceRecognizer turns recognised phrases into
 * actions through Robolectric's speech recognizer shadow. Both listeners append to mEvents, and
 * each test compares the whole ordered list at the end.
 */
package cn.com.syretix.gosky.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.syretix.gosky.widget.audiorecognizer.VoiceRecognizer;
import cn.com.syretix.gosky.widget.trackview.TrackView;

@RunWith(RobolectricTestRunner.class)
public class TrackAndVoiceTest {
    /**
     * Empty at the start of each test, since JUnit builds a new instance for every test method.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Test
    public void drawnPathIsFlownAtTheSpeedLevelAndResetEndsIt() {
        TrackView track = new TrackView(RuntimeEnvironment.getApplication());
        // Laid out by hand so the touch coordinates fall inside a 400x400 view.
        track.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        track.layout(0, 0, 400, 400);
        track.setOnTrackViewEventListener(new TrackView.OnTrackViewEventListener() {
            @Override
            public void beginOutput() {
                mEvents.add("begin");
            }

            @Override
            public void outputPoint(android.graphics.PointF point) {
                mEvents.add(point.x + "," + point.y);
            }

            @Override
            public void finishOutput() {
                mEvents.add("finish");
            }
        });
        // level 2 walks 20 pixels a step: a 200-pixel path straight up gives 10 points
        track.setSpeedLevel(2);
        touch(track, MotionEvent.ACTION_DOWN, 200, 300);
        touch(track, MotionEvent.ACTION_MOVE, 200, 200);
        touch(track, MotionEvent.ACTION_MOVE, 200, 100);
        touch(track, MotionEvent.ACTION_UP, 200, 100);
        // Two seconds of looper time let the timed output walk the whole path and reach
        // finishOutput.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> expected = new ArrayList<>(Collections.singletonList("begin"));
        // Each point is the unit direction of travel: moving up the screen reads as (0.0, 1.0).
        expected.addAll(Collections.nCopies(10, "0.0,1.0"));
        expected.add("finish");
        assertEquals(expected, mEvents);

        mEvents.clear();
        touch(track, MotionEvent.ACTION_DOWN, 200, 300);
        touch(track, MotionEvent.ACTION_MOVE, 100, 300);
        // 50 ms lets the first point of the leftward stroke, (-1, 0), out before the reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        track.reset();
        // A further second must add only the finish call, which shows the reset ended the walk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("begin", "-1.0,0.0", "finish"), mEvents);
    }

    @Test
    public void spokenWordsBecomeActions() {
        VoiceRecognizer recognizer = new VoiceRecognizer(RuntimeEnvironment.getApplication());
        recognizer.setVoiceRecognitionListener(new VoiceRecognizer.VoiceRecognitionListener() {
            @Override
            public void onListen() {
                mEvents.add("listen");
            }

            @Override
            public void onPause() {
                mEvents.add("pause");
            }

            @Override
            public void onResult(VoiceRecognizer.Action action, String text) {
                mEvents.add(action + ":" + text);
            }

            @Override
            public void onError(String message) {
                mEvents.add("error");
            }
        });
        recognizer.startListening();
        ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Mixed case, a Chinese phrase and the unmatched "hello" check the matching; "hello" must
        // add no event.
        for (String heard : new String[]{"Take off", "hello", "go back", "向左", "land now", "forward", "right"}) {
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
            speech.triggerOnResults(results);
        }
        // A no-match error after results must come out as a pause, not through onError.
        speech.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        recognizer.shutdown();
        assertEquals(Arrays.asList("listen", "TAKEOFF:Take off", "BACKWARD:go back", "LEFT:向左",
                "LANDING:land now", "FORWARD:forward", "RIGHT:right", "pause"), mEvents);
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
