/*
 * Passes key presses from the PIN KeyboardView to its PinInputController. The delete key removes
 * the last digit, code -2 is ignored, and any other code is turned into a one-character string and
 * appended. The swipe, text, press and release callbacks do nothing.
 */
package com.zendeza.derivative.view;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener
{
    final PinInputController owner;

    KeyboardActionHandler(PinInputController controller)
    {
        this.owner = controller;
    }

    @Override
    public void swipeUp()
    {

    }

    @Override
    public void swipeRight()
    {

    }

    @Override
    public void swipeLeft()
    {

    }

    @Override
    public void swipeDown()
    {

    }

    @Override
    public void onText(CharSequence arg0)
    {

    }

    @Override
    public void onRelease(int arg0)
    {

    }

    @Override
    public void onPress(int arg0)
    {

    }

    @Override
    public void onKey(int keyVal, int[] kCodes)
    {
        // KEYCODE_DELETE is -5, the same code that PinInputController draws as pressed, along with
        // -2.
        if (keyVal == Keyboard.KEYCODE_DELETE)
        {
            owner.deleteLast();
        }
        else if (keyVal == -2)
        {

        }
        else
        {
            // The key code is cast straight to a char, so each key's code must be its character
            // value. For example, code 49 becomes "1".
            owner.appendDigit(Character.toString((char) keyVal));
        }
    }
}
