/*
 * Routes a refund or return request for one order row by the status text fixed at construction. A
 * paid order opens the refund screen with id, serial number and amount. A shipped order with one
 * goods item opens the return-goods screen with that item's details. With several items it opens
 * the order detail screen with order id and mix_supplier. Other statuses do nothing.
 */
package com.zendeza.derivative.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zendeza.derivative.activity.BackGoodsActivity;
import com.zendeza.derivative.activity.BackMoneyActivity;
import com.zendeza.derivative.activity.OrderDetailActivity;

/**
 * 申请退款/退货
 */
class OrderStatusClickListener implements View.OnClickListener{

    final MyOrderItemFragment.OrderAdapter holder;
    private final int position;
    /**
     * Matched by exact string equality against the two status labels, so any other value makes a
     * click a no-op.
     */
    private final String status;

    OrderStatusClickListener(MyOrderItemFragment.OrderAdapter holder, String status, int position) {
        this.holder = holder;
        this.status = status;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if("已付款".equals(status)){// 已付款,可以退款
            Intent intent = new Intent(holder.fragment.getActivity(),BackMoneyActivity.class);
            intent.putExtra("order_id", holder.orders.get(position).order_id);
            intent.putExtra("order_sn", holder.orders.get(position).order_sn);
            intent.putExtra("order_amount", holder.orders.get(position).order_amount);
            holder.fragment.startActivity(intent);

        }else if("已发货".equals(status)){// 已发货,可以退货
            // A null goods list skips both return paths. An empty list, size 0, also falls
            // through, because neither branch matches.
            if(holder.orders.get(position).goods!=null){
                int size = holder.orders.get(position).goods.size();
                if(1==size){
                    Intent intent = new Intent(holder.fragment.getActivity(),BackGoodsActivity.class);
                    intent.putExtra("order_id", holder.orders.get(position).order_id);
                    intent.putExtra("order_sn", holder.orders.get(position).order_sn);
                    intent.putExtra("goods_pay_price", holder.orders.get(position).goods.get(0).goods_pay_price);
                    intent.putExtra("goods_price", holder.orders.get(position).goods.get(0).goods_price);
                    intent.putExtra("goods_id", holder.orders.get(position).goods.get(0).goods_id);
                    intent.putExtra("rec_id", holder.orders.get(position).goods.get(0).rec_id);
                    intent.putExtra("goods_image", holder.orders.get(position).goods.get(0).goods_image);
                    intent.putExtra("goods_name", holder.orders.get(position).goods.get(0).goods_name);
                    intent.putExtra("goods_num", holder.orders.get(position).goods.get(0).goods_num);
                    holder.fragment.startActivity(intent);

                }else if(size>1){
                    Intent intent = new Intent(holder.fragment.getActivity(), OrderDetailActivity.class);
                    String order_id = holder.orders.get(position).order_id;
                    long mix_supplier = holder.orders.get(position).mix_supplier;
                    // mix_supplier is a long, so mix_supplier+"" is never empty; only a null or
                    // empty order id blocks the launch.
                    if(!TextUtils.isEmpty(order_id) && !TextUtils.isEmpty(mix_supplier+"")){
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("mix_supplier", mix_supplier);
                        holder.fragment.startActivity(intent);
                    }
                }

            }
        }
    }
}
