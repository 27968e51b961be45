/*
 * An EditText that hands the delete key to a listener instead of editing the text. Its input
 * connection wrapper catches delete key-down events. It also turns the keyboard's one-character
 * backward deleteSurroundingText call into a delete down/up pair, so both paths reach the same
 * listener. Once a listener is set, the field's own deletion on these two paths is skipped.
 * Without a listener, events pass through unchanged.
 */
package com.zendeza.derivative.gridpasswordview.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 文件描述：输入法删除键bug修复支持包
 */
public class ImeDelBugFixedEditText extends EditText {
    /**
     * Stays null until setDelKeyEventListener is called, and while null, delete keys reach the
     * normal editor.
     */
    private OnDelKeyListener delKeyListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Every connection the keyboard asks for is wrapped. Passing mutable as true lets the
        // wrapper's target be replaced later.
        return new DelKeyInputConnection(super.onCreateInputConnection(editorInfo), true);
    }

    /**
     * 设置删除键监听
     */
    public void setDelKeyEventListener(OnDelKeyListener delKeyListener) {
        this.delKeyListener = delKeyListener;
    }

    /**
     * the custom InputConnection
     * 修复删除键bug的自定义InputConnection
     */
    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down is consumed and reported, so one press fires the listener once.
            // The matching key-up falls through to the wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && delKeyListener != null) {
                delKeyListener.onDelKeyPressed();
                return true;
            } else {
                return super.sendKeyEvent(event);
            }
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some keyboards delete by asking to remove one character before the cursor instead of
            // sending a key event. That exact case is turned into key events so it reaches the
            // check above. Because of &&, the up event is sent only if the down event returned
            // true.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        }
    }

    /**
     * 自定义删除键事件监听接口
     */
    public interface OnDelKeyListener {
        void onDelKeyPressed();
    }
}
