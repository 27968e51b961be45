/*
 * Bottom share sheet for a product. It inflates the share layout into a full-width, focusable
 * popup about a third of the screen tall that slides in with the AnimBottom style. It binds the
 * cancel text, the two share icons and the shared-content text view to public fields, so the
 * caller can attach click actions and fill in the content.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.GoodsInfoBean;
import com.zendeza.derivative.view.MyTextView;

public class ShareGoodsPopupWindow extends PopupWindow {

    public TextView sharedContentTextView;
    public GoodsInfoBean goodsInfo;
    public ImageView shareMomentsImageView;
    public ImageView shareWeixinImageView;
    public WebView webView;
    public MyTextView cancelTextView;
    public String shareUrl;

    public SharedPreferences preferences;
    public Context context;

    @SuppressWarnings("deprecation")
    public ShareGoodsPopupWindow(Context context, int screenHeight) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.good_detail_jump_layout_new, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is a third of screenHeight, by integer division, minus 5 pixels. For example,
        // 1920 gives 640 - 5 = 635.
        setHeight((screenHeight / 3) - 5);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.AnimBottom);
        // getDrawable(int) is the deprecated overload, which is why the constructor suppresses
        // deprecation warnings.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white));

        // The view lookups below cast by id, so the inflated layout must hold views of these types
        // under these ids.
        cancelTextView = (MyTextView) v.findViewById(R.id.cancle_method);
        shareMomentsImageView = (ImageView) v.findViewById(R.id.iv_share_py);
        shareWeixinImageView = (ImageView) v.findViewById(R.id.iv_pop_weixin);

        sharedContentTextView = (TextView) v.findViewById(R.id.tv_shared_content);

    }
}
