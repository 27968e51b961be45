/*
 * Opens the ShareSDK one-key share screen for a text that carries a link. The link is cut out of
 * the text and used as the title, content and site URL.
 */
package com.zendeza.derivative.toolUtil;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zendeza.derivative.R;

public class ShareHelper {
    public static void showShare(Context context, String text) {
        text = text.trim();
        String[] splits = text.split("http");
        String newText = splits[0];
        String url = "http" + splits[1];
        ShareSDK.initSDK(context);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("优品家装");
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(text);
        oks.setImageUrl("http://cdn.example/app/app_icon.png");
        oks.setUrl(url);
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(context);
    }
}
