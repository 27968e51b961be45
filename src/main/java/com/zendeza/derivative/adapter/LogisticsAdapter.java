/*
 * Shows a parcel's tracking records as a timeline list, one LogisticsBean.Data per row with a
 * date, a time and a description. Row views are injected into a holder once and reused via the
 * tag. The row at position 0 is drawn with red backgrounds and half-transparent red text, and all
 * other rows with gray backgrounds and #999999 text.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.ViewInjector;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.LogisticsBean;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

	private Context context;
	private List<LogisticsBean.Data> data;

	public LogisticsAdapter(Context context, List<LogisticsBean.Data> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LogisticsHolder holder;
		if (convertView == null) {
			holder = new LogisticsHolder();
			convertView = View.inflate(context, R.layout.logistics_listview_item, null);

			ViewInjector.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (LogisticsHolder) convertView.getTag();
		}
		// Both branches set every background and colour because a recycled view may come from
		// either kind of row. Dropping one would leave red styling on a later row, or gray on the
		// first.
		if (position == 0) {
			holder.timeLayout.setBackgroundResource(R.drawable.wuliu_1_red);
			holder.infoLayout.setBackgroundResource(R.drawable.wuliu_2_red);
			holder.infoText.setTextColor(Color.parseColor("#80ff0000"));
			holder.dayText.setTextColor(Color.parseColor("#80ff0000"));
			holder.minText.setTextColor(Color.parseColor("#80ff0000"));
		} else {
			holder.timeLayout.setBackgroundResource(R.drawable.wuliu_1_gray);
			holder.infoLayout.setBackgroundResource(R.drawable.wuliu_2_gray);
			holder.infoText.setTextColor(Color.parseColor("#999999"));
			holder.dayText.setTextColor(Color.parseColor("#999999"));
			holder.minText.setTextColor(Color.parseColor("#999999"));
		}
		// The time string must contain a space. The part before the first space goes to dayText
		// and the next part to minText, so "day hh:mm" gives two pieces; without a space, dayMin
		// has one element and reading index 1 throws.
		String[] dayMin = data.get(position).time.split(" ");
		holder.dayText.setText(dayMin[0]);
		holder.minText.setText(dayMin[1]);
		holder.infoText.setText(data.get(position).context);
		return convertView;
	}

	private class LogisticsHolder {

		@ViewInject(R.id.rl_time)
		RelativeLayout timeLayout;

		@ViewInject(R.id.tv_time_day)
		TextView dayText;

		@ViewInject(R.id.tv_time_min)
		TextView minText;

		@ViewInject(R.id.rl_info)
		RelativeLayout infoLayout;

		@ViewInject(R.id.tv_express_info)
		TextView infoText;

	}
}
