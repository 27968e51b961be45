/*
 * Full-width, focusable popup that inflates the goods evaluation layout and exposes its list view
 * and left image for the caller to fill and wire up. Its height is screenHeight minus top, so it
 * covers the screen below that offset. For example, screenHeight 1920 and top 200 give 1720
 * pixels. It opens with the AnimRight animation style.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.GoodsInfoBean;

import java.util.List;

public class EvaluationPopupWindow extends PopupWindow {

    public Context context;
    public ListView evaluationListView;
    public String tag;
    public ImageView leftImageView;
    public List<List<String>> evaluationList;
    public ImageView closeImageView;
    public GoodsInfoBean goodsInfo;

    @SuppressWarnings("deprecation")
    public EvaluationPopupWindow(Context context, List<List<String>> evaluationList, int top, int statusHeight, int screenHeight) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.good_evaluation_xml, null);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(screenHeight - top);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.AnimRight);
        // getDrawable(int) is the deprecated overload, which is why the constructor suppresses
        // deprecation warnings.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
        evaluationListView = (ListView) v.findViewById(R.id.lv_evaluation);
        leftImageView = (ImageView) v.findViewById(R.id.left_imageview_id);
    }
}
