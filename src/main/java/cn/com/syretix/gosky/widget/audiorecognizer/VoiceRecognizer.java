/*
 * Turns continuous speech into drone actions. startListening sets mListening and starts one
 * recognition, and each result or retryable error starts the next. stopListening or a hard error
 * clears the flag, so the chain ends. mListening is the only state shared between the public calls
 * and the recognizer callbacks, and callbacks that arrive after it is cleared are ignored.
 */
package cn.com.syretix.gosky.widget.audiorecognizer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Voice commands over Android's SpeechRecognizer. Between startListening() and stopListening()
 * it listens phrase after phrase; a phrase holding one of an action's words (English or Chinese)
 * is handed on as that action with the recognised text, other phrases are dropped.
 */
public class VoiceRecognizer {

    /**
     * Checked in this order, so "take off" is not read as anything else.
     */
    public enum Action {
        TAKEOFF("take off", "takeoff", "起飞"),
        LANDING("land", "降落"),
        FORWARD("forward", "前"),
        BACKWARD("back", "后"),
        LEFT("left", "左"),
        RIGHT("right", "右");

        /**
         * The words are matched as substrings of the lower-cased text, so they must be lower case
         * themselves.
         */
        private final String[] mWords;

        Action(String... words) {
            mWords = words;
        }
    }

    public interface VoiceRecognitionListener {
        void onListen();

        void onPause();

        void onResult(Action action, String text);

        void onError(String message);
    }

    private final SpeechRecognizer mSpeechRecognizer;
    private VoiceRecognitionListener mListener;
    private boolean mListening;

    private final RecognitionListener mRecognitionListener = new RecognitionListener() {
        @Override
        public void onResults(Bundle results) {
            // The recognizer hands over up to five alternatives (see listen). The first that names
            // any action wins and the rest are ignored, and a phrase that matches nothing reports
            // nothing.
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            for (int i = 0; texts != null && i < texts.size(); i++) {
                Action action = findAction(texts.get(i));
                if (action != null) {
                    if (mListener != null) {
                        mListener.onResult(action, texts.get(i));
                    }
                    break;
                }
            }
            // SpeechRecognizer stops after each result, so listening is restarted here to keep
            // going until stopListening.
            if (mListening) {
                listen();
            }
        }

        /**
         * Silence or an unknown phrase: listen again; anything else stops listening.
         */
        @Override
        public void onError(int error) {
            // Errors after stopListening, such as one caused by cancel(), must neither restart nor
            // report anything.
            if (!mListening) {
                return;
            }
            if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                listen();
            } else {
                // Cleared before calling out, so a listener that calls startListening from onError
                // or onPause can start again.
                mListening = false;
                if (mListener != null) {
                    mListener.onError("speech recognition error " + error);
                    mListener.onPause();
                }
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    private static Action findAction(String text) {
        // Locale.ROOT makes lower-casing the same on every phone language, and Chinese text is
        // unchanged by it. For example, "Take off now" becomes "take off now" and matches TAKEOFF.
        // "go forward and back" matches FORWARD, because FORWARD is checked before BACKWARD.
        String lowerCase = text.toLowerCase(Locale.ROOT);
        for (Action action : Action.values()) {
            for (String word : action.mWords) {
                if (lowerCase.contains(word)) {
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Must be created on the main thread.
     */
    public VoiceRecognizer(Context context) {
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        mSpeechRecognizer.setRecognitionListener(mRecognitionListener);
    }

    public void setVoiceRecognitionListener(VoiceRecognitionListener listener) {
        mListener = listener;
    }

    public void startListening() {
        // Repeated calls while listening do nothing, so onListen fires once per start.
        if (mListening) {
            return;
        }
        mListening = true;
        listen();
        if (mListener != null) {
            mListener.onListen();
        }
    }

    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Free-form dictation with up to five alternatives gives onResults more chances to find a
        // command word.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        mSpeechRecognizer.startListening(intent);
    }

    public void stopListening() {
        if (!mListening) {
            return;
        }
        // Cleared before cancel(), so any error that cancel triggers is ignored by onError.
        mListening = false;
        mSpeechRecognizer.cancel();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    public void shutdown() {
        stopListening();
        // destroy() releases the recognizer for good; the object is not to be started again after
        // shutdown.
        mSpeechRecognizer.destroy();
    }
}
