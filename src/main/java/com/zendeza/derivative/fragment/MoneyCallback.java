/*
 * Reads the user's balance from a JSON reply and writes it into the given TextView. The balance is
 * shown only when the reply has a flag of 1 and a money field.
 */
package com.zendeza.derivative.fragment;

import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;

class MoneyCallback extends callback.HttpCallback<String> {
    final HomeFragment2 fragment;
    private final TextView moneyView;

    MoneyCallback(HomeFragment2 homeFragment2, TextView moneyView2) {
        fragment = homeFragment2;
        moneyView = moneyView2;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo.result);

            if (object.has("flag")) {
                if (1 == object.getInt("flag")) {
                    if (object.has("money")) {

                        // getString returns the value as text even when the JSON holds a number,
                        // so the view shows it unformatted.
                        String money = object.getString("money");
                        moneyView.setText(money);

                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body is only logged, and the previous text stays in place.
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }

}
