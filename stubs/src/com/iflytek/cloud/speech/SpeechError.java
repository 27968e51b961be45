// Stand-in for the iFlytek MSC SDK's SpeechError: the error a speech session ends with.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {
}
