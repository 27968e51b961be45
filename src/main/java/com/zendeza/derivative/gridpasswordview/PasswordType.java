package com.zendeza.derivative.gridpasswordview;

/**
 * Selects how the grid shows its input; passed to setPasswordType.
 */
public enum PasswordType {
    NUMBER,   //数字

    TEXT,    //文本

    TEXTVISIBLE,  //文本可见

    TEXTWEB,


}
