/*
 * Shows a JSON array of articles in a list, one row per element, each row an image and a title.
 * getCount and getItem read the array held by reference, so changes to it show once the list
 * redraws. getView reuses rows through a view holder stored as the row's tag. It then fills the
 * row from the element's "img" and "article_title" keys, passing the image path, with the image
 * service prefix added, to the ImageLoader.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;

import org.json.JSONArray;
import org.json.JSONException;

import imageloader.ImageLoader;

/**
 * 用于加载文章类型数据
 */
public class ArticleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray articles;
	private ImageLoader imageLoader;
	
	public ArticleAdapter(Context context, JSONArray articles){
		this.articles = articles;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return articles.length();
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		try{
			// Returns the raw element at position. An index outside the array raises
			// JSONException, which is logged, and null is returned.
			result = articles.get(position);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleViewHolder holder;
		// A new row is inflated only when the list offers none to recycle; recycled rows carry
		// their holder in the tag.
		if (convertView == null) {
			holder = new ArticleViewHolder();
			convertView = inflater.inflate(R.layout.customization_home_listview_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.customization_home_item_imageview);
			holder.title = (TextView)convertView.findViewById(R.id.customization_home_item_textview);
			convertView.setTag(holder);
		}else{
			holder = (ArticleViewHolder)convertView.getTag();
		}
		// If either key is missing, the JSONException is logged and a recycled row keeps the
		// previous item's image or title.
		try {
			String imgurl= articles.getJSONObject(position).getString("img");
			if(imgurl!=null){
				imageLoader.displayImage(holder.image, "http://img.shop.example/chk.php?path="+imgurl);
			}
			holder.title.setText(articles.getJSONObject(position).getString("article_title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	public class ArticleViewHolder {
		public ImageView image;
		public TextView title;
	}
}
