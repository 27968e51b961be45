/*
 * Handles the result codes that the add-to-cart dialog's background work sends to this Handler.
 * Code 30 adds to the cart when a mobile number is bound; otherwise it asks the user to bind one
 * and opens AddPhoneActivity. Codes 0 and 88 close any loading dialog and show the message text as
 * a toast. Code 99 opens BalanceActivity with the chosen spec, goods and quantity. The dialog's
 * submitted flag is set by 99 and cleared by 0.
 */
package com.zendeza.derivative.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;

import com.zendeza.derivative.activity.AddPhoneActivity;
import com.zendeza.derivative.activity.BalanceActivity;

/**
 * 有效性检测
 * 
 */
class PaymentHandler extends Handler {

    final AddCartDialog owner;

    PaymentHandler(AddCartDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String obj;
        switch (msg.what) {
            case 30:
                if (owner.isBindMobile) {
                    owner.addToCart();
                } else {
                    ToastUtil.showToast(owner.context, "请您绑定手机号！");
                    Intent intent = new Intent(owner.context, AddPhoneActivity.class);
                    intent.putExtra("mark", "1");
                    // The dialog is dismissed after the activity starts, and the return ends
                    // handling, with the same effect as the break.
                    owner.context.startActivity(intent);
                    owner.dismiss();
                    return;
                }
                break;
            case 0:
                // Clearing submitted lets a later message 99 open BalanceActivity again.
                owner.submitted = false;// 重置购物页面展示标识
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                    owner.dismiss();// 使购物页面消失
                }
                owner.dismiss();// 使商品规格页面消失
                // Senders of code 0 must put a String, or null, in msg.obj. Any other type throws
                // ClassCastException here.
                obj = (String) msg.obj;
                ToastUtil.showToast(owner.context, obj);
                break;
            case 88:
                // Unlike case 0, the dialog closes here only if the loading dialog was up, and
                // submitted is left unchanged.
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                    owner.dismiss();// 使购物页面消失
                }
                // Code 88 needs the same String in msg.obj as code 0.
                obj = (String) msg.obj;
                ToastUtil.showToast(owner.context, obj);
                break;
            case 99:// 数据请求完毕，进入下单界面
                // submitted stops a repeated 99 from opening BalanceActivity twice until case 0
                // resets it.
                if (!owner.submitted) {
                    Intent intent = new Intent(owner.context, BalanceActivity.class);
                    // The extras carry the dialog's specKey, goodsId and buyNum, plus fixed flags.
                    // Key names and value types must match what BalanceActivity reads, for example
                    // buy_goods_num is a boolean and threadFlag is an int.
                    intent.putExtra("is_buy_now", "1");
                    intent.putExtra("buy_goods_num", true);
                    intent.putExtra("cutStr", owner.specKey);
                    intent.putExtra("goods_id", owner.goodsId);
                    intent.putExtra("threadFlag", 1);
                    intent.putExtra("num", owner.buyNum);
                    owner.context.startActivity(intent);
                    owner.submitted = true;// 标识进入BalanceActivity

                    // The loading dialog is closed only if it exists and is showing. A 99 that
                    // arrives without one still opens BalanceActivity and dismisses the dialog.
                    if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                        owner.loadingDialog.dismiss();
                    }

                    owner.dismiss();
                }
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
