/*
 * Creates one TextToSpeech per process on demand and lets it speak only after the engine's
 * asynchronous init has succeeded: start builds the engine, onInit records the result and sets
 * Chinese, and speak drops any text until then.
 */
package com.zendeza.derivative;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Voice for navigation guidance: one text-to-speech engine for the app, started by the
 * navigation screens; speak reads a guidance text aloud.
 */
public class SpeechHost implements TextToSpeech.OnInitListener {

    private static SpeechHost instance;
    private final Context context;
    private TextToSpeech tts;
    private boolean ready;

    private SpeechHost(Context context) {
        // Keeps the application context so that the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SpeechHost getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechHost(context);
        }
        return instance;
    }

    public void start() {
        if (tts == null) {
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        // A failed init leaves ready false, so every later speak is ignored; start does not retry
        // because tts is already set.
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            tts.setLanguage(Locale.CHINA);
        }
    }

    public void speak(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }
}
