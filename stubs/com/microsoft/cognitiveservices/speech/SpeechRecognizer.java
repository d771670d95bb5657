// Stand-in for the Azure Speech SDK's SpeechRecognizer (the SDK needs its native library, built only for Android devices;
// no microphone or speech service here): one recognition returns the text a test gave in heardText, or no match.
package com.microsoft.cognitiveservices.speech;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class SpeechRecognizer {
    /** What the user "says" to the next recognition (set by a test); null: nothing was recognized. */
    public static volatile String heardText;

    private final SpeechConfig config;

    public SpeechRecognizer(SpeechConfig config) {
        if (config == null) throw new NullPointerException("config");
        this.config = config;
    }

    public Future<SpeechRecognitionResult> recognizeOnceAsync() {
        String text = heardText;
        heardText = null;
        return CompletableFuture.completedFuture(text == null
                ? new SpeechRecognitionResult(ResultReason.NoMatch, "")
                : new SpeechRecognitionResult(ResultReason.RecognizedSpeech, text));
    }

    /** Nothing native to release in this stand-in. */
    public void close() {
    }
}
