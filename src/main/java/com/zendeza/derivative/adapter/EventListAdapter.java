/*
 * Lists timed events from a JSON array, each row an image, a title and a countdown. getView
 * recycles rows through the view holder tag and leaves the filling to the holder's bind. bind
 * reads the element at the position and sets only the fields whose keys are present.
 */
package com.zendeza.derivative.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import imageloader.ImageLoader;

/**
 * 用于限时专场列表显示
 */
public class EventListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray events;
	private ImageLoader imageLoader;
	
	public EventListAdapter(Context context, JSONArray events){
		this.inflater = LayoutInflater.from(context);
		this.events = events;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return events.length();
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		try{
			result = events.get(position);
		}catch(JSONException e){
			e.printStackTrace();
			// On a bad index this returns the Integer 0 instead of an element.
			result = 0;
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventViewHolder holder;
		if (convertView == null) {
			holder = new EventViewHolder();
			convertView = inflater.inflate(R.layout.event_list_item_view, null);
			holder.image = (ImageView)convertView.findViewById(R.id.event_list_item_view_imageview);
			holder.introduce = (TextView)convertView.findViewById(R.id.event_list_item_view_introduce);
			holder.countDown = (TextView)convertView.findViewById(R.id.event_list_item_view_count_down);
			convertView.setTag(holder);
		}else{
			holder = (EventViewHolder)convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	public class EventViewHolder{
		public ImageView image;
		public TextView introduce;
		public TextView countDown;
		
		@SuppressLint("SimpleDateFormat")
		public synchronized void bind(int position){
			try{
				JSONObject jsonObject = events.getJSONObject(position);
				// An empty object leaves the row exactly as it was, so a recycled row still shows
				// the previous event.
				if(jsonObject == null || jsonObject.length() == 0){
					return;
				}
				if(jsonObject.has("img")){
					String img = jsonObject.getString("img");
					imageLoader.displayImage(image, "http://img.shop.example/chk.php?path="+img);
				}
				if(jsonObject.has("article_title")){
					introduce.setText(jsonObject.getString("article_title"));
				}
				if(jsonObject.has("endtime")){
					// Passes the raw endtime string and the fixed argument "10" to
					// TimeUtil.formatCountDown. The text is set once per bind and is not updated
					// here afterwards.
					countDown.setText(TimeUtil.formatCountDown(jsonObject.getString("endtime"),"10"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
