/*
 * Password transformation that shows every source character as the first character of a configured
 * mask string, while keeping the source's length.
 */
package com.zendeza.derivative.gridpasswordview;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 自定义的PasswordTransformationMethod
 */

public class PasswordMaskTransformation extends PasswordTransformationMethod {


    /**
     * Only charAt(0) is read, so this must hold at least one character.
     */
    String maskChar;

    public PasswordMaskTransformation(String originalChar) {
        this.maskChar = originalChar;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {

        private CharSequence charSequence;

        public MaskedCharSequence(CharSequence source) {
            this.charSequence = source;
        }

        @Override
        public int length() {
            return charSequence.length();
        }

        @Override
        public char charAt(int index) {
            return maskChar.charAt(0);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Sub-sequences stay masked; e.g. subSequence(1,3) of "abcd" with mask "*" reads "**".
            return new MaskedCharSequence(charSequence.subSequence(start, end));
        }

    }


}
