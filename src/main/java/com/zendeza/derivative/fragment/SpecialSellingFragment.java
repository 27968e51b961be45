/*
 * Builds the special-sale page. It inflates its layout into rootView, binds the shared title-bar
 * views from it and sets the title text. The fragment implements a click listener but registers it
 * nowhere, and its onClick is empty.
 */
package com.zendeza.derivative.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;

/**
 * 特卖
 */
@SuppressLint("NewApi")
public class SpecialSellingFragment extends Fragment implements View.OnClickListener {

    /**
     * 标题栏
     */
    private View titleParent;
    private TextView titleTextView;
    private ImageView leftImageView, rightImageView;
    /**
     * Kept as a field so bindViews can search it without a parameter.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before bindViews, which reads it.
        rootView = inflater.inflate(R.layout.activity_special_selling, null, false);
        /**
         * 第2步：绑定控件
         */
        bindViews();
        /**
         * 第3步：初始化数据
         */
        setTitle();

        return rootView;
    }

    /**
     * The other views are searched within the title parent.
     */
    private void bindViews() {
        titleParent = rootView.findViewById(R.id.activity_login_title_parent);
        titleTextView = (TextView) titleParent.findViewById(R.id.title_textview);
        leftImageView = (ImageView) titleParent.findViewById(R.id.left_imageview_id);
        rightImageView = (ImageView) titleParent.findViewById(R.id.right_imageview_id);
    }

    /**
     * This needs bindViews to have run first, or titleTextView is null.
     */
    private void setTitle() {
        titleTextView.setText("特卖");
    }


    @Override
    public void onClick(View v) {

    }
}
