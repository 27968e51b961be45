/*
 * Declares what a grid password input offers: set, read and clear the password, choose its type
 * and visibility, and refresh its view.
 */
package com.zendeza.derivative.gridpasswordview;

interface GridPasswordController {
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener text);

    void setPassword(String text);

    void setPasswordVisibility(boolean gone);

    void setPasswordType(PasswordType number);

    void clear();

    String getPassWord();

    void refreshView();
}
