/*
 * Grid adapter for the pictures of one evaluation entry. Each cell loads its picture from
 * imageUrls through ImageLoader, and tapping it opens a pager through ImageClickListener with the
 * separate imageList and the cell's index. The cell count comes from the array, so both lists must
 * be in the same order for the pager to open at the tapped picture.
 */
package com.zendeza.derivative.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.UrlUtil;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import java.util.ArrayList;

class EvaImageAdapter extends BaseAdapter {
	private final String[] imageUrls;
	private final ArrayList imageList;
	final GroupBuyingItemActivity.EvaluationAdapter parent;

	EvaImageAdapter(GroupBuyingItemActivity.EvaluationAdapter evaluationAdapter,
			String[] imageUrl, ArrayList imageUrList) {
		this.parent = evaluationAdapter;
		this.imageUrls = imageUrl;
		this.imageList = imageUrList;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = parent.activity.getLayoutInflater().inflate(
				R.layout.gv_eva_item, null);
		ImageView picView = (ImageView) view.findViewById(R.id.iv_gv_pic);
		String imgUrl = imageUrls[arg0];
		// An empty path leaves the cell without a loaded image, but the cell still opens the pager
		// when tapped.
		if (!TextUtils.isEmpty(imgUrl)) {
			DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
					.showImageOnLoading(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The path is appended to a fixed image-service query prefix, and backslashes are
			// stripped from the whole URL. Images are cached in memory and on disk and decoded as
			// RGB_565.
			ImageLoader.getInstance().display(
					UrlUtil.stripBackslashes("http://img.shop.example/chk.php?path=" + imgUrl),
					picView, options);
		}
		picView.setOnClickListener(new ImageClickListener(this, imageList,
				arg0));
		return view;
	}
}
