/*
 * Holds only a public static mutable list of screens; adding, removing and finishing its entries
 * is left entirely to callers.
 */
package com.zendeza.derivative.toolUtil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of the buying flow (the cart's host, the order confirmation), recorded as they open.
 */
public class ActivityStack {

    public static List<Activity> activities = new ArrayList<Activity>();
}
