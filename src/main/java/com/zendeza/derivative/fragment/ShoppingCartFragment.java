/*
 * Builds the shopping-cart page. It inflates the cart layout and binds the title bar, the content,
 * empty and bottom layouts, and the total-price and settlement views. It then puts a ListView
 * backed by CheckableAdapter into the content layout. The fragment registers itself as the
 * settlement view's click listener. Its onClick switch has no cases, so that click has no effect.
 */
package com.zendeza.derivative.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.CheckableAdapter;

/**
 * 购物车
 */
@SuppressLint("NewApi")
public class ShoppingCartFragment extends Fragment implements View.OnClickListener {

    private View titleParent;
    private TextView titleTextView;
    private ImageView leftImageView, rightImageView;

    private LinearLayout contentLayout, emptyLayout;
    private RelativeLayout bottomLayout;
    private Button tradeButton; // 购买

    private CheckBox selectAllCheckBox;
    private TextView totalPriceTextView, settlementButton; // 总价，结算
    /**
     * itemCount has no value assigned to it.
     */
    private int itemCount;
    private CheckableAdapter adapter;
    /**
     * quantity starts at 1 and is not changed.
     */
    private int quantity = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing null as the parent means the container's layout parameters are not applied to
        // the root.
        View contentView = inflater.inflate(R.layout.activity_shopping_cart, null, false);
        /**
         * 第2步：绑定控件
         */
        titleParent = contentView.findViewById(R.id.activity_login_title_parent);
        titleTextView = (TextView) titleParent.findViewById(R.id.title_textview);
        leftImageView = (ImageView) titleParent.findViewById(R.id.left_imageview_id);
        rightImageView = (ImageView) titleParent.findViewById(R.id.right_imageview_id);

        emptyLayout = (LinearLayout) contentView.findViewById(R.id.activity_shopping_cart_content_null_linearlayout);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.activity_shopping_cart_content_linearlayout);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.activity_shopping_cart_buttom_linearlayout);

        tradeButton = (Button) contentView.findViewById(R.id.activity_shopping_cart_trade_button_id); // 购买

        totalPriceTextView = (TextView) contentView.findViewById(R.id.activity_shopping_cart_total_prices_textview);
        settlementButton = (TextView) contentView.findViewById(R.id.activity_shopping_cart_settlement_button); // 结算
        /**
         * 第3步：初始化数据
         */
        initCartList();
        /**
         * 第4步：注册监听器
         */
        settlementButton.setOnClickListener(this);

        return contentView;
    }

    /**
     * 设置标题并把购物车列表放进内容布局
     */
    private void initCartList() {
        // The title is set here rather than in the layout.
        titleTextView.setText("购物车");

        // The inflated root is cast to ListView just below, so listview_view must have a ListView
        // as its root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_view, null);
        // The adapter is built from the activity alone, with no cart data passed in.
        adapter = new CheckableAdapter(getActivity());
        ((ListView) view).setAdapter(adapter);
        // If the content layout is not found, the list is built but never added to the screen.
        if (contentLayout != null) {
            // Clearing first means each new view holds exactly one list, never stacked copies.
            contentLayout.removeAllViews(); // 移除全部
            contentLayout.addView(view); // 购买商品列表
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }
}
