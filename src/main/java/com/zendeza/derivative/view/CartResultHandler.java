/*
 * Applies results that the dialog's background tasks post to uiHandler, choosing the action by the
 * bundle's "flag". Flag 1 carries a variant's image path, stock and price and refreshes those
 * views and the image list. Flags 3 and 4 are cart results that close the loading dialog and the
 * main dialog and show a toast, while 0 and -1 only show a toast. A message without "flag" reads
 * as 0, because getInt defaults to 0.
 */
package com.zendeza.derivative.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;
import imageloader.ImageLoader;

class CartResultHandler extends Handler {
	
	final AddCartDialog dialog;
	
    CartResultHandler(AddCartDialog addCartDialog) {
    	super();
    	this.dialog = addCartDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
		Bundle bundle = msg.getData();
		int resultFlag = bundle.getInt("flag");
		String resultText = bundle.getString("result");
		String goodsPrice = bundle.getString("goods_price");
		String goodsImagePath = bundle.getString("goods_image");
		String storage = bundle.getString("goods_storage");
	
		switch (resultFlag) {
		case -1:
			ToastUtil.showToast(dialog.context, "网络连接超时，请重试");
			break;
		case 1:
					// Clearing before the add keeps imageUrls to a single entry, the current
					// variant's image.
					dialog.imageUrls.clear();//每次获取新数据时清除URL
					ImageLoader.getInstance().displayImage(
							"http://img.store.example/" + "chk.php?path=" + goodsImagePath,
							dialog.goodsImage, dialog.imageOptions);
					dialog.inventoryText.setText("库存" + storage
							+ "件");
					dialog.priceText.setText("¥" + goodsPrice);
					dialog.imageUrls.add("http://img.store.example/" + "chk.php?path=" + goodsImagePath);
			break;
		// 3 is AddCartTask's mapped server flag 0; the server's msg is shown after both dialogs
		// close.
		case 3:
			if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing()) {
				dialog.loadingDialog.dismiss();
			}
			dialog.dismiss();
			ToastUtil.showToast(dialog.context, resultText);
			break;
		case 0:
			ToastUtil.showToast(dialog.context, resultText);
			break;
		case 4:
			if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing()) {
				dialog.loadingDialog.dismiss();
			}
			dialog.dismiss();
			ToastUtil.showToast(dialog.context, "加入购物车成功");
			break;
		}
	
    };
    
}
