// Stand-in for the Azure Speech SDK's SpeechRecognitionResult (see SpeechRecognizer): the reason and the recognized text.
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionResult {
    private final ResultReason reason;
    private final String text;

    SpeechRecognitionResult(ResultReason reason, String text) {
        this.reason = reason;
        this.text = text;
    }

    public ResultReason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }
}
