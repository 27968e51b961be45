/*
 * Shows one page at a time of the signed-in user's orders in a pull-to-refresh list, optionally
 * filtered by an order-state argument, and renders each order with its goods and the action
 * buttons that fit its state text. A load runs onCreateView or a refresh path, then loadData,
 * fetchOrders and buildOrderUrl, and request.send passes the response to a callback holding this
 * fragment; onLoadMore follows the same URL path with the next page. pageIndex, the orders list
 * and the refreshing/loadingMore flags are shared across these calls, and stopRefreshing resets
 * the flags. In select mode a row tap checks a single checkbox and hands a text summary to the
 * listener; otherwise it opens the order detail screen.
 */
package com.zendeza.derivative.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.HttpRequest;
import imageloader.ImageLoader;
import core.ViewInjector;
import request.Request.HttpMethod;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.OrderDetailActivity;
import com.zendeza.derivative.info.OrderListBean.Goods;
import com.zendeza.derivative.info.OrderListBean.Rows;
import com.zendeza.derivative.toolUtil.ListViewUtil;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.view.XListView;
import com.zendeza.derivative.view.indicator.TabPageIndicator;

import java.util.List;

/**
 * 订单列表
 */
public class MyOrderItemFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Replaced by a new HttpRequest each time buildOrderUrl runs; confirmReceive sends through
     * whichever instance was built last, so a list load must have happened before a receipt is
     * confirmed.
     */
    private HttpRequest request;
    /**
     * Compared with orders.size() in onLoadMore; when the two are equal no further page is
     * requested.
     */
    long totalCount;
    /**
     * Read once in onCreateView from the "app_data_store" preferences (empty string if absent) and
     * appended as-is to every request URL.
     */
    String sessionId;
    /**
     * Cleared in place by onRefresh and onResume before page 1 is requested again; onLoadMore
     * calls size() on it, so it must be non-null before a load-more gesture.
     */
    List<Rows> orders;
    OrderAdapter orderAdapter;
    private Dialog loadingDialog;

    public XListView listView;
    // 页面数据为空时显示
    public LinearLayout emptyOrderLayout;
    /**
     * One-based page number sent as nowPage; the refresh paths reset it to 1 and only onLoadMore
     * increments it.
     */
    int pageIndex = 1;// 第几页
    /**
     * Supplied through setDialog; loadData shows it only for loads that are not pull gestures, and
     * onResume dismisses it before reloading.
     */
    Dialog dialog;
    private TabPageIndicator tabIndicator;


    /**
     * 是否为选择模式
     */
    private String selectMode = "-1";

    // 选中的position
    public int selectedPosition = -1;
    /**
     * The checkbox checked by the last selection, so the next tap can uncheck it and only one row
     * looks selected; getView restores checked state from selectedPosition when rows are recycled.
     */
    private CheckBox selectedBox;

    /**
     * Only MODE_SELECT is ever compared, so MODE_NORMAL and the default "-1" both give normal
     * behaviour (buttons shown, tap opens details).
     */
    public static final String MODE_NORMAL = "0", MODE_SELECT = "1";

    private Bundle arguments;
    /**
     * Taken from the "arg" argument: "10", "20", "30" or "40" add a state filter to the request,
     * and any other value, including empty, requests every order.
     */
    private String orderState;

    /**
     * 返回所选订单的摘要
     */
    public interface OnOrderSelectedListener {
        /**
         * The summary is the text getView stores as the tag of the refund text view: order number
         * line, a newline, then the goods-count/shipping line followed by the total.
         */
        public void onOrderSelected(String orderSummary);
    }

    /**
     * May stay null; onItemClick checks it before reporting a selection.
     */
    public OnOrderSelectedListener listener;
    /*
     * 分页 每页条数
     */
    private int pageSize = 5;
    /**
     * Set by onRefresh, refresh and onLoadMore and cleared by stopRefreshing; while either is true
     * loadData does not show the blocking dialog, because the list's own header or footer shows
     * progress.
     */
    private boolean refreshing = false, loadingMore = false;

    /**
     * While true, every onResume with a non-null orders list discards the list and reloads page 1.
     */
    public boolean needRefresh = false; // 是否重新加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain an XListView with id lv_order_list and a LinearLayout with id
        // ll_no_order, because both are cast directly.
        View root = inflater.inflate(R.layout.fragment_my_order_item, container, false);
        listView = (XListView) root.findViewById(R.id.lv_order_list);
        emptyOrderLayout = (LinearLayout) root.findViewById(R.id.ll_no_order);

        // Both gestures are enabled and routed to this fragment's onRefresh and onLoadMore, and
        // row taps to onItemClick.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // The fragment must be created with an arguments bundle; without one getString would be
        // called on null and creation would throw.
        arguments = getArguments();
        orderState = arguments.getString("arg");
        LogUtil.logInfo("OrderItem", orderState);
        sessionId = getActivity().getSharedPreferences("app_data_store", Context.MODE_PRIVATE)
                .getString("session_Id", "");

        // Neither the list nor the empty-state layout is visible until a response has been
        // handled.
        emptyOrderLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        pageIndex = 1;
        // The first load starts here; the blocking dialog appears only if setDialog was called
        // before the view was created.
        loadData();

        return root;
    }

    // 加载数据
    public void loadData() {
        // Pull-to-refresh and load-more already show an indicator in the list, so the dialog is
        // shown only when neither flag is set; the fetch itself runs in every case.
        if (!loadingMore && !refreshing) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                LogUtil.logInfo("showDialog1", "显示对话框");
            }
        }
        fetchOrders();
    }

    /**
     * Builds the URL for the current pageIndex and orderState and sends a GET; OrderListCallback
     * receives this fragment so it can handle the first-page result.
     */
    public void fetchOrders() {
        String url = buildOrderUrl();
        LogUtil.logInfo("showDialog", "加载数据" + orderState);
        request.send(HttpMethod.GET, url, new OrderListCallback(this));
    }

    /**
     * Besides returning the URL this creates a fresh HttpRequest with cache expiry 0 in request,
     * which fetchOrders, onLoadMore and confirmReceive then use; for example sessionId "abc",
     * pageIndex 2 and orderState "40" give the query
     * app_sessionid=abc&apage=5&nowPage=2&orderState=40&assessState=0.
     */
    private String buildOrderUrl() {
        request = new HttpRequest();
        request.setCacheExpiry(0L);
        String url = "https://mapi.shop.example/trade/order/myList.do?app_sessionid=" + sessionId + "&apage=" + pageSize + "&nowPage=" + pageIndex;
        LogUtil.logInfo("OrderItem", "**"+ orderState + "");
        // The else-if chain below has no braces and belongs to this if: an empty state adds no
        // filter, and a null state passes this check but matches no branch, so it also adds no
        // filter.
        if (!"".equals(orderState))
            if ("10".equals(orderState)) {
                url += "&orderState=" + "10";
            } else if ("20".equals(orderState)) {
                url += "&orderState=" + "20";
            } else if ("30".equals(orderState)) {
                url += "&orderState=" + "30";
            } else if ("40".equals(orderState)) {
                // State "40" also adds assessState=0, the only filter that sends two parameters.
                url += "&orderState=" + "40" + "&assessState=" + "0";
            }
        return url;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // With a null or empty list the pull gesture starts no request and refreshing stays false.
        if (orders != null && orders.size() > 0) {
            orders.clear();
            pageIndex = 1;
            refreshing = true;
            loadData();
        }
    }

    /**
     * Same reload as onRefresh but unconditional and without clearing orders, so the callback
     * receiving page 1 sees the old rows still in the list.
     */
    public void refresh() {
        pageIndex = 1;
        refreshing = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Set before the end-of-data check so that stopRefreshing, called on either path, stops
        // the footer animation.
        loadingMore = true;

        long totle = totalCount;
        int pageCount = (int) (totle % pageSize == 0 ? totle / pageSize : totle / pageSize + 1);

        // With totalCount 12 and pageSize 5, holding 10 orders raises pageIndex from 2 to 3 and
        // requests nowPage=3; once 12 are held the toast "没有更多了" (no more) is shown instead.
        if (orders.size() == totalCount) {
            ToastUtil.showToast(getActivity(), "没有更多了");
            stopRefreshing();
        } else {
            pageIndex++;
            LogUtil.logInfo("now_page", "当前页：" + pageIndex);
            // Called after pageIndex++ so the URL carries the next page; it also replaces request,
            // which is then used to send.
            String url = buildOrderUrl();
            // LoadMoreCallback receives this fragment so it can handle the appended page.
            request.send(HttpMethod.GET, url, new LoadMoreCallback(this));
        }
    }

    // 各种点击---------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MODE_SELECT.equals(selectMode)) {
            // Unchecks the previously selected row's box so at most one stays checked.
            if (selectedBox != null) {
                selectedBox.setChecked(false);
            }
            CheckBox cb_order = (CheckBox) view.findViewById(R.id.cb_order);
            TextView tv_yishenq = (TextView) view.findViewById(R.id.tv_yishenq);
            cb_order.setChecked(true);
            // The order's summary (number, shipping and total) is read from the tag on the refund
            // text view and the position from the checkbox tag, which getView sets to the row index.
            String orderSummary = (String) tv_yishenq.getTag();
            LogUtil.logInfo("im_order", orderSummary);
            // getView sets the checkbox tag to the row position; keeping it in selectedPosition
            // lets recycled rows restore the check.
            selectedPosition = (Integer) cb_order.getTag();
            selectedBox = cb_order;
            if (listener != null) {
                listener.onOrderSelected(orderSummary);
            }
        } else {
            LogUtil.logInfo("xxoo", "位置：" + (position - 1));

            TextView tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
            // Taps on rows without an order-number view are ignored.
            if (tvOrderNo != null) {
                // The Rows object comes from the tag set in getView, so the tapped order is found
                // without translating position into a list index.
                Rows order = (Rows) tvOrderNo.getTag();
                LogUtil.logInfo("xxoo", "总价：" + order.order_amount);
                String orderId = order.order_id; // 订单id
                long isComplex = order.mix_supplier;

                // A long concatenated to "" is never empty, so in practice only a non-empty order
                // id decides whether the detail screen opens.
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty("" + isComplex)) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("mix_supplier", isComplex);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * 订单列表adapter
     */
    class OrderAdapter extends BaseAdapter {
        final MyOrderItemFragment fragment = MyOrderItemFragment.this;

        private Context context;
        /**
         * The list this adapter reads for counts and rows; getView indexes it directly by
         * position.
         */
        List<Rows> orders;

        public OrderAdapter(Context context, List<Rows> orders) {
            this.context = context;
            this.orders = orders;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder = null;
            // Standard holder pattern: a new row is inflated and its views injected once, and
            // recycled rows reuse the holder stored in the view tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.lv_order_item, null);
                holder = new OrderViewHolder();
                ViewInjector.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            // 选择模式
            if (MODE_SELECT.equals(selectMode)) {
                // 隐藏按钮
                holder.buttonLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }

            // Row fields read once here; state_text picks the button set below and lock_state
            // decides the refund display.
            long mix_supplier = orders.get(position).mix_supplier;
            String state_text = orders.get(position).state_text;
            String evaluation_state = orders.get(position).evaluation_state;
            String is_virtual = orders.get(position).is_virtual; // 是否虚拟 1
            String lock_state = orders.get(position).lock_state;
            LogUtil.logInfo("OrderItem", state_text);
            // 底部按钮开始-----------------------------------------------------------------

            if ("未付款".equals(state_text)) {
                // Unpaid ("未付款"): only pay and cancel are shown.
                holder.delButton.setVisibility(View.GONE);
                holder.logisticsButton.setVisibility(View.GONE);
                holder.urgeButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.appraiseButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.returnButton.setVisibility(View.GONE);
                holder.refundText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            } else if ("已发货".equals(state_text)) {
                holder.delButton.setVisibility(View.GONE);
                // mix_supplier of 1 hides logistics whatever the virtual flag; otherwise logistics
                // is shown only when is_virtual is "0", and the same rule is repeated for received
                // and completed orders.
                if (1 == (mix_supplier)) {
                    holder.logisticsButton.setVisibility(View.GONE);
                } else {
                    // 虚拟不可查看物流信息
                    if ("0".equals(is_virtual)) {
                        holder.logisticsButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.logisticsButton.setVisibility(View.GONE);
                    }
                }
                holder.urgeButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.appraiseButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                // Made visible first so that showRefundState can hide it again when the order is
                // already locked for a refund.
                holder.returnButton.setVisibility(View.VISIBLE);
                holder.refundText.setVisibility(View.GONE);
                // 退货退款
                showRefundState(position, holder, lock_state, state_text);
                holder.divider.setVisibility(View.VISIBLE);
            } else if ("已收货".equals(state_text)) {
                holder.delButton.setVisibility(View.GONE);
                if (1 == (mix_supplier)) {
                    holder.logisticsButton.setVisibility(View.GONE);
                } else {
                    if ("0".equals(is_virtual)) {
                        holder.logisticsButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.logisticsButton.setVisibility(View.GONE);
                    }
                }
                holder.urgeButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.appraiseButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.returnButton.setVisibility(View.VISIBLE);
                holder.refundText.setVisibility(View.GONE);
                // 退货退款
                showRefundState(position, holder, lock_state, state_text);
                holder.divider.setVisibility(View.VISIBLE);
            } else if ("已付款".equals(state_text)) {
                // Paid ("已付款"): urge shipment and return are shown, and showRefundState may swap
                // the return button for the refund text.
                holder.delButton.setVisibility(View.GONE);
                holder.logisticsButton.setVisibility(View.GONE);
                holder.urgeButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.appraiseButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.returnButton.setVisibility(View.VISIBLE);
                holder.refundText.setVisibility(View.GONE);
                // 退款退货
                showRefundState(position, holder, lock_state, state_text);
                holder.divider.setVisibility(View.VISIBLE);
            } else if ("已完成".equals(state_text)) {
                // Completed ("已完成"): when evaluation_state is "0" the appraise button (and
                // possibly logistics) is shown, otherwise every button and the divider are hidden.
                holder.delButton.setVisibility(View.GONE);
                holder.urgeButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                // evaluation_state
                if ("0".equals(evaluation_state)) {
                    if (1 == (mix_supplier)) {
                        holder.logisticsButton.setVisibility(View.GONE);
                    } else {
                        if ("0".equals(is_virtual)) {
                            holder.logisticsButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.logisticsButton.setVisibility(View.GONE);
                        }
                    }
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.returnButton.setVisibility(View.GONE);
                    holder.refundText.setVisibility(View.GONE);

                    holder.appraiseButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.returnButton.setVisibility(View.GONE);
                    holder.refundText.setVisibility(View.GONE);
                    holder.appraiseButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                }
            } else if ("已取消".equals(state_text)) {
                // Cancelled ("已取消"): every action button, the refund text and the divider are
                // hidden.
                holder.delButton.setVisibility(View.GONE);
                holder.logisticsButton.setVisibility(View.GONE);
                holder.urgeButton.setVisibility(View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.appraiseButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.returnButton.setVisibility(View.GONE);
                holder.refundText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            // ---------------------------------------------------结束

            holder.orderNoText.setText("订单号:" + orders.get(position).order_sn);
            // 未评价＝完成状态下，仍然不能退货
            if ("0".equals(evaluation_state) && "已完成".equals(state_text)) {
                // A completed order with evaluation_state "0" is labelled "未评价" (not yet
                // evaluated) instead of its state text.
                holder.statusText.setText("未评价");
            } else {
                holder.statusText.setText(state_text);
            }

            if (orders.get(position).goods != null) {
                LogUtil.logInfo("ooxx", "fu::" + orders.get(position).goods.size());
                // A new GoodsAdapter, each with its own ImageLoader, is created every time a row
                // is bound.
                GoodsAdapter adapter = new GoodsAdapter(orders.get(position).goods, context);
                holder.goodsList.setAdapter(adapter);
                // The line ends with "实付:¥" and the amount is in totalText, so a summary built
                // below reads like "订单号:123\n共2件商品  运费:¥0  实付:¥99".
                holder.shippingText.setText("共" + orders.get(position).goods.size() + "件商品  运费:¥"
                        + orders.get(position).shipping_fee + "  实付:¥");
            }
            // Runs after the nested adapter is set so the goods list is sized for the goods just
            // bound.
            ListViewUtil.setListViewHeight(holder.goodsList);
            // The nested goods list is made non-clickable, non-focusable and disabled so it does
            // not react to taps on its goods.
            holder.goodsList.setClickable(false);
            holder.goodsList.setPressed(false);
            holder.goodsList.setFocusable(false);
            holder.goodsList.setEnabled(false);
            holder.totalText.setText(orders.get(position).order_amount);
            // onItemClick reads this tag to find the order to open.
            holder.orderNoText.setTag(orders.get(position));
            // 退货退货
            holder.returnButton.setOnClickListener(new OrderStatusClickListener(this, state_text, position));
            // 取消订单
            holder.cancelButton.setOnClickListener(new CancelOrderClickListener(this, position));
            // 立即支付
            holder.payButton.setOnClickListener(new PayOrderClickListener(this, position));
            // 评价订单
            holder.appraiseButton.setOnClickListener(new EvaluateOrderClickListener(this, position));
            // 确认收货
            holder.confirmButton.setOnClickListener(new ConfirmReceiptClickListener2(this, position));
            // 删除订单（隐藏）
            holder.delButton.setOnClickListener(new DeleteOrderClickListener(this, position));
            // 查看物流
            holder.logisticsButton.setOnClickListener(new ViewLogisticsClickListener(this, position));
            // 提醒发货
            holder.urgeButton.setOnClickListener(new RemindShipmentClickListener(this, position));

            // Only the tag of the refund text is used; any click listener left from an earlier
            // bind is removed.
            holder.refundText.setOnClickListener(null);
            // The summary passed to OnOrderSelectedListener: the order number text, a newline,
            // then the shipping line and total joined without a separator.
            holder.refundText.setTag(holder.orderNoText.getText().toString() + "\n"
                    + holder.shippingText.getText().toString() + holder.totalText.getText().toString());
            // onItemClick reads this tag into selectedPosition.
            holder.checkBox.setTag(position);
            // Recycled rows carry the previous row's checkbox state, so the check is set or
            // cleared from selectedPosition on every bind.
            if (position == selectedPosition) {
                LogUtil.logInfo("im_order", "---selePosi---" + selectedPosition);
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            return convertView;
        }

        /**
         * 退货退款状态处理
         */
        private void showRefundState(int position, OrderViewHolder holder, String lock_state, String state_text) {
            // lock_state must be a decimal integer string; null or non-numeric text makes parseInt
            // throw NumberFormatException and the row is not bound.
            if (Integer.valueOf(Integer.parseInt(lock_state)) > 0) {
                // 锁定类型>0已经显示已退款
                if ("已付款".equals(state_text)) {
                    // A locked paid order shows "已申请退款" (refund requested) in place of the return
                    // and urge buttons.
                    holder.returnButton.setVisibility(View.GONE);
                    holder.refundText.setText("已申请退款");
                    holder.refundText.setVisibility(View.VISIBLE);
                    holder.urgeButton.setVisibility(View.GONE);
                } else {// 已收货、已发货
                    // Requires goods to be non-null: one item shows "已申请退货/退款", several items hide
                    // both the button and the text, and zero items leaves visibility as the caller
                    // set it.
                    int shopSize = orders.get(position).goods.size();
                    if (1 == shopSize) {
                        holder.returnButton.setVisibility(View.GONE);
                        holder.refundText.setText("已申请退货/退款");
                        holder.refundText.setVisibility(View.VISIBLE);
                    } else if (shopSize > 1) {
                        // 如果是多个商品，隐藏退货按钮
                        holder.returnButton.setVisibility(View.GONE);
                        holder.refundText.setVisibility(View.GONE);
                    }

                }
            } else {
                // 锁定类型：0没有锁定,显示退货按钮
                holder.returnButton.setVisibility(View.VISIBLE);
                // Unlocked (0 or negative) always shows the return button and hides the refund
                // text.
                holder.refundText.setVisibility(View.GONE);
            }
        }

        class OrderViewHolder {
            @ViewInject(R.id.cb_order)
            private CheckBox checkBox;
            @ViewInject(R.id.tv_order_no)
            private TextView orderNoText;
            @ViewInject(R.id.tv_order_status)
            private TextView statusText;
            @ViewInject(R.id.lv_order_item_list)
            private ListView goodsList;
            @ViewInject(R.id.tv_total_price)
            private TextView totalText;
            @ViewInject(R.id.tv_order_num_shipping)
            private TextView shippingText;
            @ViewInject(R.id.bt_del_order)
            private Button delButton;
            @ViewInject(R.id.bt_cancel_order)
            private Button cancelButton;
            @ViewInject(R.id.bt_order_return)
            private Button returnButton;
            @ViewInject(R.id.bt_see_logistics)
            private Button logisticsButton;
            @ViewInject(R.id.bt_urge_order)
            private Button urgeButton;
            @ViewInject(R.id.bt_now_pay)
            private Button payButton;
            @ViewInject(R.id.bt_confirm_get)
            private Button confirmButton;
            @ViewInject(R.id.bt_appraise_order)
            private Button appraiseButton;
            @ViewInject(R.id.view_fenge)
            private View divider;
            @ViewInject(R.id.tv_yishenq)
            private TextView refundText; // 显示已经申请退货退款
            @ViewInject(R.id.rl_bts)
            private RelativeLayout buttonLayout; // 按钮部分的布局

        }
    }

    /**
     * 购买的商品adapter
     */
    class GoodsAdapter extends BaseAdapter {

        /**
         * One loader per GoodsAdapter, created in the constructor and used by getView for each
         * goods image.
         */
        private ImageLoader imageLoader;
        private List<Goods> goods;
        private Context context;

        public GoodsAdapter(List<Goods> goods, Context context) {
            super();
            this.goods = goods;
            this.context = context;
            // With external storage mounted images are cached under the app's external cache
            // directory in "imgCache/"; otherwise the loader's single-argument constructor is
            // used.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 路径：包名/cache/imgCache/
                String filePath = context.getExternalCacheDir().getAbsolutePath() + "/imgCache/";
                imageLoader = new ImageLoader(context, filePath);
            } else {
                imageLoader = new ImageLoader(context);
            }
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            if (convertView == null) {
                holder = new GoodsViewHolder();
                convertView = View.inflate(context, R.layout.lv_order_item_item, null);
                ViewInjector.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }

            // have_gift 1 shows the gift tag; 0 and any other value hide it.
            if (0 == goods.get(position).have_gift) {
                // 没有赠品
                holder.giftTag.setVisibility(View.GONE);

            } else if (1 == (goods.get(position).have_gift)) {
                // 有赠品
                holder.giftTag.setVisibility(View.VISIBLE);
            } else {
                holder.giftTag.setVisibility(View.GONE);

            }

            // The image is requested at 82 by 82 with goods_image appended as-is to the path
            // parameter.
            imageLoader.display(holder.image, "http://img.shop.example/chk.php?width=82&height=82&decode=1&path=" + goods.get(position).goods_image);

            holder.titleText.setText(goods.get(position).goods_name);

            holder.sizeText.setText("规格：" + goods.get(position).goods_name);

            holder.priceText.setText("¥" + goods.get(position).goods_price);
            holder.numText.setText("x" + goods.get(position).goods_num);

            return convertView;
        }

        class GoodsViewHolder {
            @ViewInject(R.id.iv_order_item_title)
            private ImageView image;
            @ViewInject(R.id.tv_order_item_title)
            private TextView titleText;
            @ViewInject(R.id.tv_order_item_size)
            private TextView sizeText;
            @ViewInject(R.id.tv_good_single_price)
            private TextView priceText;
            @ViewInject(R.id.tv_is_has_zeng)
            private TextView giftTag;
            @ViewInject(R.id.tv_good_num)
            private TextView numText;
        }
    }

    // -------------------------------------------------------------

    final void stopRefreshing() {
        // Each flag is checked on its own, so only the indicator of the gesture in progress is
        // stopped and its flag cleared.
        if (refreshing) {
            listView.stopRefresh();
            refreshing = false;
        }

        if (loadingMore) {
            listView.stopLoadMore();
            loadingMore = false;
        }
    }

    /**
     * Creates the progress dialog on first use and reuses the same instance on later calls,
     * showing it each time.
     */
    private void showLoading() {
        // 显示加载进度
        LogUtil.logInfo("showDialog", "显示对话框" + orderState);
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createProgressDialog(this.getActivity(), "数据加载中...");
            loadingDialog.show();
        } else if (loadingDialog.isShowing()) {
        }

        loadingDialog.show();
        LogUtil.logInfo("showDialog", loadingDialog.toString() + orderState);
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void dismissLoading() {
        // 隐藏加载进度
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 确认收货dialog*-----------------------------
    final void showConfirmGetDialog(final String orderId) {
        // A new full-screen dialog is built on each call; both listeners receive it so they can
        // close it, and the confirm listener also receives orderId.
        final Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialog);

        View inflate = View.inflate(getActivity(), R.layout.view_confirm_get, null);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new CancelReceiptClickListener(this, dialog));
        tv_confirm.setOnClickListener(new ConfirmReceiptClickListener(this, orderId, dialog));

        dialog.addContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        dialog.show();
    }

    @Override
    public void onResume() {
        // Reloads only when needRefresh is set and a list exists; the external dialog is dismissed
        // first, and loadData shows it again for this reload since no gesture flag is set.
        if (needRefresh) {
            if (orders != null) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                orders.clear();
                // The adapter is told about the cleared list before the reference is dropped, so
                // it no longer draws the removed rows, and the list is hidden with INVISIBLE until
                // new data arrives.
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.INVISIBLE);
                }
                // Page 1 is requested again and orderAdapter is nulled before the load starts.
                pageIndex = 1;
                orderAdapter = null;
                loadData();
                LogUtil.logInfo("showDialog", "onResume().initData");
            }
        }
        // The superclass call runs after the reload has been started.
        super.onResume();
    }

    public TabPageIndicator getTabIndicator() {
        return tabIndicator;
    }

    public void setTabIndicator(TabPageIndicator tabIndicator) {
        this.tabIndicator = tabIndicator;
    }

    // 显示拨号对话框
    private void showCallDialog(final String phone) {
        // A new full-screen dialog showing the number; the confirm listener receives the number
        // and the dialog, and the cancel listener only the dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        View inflate = View.inflate(getActivity(), R.layout.view_call, null);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        TextView tvPhone = (TextView) inflate.findViewById(R.id.tv_phone);

        tvPhone.setText(phone);

        tvCancel.setOnClickListener(new CancelCallClickListener(this, dialog));
        tvConfirm.setOnClickListener(new CallClickListener(this, phone, dialog));
        dialog.addContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    // 确认收货
    final void confirmReceive(final String orderId) {
        // orderId and sessionId are appended to the query string as-is.
        String paramsString = "?app_sessionid=" + sessionId + "&id=" + orderId;
        // Reuses request from the last buildOrderUrl call; ConfirmReceiptCallback receives this
        // fragment and orderId to handle the result.
        request.send(HttpMethod.GET, "https://mapi.shop.example/trade/order/receiveMy.do" + paramsString, new ConfirmReceiptCallback(this, orderId));
    }

    public void setListener(OnOrderSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(String selectMode) {
        // getView and onItemClick read the mode on every bind and tap, so rows already on screen
        // keep their old layout until they are bound again.
        this.selectMode = selectMode;
    }
}
