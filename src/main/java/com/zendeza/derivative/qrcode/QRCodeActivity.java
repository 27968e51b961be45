package com.zendeza.derivative.qrcode;

import android.app.Activity;

/**
 * Screen opened by the home page's scan icon. No scanner is built in, so nothing is scanned.
 */
public class QRCodeActivity extends Activity {
}
