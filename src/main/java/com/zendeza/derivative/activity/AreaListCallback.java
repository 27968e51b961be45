/*
 * Handles the reply to an area-list request for one of the three address pickers. The JSON reply
 * is parsed into location rows, and their names become the choices of a single-choice dialog
 * titled after the target TextView. The chosen item and the same rows go to
 * LocationPickerClickListener. A failed request, or a reply with no rows, only dismisses the
 * loading dialog and shows a toast.
 */
package com.zendeza.derivative.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

import java.util.List;

class AreaListCallback extends HttpCallback<String> {
    final NewAddAddressActivity activity;

    /**
     * Which of the activity's province, city or county views this request fills. It is compared by
     * identity to pick the dialog title and, later, the id to set.
     */
    private final TextView textView;

    AreaListCallback(NewAddAddressActivity outerObject, TextView textView) {
        activity = outerObject;
        this.textView = textView;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        // Dismissed first so the loading dialog closes whether or not the reply holds data.
        activity.loadingDialog.dismiss();
        String content = response.result;
        NewAddAddressActivity.LocationBean bean = new Gson().fromJson(content, NewAddAddressActivity.LocationBean.class);
        // If the reply has no rows field, bean.rows is null and is treated as no data.
        if (bean.rows != null && bean.rows.size() != 0) {
            List<NewAddAddressActivity.LocationBean.Rows> list = bean.rows;
            StringBuilder dataString = new StringBuilder();
            for (NewAddAddressActivity.LocationBean.Rows rows : list) {
                String name = rows.area_name;
                // Names are joined with commas, and the joined string is logged and then split
                // back into dialog items. For example, rows named A and B give "A,B" and then
                // items {"A", "B"}.
                if (dataString.length() == 0) {
                    dataString.append(name);
                } else {
                    dataString.append("," + name);
                }
            }
            Log.i("Location", dataString.toString());
            String[] listItems = dataString.toString().split(",");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (textView == activity.provinceText) {
                builder.setTitle("选择省份");
            } else if (textView == activity.cityText) {
                builder.setTitle("选择城市");
            } else if (textView == activity.countiesText) {
                builder.setTitle("选择县/区");
            }
            // Item 0 starts pre-checked. The listener gets the rows list so that a chosen index
            // maps back to that row's area_id.
            builder.setSingleChoiceItems(listItems, 0, new LocationPickerClickListener(this, textView, listItems, list));
            builder.show();
        } else {
            ToastUtil.showToast(activity.context, "没有查到数据");
        }
    }

    @Override
    public void onFailure(HttpException error, String errorMsg) {
        activity.loadingDialog.dismiss();
        ToastUtil.showToast(activity.context, "网络错误");
    }
}
