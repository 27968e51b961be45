/*
 * Handles the account balance response: flag 1 writes the money value into the predeposit view,
 * flag -1 sends code 34952 so the page's handler clears login data and opens login, and other
 * flags or a failed request change nothing.
 */
package app.account;

import callback.HttpCallback;
import response.HttpResponse2;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceCallback extends HttpCallback<String> {
    final SettingFragment owner;

    BalanceCallback(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        try {
            JSONObject object = new JSONObject(response.result);
            if (object.has("flag")) {
                int flag = object.getInt("flag");
                if (1 == flag) {
                    if (object.has("money")) {
                        String money = object.getString("money");
                        owner.predepositView.setText(money);
                    }
                } else if (-1 == flag) {
                    // Login expired
                    owner.handler.sendEmptyMessage(34952);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the balance view keeps its previous text.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
    }
}
