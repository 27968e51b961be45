/*
 * Applies cart results to a CartPage's views, chosen by msg.what. Code 1 picks between the
 * empty-cart layout and the list, 7 follows a single deletion, 8 and 90 rewrite the total and
 * checkout count, 108 shows an error text, and 0 and 78 only close the loading dialog. The data
 * shown is read from the page's fields, not from the message.
 */
package app.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.dialog.ToastUtil;

/**
 * Built with the no-argument Handler constructor, so it runs on the Looper of the creating thread;
 * since it touches views, that must be the UI thread.
 */
class CartHandler extends Handler {

	final CartPage page;

	CartHandler(CartPage cartPage) {
		this.page = cartPage;
	
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (this.page.loadingDialog != null && this.page.loadingDialog.isShowing()) {
				this.page.loadingDialog.dismiss();
			}
			break;
		case 1:// 展示购物车列表
			// An empty list hides the list, the bottom bar and the mixed-supplier tip, and turns
			// the shop button into a link back to the home fragment.
			if(this.page.goodsList .size()== 0){
				if (this.page.loadingDialog != null && this.page.loadingDialog.isShowing()) {
					this.page.loadingDialog.dismiss();
				}
				this.page.mixSupplierView.setVisibility(View.GONE);
				this.page.emptyLayout.setVisibility(View.VISIBLE);
				this.page.listView.setVisibility(View.GONE);
				this.page.bottomLayout.setVisibility(View.GONE);
				this.page.shopButton.setOnClickListener(new HomeRetryClickListener(this));
			}else{
				if (this.page.loadingDialog != null && this.page.loadingDialog.isShowing()) {
					this.page.loadingDialog.dismiss();
				}
				// A mixSupplier of 1 is the only value that shows mixSupplierTips; any other value
				// hides the tip.
				if(page.mixSupplier == 1){
					page.mixSupplierView.setVisibility(View.VISIBLE);
					page.mixSupplierView.setText(page.mixSupplierTips);
				}else{
					page.mixSupplierView.setVisibility(View.GONE);
				}
				this.page.bottomLayout.setVisibility(View.VISIBLE);
				this.page.listView.setVisibility(View.VISIBLE);
				this.page.emptyLayout.setVisibility(View.GONE);
				// The select-all state is set before SelectAllListener is attached, so any check
				// change updateSelectAllState makes happens without that listener.
				this.page.updateSelectAllState();
				this.page.selectAllBox.setOnCheckedChangeListener(this.page.new SelectAllListener());
				// A fresh CartAdapter is built each time code 1 arrives; code 90 is then queued to
				// fill in the totals.
				this.page.adapter = this.page. new CartAdapter();
				this.page.listView.setAdapter(this.page.adapter);
				this.page.messageHandler.sendEmptyMessage(90);
				this.page.listView.setOnItemClickListener(new CartItemClickListener(this));
			}
			break;
		case 7:// 删除单个商品
			if (this.page.loadingDialog != null && this.page.loadingDialog.isShowing()) {
				this.page.loadingDialog.dismiss();
			}
			ToastUtil.showToast(page.context, "删除成功!");
			// The cached totals are shown again, e.g. totalPrice 59.9 and totalGoodsNum 3 give
			// "¥59.9" and "结算(3)"; an emptied list is replaced by the empty layout.
			if (this.page.goodsList.size() != 0) {
				page.totalMoneyView.setText("¥" + page.totalPrice);
				page.checkoutView.setText("结算(" + page.totalGoodsNum + ")");
				if (page.mixSupplier == 1) {
					page.mixSupplierView.setVisibility(View.VISIBLE);
					page.mixSupplierView.setText(page.mixSupplierTips);
				} else {
					page.mixSupplierView.setVisibility(View.GONE);
				}
				page.adapter.notifyDataSetChanged();
			} else {
				page.emptyLayout.setVisibility(View.VISIBLE);
				page.listView.setVisibility(View.GONE);
				page.bottomLayout.setVisibility(View.GONE);
			}
			break;
		case 8:// 更新合计金额和结算数量
			if (this.page.loadingDialog != null && this.page.loadingDialog.isShowing()) {
				this.page.loadingDialog.dismiss();
			}
			this.page.totalMoneyView.setText("¥" + this.page.totalPrice);
			this.page.checkoutView.setText("结算(" + this.page.totalGoodsNum + ")");
			break;
		case 90:// 刷新合计金额、结算数量和提示
			page.totalMoneyView.setText("¥" + this.page.totalPrice);
			page.checkoutView.setText("结算(" + this.page.totalGoodsNum + ")");
			if (page.mixSupplier == 1) {
				page.mixSupplierView.setVisibility(View.VISIBLE);
				page.mixSupplierView.setText(page.mixSupplierTips);
			} else {
				page.mixSupplierView.setVisibility(View.GONE);
			}
			break;
		case 78:
			if (this.page.loadingDialog != null && this.page.loadingDialog.isShowing()) {
				this.page.loadingDialog.dismiss();
			}
			break;
		case 108:// 显示错误信息
			if (page.loadingDialog != null && page.loadingDialog.isShowing()) {
				page.loadingDialog.dismiss();
			}
			// msg.obj must hold a String here, or the cast throws ClassCastException.
			String errorMsg = (String) msg.obj;
			ToastUtil.showToast(page.context, errorMsg);
			break;
		}
	}
}
