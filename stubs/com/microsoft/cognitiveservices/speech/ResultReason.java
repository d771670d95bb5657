// Stand-in for the Azure Speech SDK's ResultReason (see SpeechRecognizer): the reasons the stand-in gives.
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch,
    RecognizedSpeech
}
