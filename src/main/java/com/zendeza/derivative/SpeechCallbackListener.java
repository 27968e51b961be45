/*
 * Implements the speech SDK's SpeechListener for one SpeechHost, which is stored at construction
 * so that callbacks for session events, returned audio data and session completion all have that
 * host at hand.
 */
package com.zendeza.derivative;

import android.os.Bundle;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

/**
 * 类：com.zendeza.derivative.SpeechCallbackListener.java
 */
class SpeechCallbackListener implements SpeechListener {
    /**
     * Final and set only by the constructor, so a listener stays bound to the same host for its
     * whole life.
     */
    final SpeechHost owner;
    SpeechCallbackListener(SpeechHost host){
        owner = host;
    }

    /**
     * 会话事件回调接口
     *
     * @param i      状态码，为0时表示成功
     * @param bundle 额外数据
     */
    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    /**
     * 音频数据返回接口
     *
     * @param bytes 音频数据
     */
    @Override
    public void onData(byte[] bytes) {

    }

    /**
     * 会话结束回调接口，没有错误时，error为null
     *
     * @param speechError 错误码
     */
    @Override
    public void onCompleted(SpeechError speechError) {

    }
}
