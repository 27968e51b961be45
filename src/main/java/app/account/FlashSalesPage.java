/*
 * Shows three FlashSaleFragment pages in a LazyViewPager under three tabs, keeping the tab
 * highlight and the pager position in step. createView inflates the layout, injects the annotated
 * views and routes tab clicks and page changes to this class. loadData builds the pages and
 * attaches the adapter only when a network is available; otherwise the pager is hidden behind a
 * no-network layout. Tab clicks and swipes both end in selectTab, which updates indicators and
 * colours, moves the pager and makes the chosen page load its data.
 */
package app.account;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.flashsale.FlashSaleFragment;
import core.ViewInjector;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class FlashSalesPage extends BasePage implements View.OnClickListener,
		LazyViewPager.OnPageChangeListener {

	@ViewInject(R.id.tv_today_online)
	private TextView todayOnlineTab;

	@ViewInject(R.id.tv_last_sales)
	private TextView lastSalesTab;

	@ViewInject(R.id.tv_upcoming_events)
	private TextView upcomingEventsTab;

	@ViewInject(R.id.view_today_online)
	private View todayOnlineView;

	@ViewInject(R.id.view_last_sales)
	private View lastSalesView;

	@ViewInject(R.id.view_upcoming_events)
	private View upcomingEventsView;

	@ViewInject(R.id.vp_flash_sales)
	private LazyViewPager pager;

	private FlashSalesPagerAdapter adapter;
	private List<BasePage> pages;

	@ViewInject(R.id.rl_no_network)
	private RelativeLayout noNetworkLayout;

	public FlashSalesPage(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.pager_flash_sales, null);
		// Injection must come before the listener calls below, since the annotated fields are null
		// until then.
		ViewInjector.inject(this, view);

		lastSalesTab.setOnClickListener(this);
		todayOnlineTab.setOnClickListener(this);
		upcomingEventsTab.setOnClickListener(this);
		pager.setOnPageChangeListener(this);

		return view;
	}

	@Override
	public void loadData() {
		// Each call builds three new pages, and their views are inflated at once because
		// BasePage's constructor calls createView.
		pages = new ArrayList<BasePage>();

		pages.add(new FlashSaleFragment(context, "10"));
		pages.add(new FlashSaleFragment(context,
				"20"));
		pages.add(new FlashSaleFragment(context,
				"30"));

		if (NetworkUtil.isNetworkAvailable(context)) {
			pager.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);

			adapter = new FlashSalesPagerAdapter();
			pager.setAdapter(adapter);
			// This also loads the first page's data; the others load only when their tab is
			// chosen.
			selectTab(R.id.tv_today_online);
		} else {// 没网络则隐藏翻页并显示无网络提示
			pager.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		selectTab(v.getId());
	}

	/**
	 * Reads pages, so loadData must have run first. An unknown id changes nothing, and each
	 * selection calls loadData again, so returning to a tab reloads it.
	 */
	public void selectTab(int id) {
		switch (id) {
		case R.id.tv_today_online:
			todayOnlineView.setVisibility(View.VISIBLE);
			lastSalesView.setVisibility(View.GONE);
			upcomingEventsView.setVisibility(View.GONE);

			todayOnlineTab.setTextColor(Color.parseColor("#FF0000"));
			lastSalesTab.setTextColor(Color.parseColor("#333333"));
			upcomingEventsTab.setTextColor(Color.parseColor("#333333"));

			pager.setCurrentItem(0);
			pages.get(0).loadData();
			break;
		case R.id.tv_last_sales:
			todayOnlineView.setVisibility(View.GONE);
			lastSalesView.setVisibility(View.VISIBLE);
			upcomingEventsView.setVisibility(View.GONE);

			todayOnlineTab.setTextColor(Color.parseColor("#333333"));
			lastSalesTab.setTextColor(Color.parseColor("#FF0000"));
			upcomingEventsTab.setTextColor(Color.parseColor("#333333"));

			pager.setCurrentItem(1);
			pages.get(1).loadData();
			break;
		case R.id.tv_upcoming_events:
			todayOnlineView.setVisibility(View.GONE);
			lastSalesView.setVisibility(View.GONE);
			upcomingEventsView.setVisibility(View.VISIBLE);

			todayOnlineTab.setTextColor(Color.parseColor("#333333"));
			lastSalesTab.setTextColor(Color.parseColor("#333333"));
			upcomingEventsTab.setTextColor(Color.parseColor("#FF0000"));

			pager.setCurrentItem(2);
			pages.get(2).loadData();
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions 0 to 2 map to the three tabs; any other position is ignored.
		switch (position) {
		case 0:
			selectTab(R.id.tv_today_online);
			break;
		case 1:
			selectTab(R.id.tv_last_sales);
			break;
		case 2:
			selectTab(R.id.tv_upcoming_events);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void refresh() {
	}

	class FlashSalesPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page's view itself as the key, so an identity check is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page owns one reused root view; destroyItem must remove it, because adding a
			// view that still has a parent throws IllegalStateException.
			BasePage page = pages.get(position);
			View view = page.getRootView();
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
