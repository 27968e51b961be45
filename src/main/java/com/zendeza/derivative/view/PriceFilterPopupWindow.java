/*
 * Shows a two-level filter popup: a main list of option names and a second list of values for the
 * selected option. A price range header with two fields and a confirm button is attached to the
 * second list only for option 0. The values for option n come from the comma-separated attr_value
 * string at index n of attrValues, with an "all" entry put first. The constructor inflates the
 * views and selects option 0. Clicking a main entry loads that option's values and marks it
 * selected.
 */
package com.zendeza.derivative.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendeza.derivative.R;
import com.zendeza.derivative.adapter.GoodPriceAdapter;
import com.zendeza.derivative.adapter.StringListAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 筛选 popupWindow 基于 PopupWindow
 * 
 */
public class PriceFilterPopupWindow extends PopupWindow implements OnItemClickListener
{
    private static final String LOG_TAG = PriceFilterPopupWindow.class.getName();// 使用于Android Logcat
                                                                                 // debug日志
    private View listContainer;// 替换view的listview部分
    private MyListView screenList;// 一级listview
    public ListView filterList;// 二级listview
    private Context context;// 获取属性需要
    public EditText lowPriceEdit;
    public EditText highPriceEdit;
    private View priceSectionView;
    public Button confirmButton;
    private StringListAdapter mainAdapter; // 主选项的adapter
    private String[] options;// 主选项数组
    public JSONArray attrValues;// 二级选项值
    public GoodPriceAdapter headerAdapter;// 二级选项的adapter
    /**
     * Height given by the caller. The popup's own height is derived from it in initViews.
     */
    private int height;

    /**
     * options, attrValues and height are assigned before initViews because it reads all three.
     */
    public PriceFilterPopupWindow(Activity context, String[] options, JSONArray attrValues, int height)
    {
        super(context);
        this.context = context;
        this.options = options;
        this.attrValues = attrValues;
        this.height = height;
        initViews();
    }

    /**
     * Only replaces the two fields. The main adapter keeps the options array it was built with,
     * and the new attrValues are read on the next loadOptions call.
     */
    public void setOptions(String[] options, JSONArray attrValues)
    {
        this.options = options;
        this.attrValues = attrValues;

    }

    /**
     * 初始化视图
     * 
     */
    private void initViews()
    {
        LayoutInflater systemService = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        listContainer = systemService.inflate(R.layout.popup_window_screen,null);
        screenList = (MyListView) listContainer
                .findViewById(R.id.popup_window_screen_mylist_view);
        filterList = (ListView) listContainer
                .findViewById(R.id.popup_window_screen_listview_content);

        // 加载header
        priceSectionView = systemService.inflate(R.layout.price_section_view, null);
        lowPriceEdit = (EditText) priceSectionView
                .findViewById(R.id.price_section_view_lowprice_edit);
        highPriceEdit = (EditText) priceSectionView
                .findViewById(R.id.price_section_view_heightprice_edit);
        lowPriceEdit.setHorizontallyScrolling(true);
        highPriceEdit.setHapticFeedbackEnabled(true);

        confirmButton = (Button) priceSectionView
                .findViewById(R.id.price_section_view_affirm_button);

        mainAdapter = new StringListAdapter(context, options);
        screenList.setAdapter(mainAdapter);
        screenList.setOnItemClickListener(this);

        // 加载popupWindow，设置参数
        this.setContentView(listContainer);
        this.setWidth(LayoutParams.MATCH_PARENT);
        // Integer division is used: a height of 1920 gives 1920 / 2 - 200 = 760 pixels.
        this.setHeight(height / 2 - 200);
        this.setFocusable(true);
        // Setting a background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.app_bg));
        // 设置点击popupwindow背景隐藏视图
        this.setOutsideTouchable(true);
        // scrollToPosition ends by calling loadOptions, so the popup opens on option 0's values
        // with the price header.
        scrollToPosition(0);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        // Both branches show both lists. Position 0 goes through scrollToPosition, which also
        // loads the values. Other positions load their values without scrolling.
        if (position == 0)
        {
            filterList.setVisibility(View.VISIBLE);
            screenList.setVisibility(View.VISIBLE);
            scrollToPosition(position);
        }
        else
        {
            filterList.setVisibility(View.VISIBLE);
            screenList.setVisibility(View.VISIBLE);
            loadOptions(position);
        }
        // 设置被点击的选项
        mainAdapter.setSelectedPosition(position);
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * 获取二级选项
     * 
     * @param position
     *            属性编号
     */
    public void loadOptions(int position)
    {
        // position must index an object in attrValues that has an attr_value string. A
        // JSONException is only printed.
        String values = null;
        try
        {
            // An attr_value of "S,M,L" becomes "全部,S,M,L", which splits into four entries with the
            // "all" entry first.
            values = "全部," + attrValues.getJSONObject(position).getString("attr_value");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String[] str = values.split(",");
        // 填充二级listAdapter
        if (headerAdapter == null)
            headerAdapter = new GoodPriceAdapter(context, str);
        // Clearing the adapter first and setting it again last lets the header be added before an
        // adapter is set, which older platform versions require. Removing the header first means
        // it is never added twice.
        filterList.setAdapter(null);
        filterList.removeHeaderView(priceSectionView);

        // 价格区域只在第一个选项显示
        if (position == 0)
            filterList.addHeaderView(priceSectionView);
        filterList.setAdapter(headerAdapter);

    }

    /**
     * 滚动到指定位置
     * 
     */
    @SuppressLint("NewApi")
    public void scrollToPosition(int position)
    {
        // Chooses by API level. Level 21 and up jumps at once, levels 11 to 20 scroll smoothly
        // over 500 ms, levels 8 to 10 work out a smooth-scroll target, and older levels call
        // setSelection.
        if (Build.VERSION.SDK_INT >= 21)
        {
            screenList.setSelectionFromTop(position, 0);
        }
        else if (Build.VERSION.SDK_INT >= 11)
        {
            screenList.smoothScrollToPositionFromTop(position, 0, 500);
        }
        else if (Build.VERSION.SDK_INT >= 8)
        {
            int first = screenList.getFirstVisiblePosition();
            int last = screenList.getLastVisiblePosition();
            Log.i(LOG_TAG, " firstVisible " + first + " lastVisible " + last + "  position "
                    + position);
            // With first 0, last 5 and position 3, the target is 5 + 3 - 0 = 8. With first 2, last
            // 7 and position 4, it is 7 + 4 - 2 - 1 = 8. A position above the first visible item
            // is scrolled to directly.
            if (position < first)
            {
                screenList.smoothScrollToPosition(position);
            }
            else
            {
                if (first == 0)
                {
                    screenList.smoothScrollToPosition(last + position - first);
                }
                else
                {
                    screenList.smoothScrollToPosition(last + position - first - 1);
                }
            }
        }
        else
        {
            screenList.setSelection(position);
        }
        // Values are loaded after the scroll request, whichever branch ran.
        loadOptions(position);
    }
}
