/*
 * Shows the bundled meal offers for one goods id as tabs in a ViewPager. A background
 * MealDataThread posts the goods id to the bundling endpoint. It parses each entry of "list" into
 * three parallel lists: tab titles, one MealPurchaseParamInfo per meal, and the group of
 * DiscountMealInfo items per meal. It then sends a code to the handler: 1 when flag is "1", 73 for
 * any other flag, and 0 for a null response. MealPagerAdapter reads those shared lists, and every
 * MealItemFragment receives all of them plus its position. The main thread waits 400 ms before
 * building the adapter, and getCount needs mealTitles to be assigned by then.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.fragment.MealItemFragment;
import com.zendeza.derivative.info.DiscountMealInfo;
import com.zendeza.derivative.info.MealPurchaseParamInfo;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.view.indicator.TabPageIndicator;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 套餐优惠Activity
 */
public class MealDsicountActivity extends DerivativeActivity implements
		View.OnClickListener {
	/**
	 * Read from the "goods_id" intent extra in initViewPager and sent as the "goods_id" form field
	 * by MealDataThread.
	 */
	private String goodsId;
	private ImageView backImageView;
	LinearLayout contentLayout;
	private List<String> mealTitles;
	/**
	 * Indexed by each meal's position in the response list, so this supplies numbered tab titles
	 * for up to nine meals.
	 */
	private static final String[] mealNames = { "套餐一", "套餐二", "套餐三", "套餐四", "套餐五",
			"套餐六", "套餐七", "套餐八", "套餐九" };
	private String[] spareNames;
	int pageIndex = 0;
	private RelativeLayout purchaseLayout;
	/**
	 * Set to this in onCreate, then cast to FragmentActivity in initViewPager to get the support
	 * fragment manager for the adapter.
	 */
	Context context2;
	private String tempPrefix = "";
	private String tempSuffix = "";
	/**
	 * Replaced with a new list for each meal that has a "goodslist". When a meal lacks one,
	 * mealGroups receives the list left from the previous meal, or null for the first meal.
	 */
	private List<DiscountMealInfo> discountMealInfos;
	private List<MealPurchaseParamInfo> purchaseParamInfos;
	/**
	 * One entry per meal in response order, so index i lines up with mealTitles and
	 * purchaseParamInfos.
	 */
	private List<List<DiscountMealInfo>> mealGroups;
	private Handler handler = new MealDiscountHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_discount);
		// Must be assigned before initViewPager, because the adapter construction casts context2.
		context2 = this;
		initViews();
		initViewPager();
	}

	/**
	 * 初始化viewPager，并为TabPageIndicator设置ViewPager
	 */
	private void initViewPager() {
		// goodsId must be set before the thread starts, since run() reads it when building the
		// request.
		goodsId = getIntent().getStringExtra("goods_id");
		new MealDataThread().start();
		// The UI thread blocks for 400 ms here so the request can fill mealTitles before the
		// adapter is built. MealPagerAdapter.getCount dereferences that list.
		try {
			Thread.sleep(400);
			MealPagerAdapter adapter = new MealPagerAdapter(
					((FragmentActivity) context2).getSupportFragmentManager());
			ViewPager pager = (ViewPager) findViewById(R.id.pager);
			pager.setAdapter(adapter);
			TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(pager);
			indicator.setOnPageChangeListener(new MealPageChangeListener(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.left_iv_return);
		backImageView.setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.ll_meal_discount);
		purchaseLayout = (RelativeLayout) findViewById(R.id.rl_now_purchase);
		purchaseLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv_return:
			MealDsicountActivity.this.finish();
			break;
		}
	}

	/**
	 * Runs the network request off the UI thread and fills the shared lists that the adapter and
	 * fragments read.
	 */
	class MealDataThread extends Thread {
		public void run() {
			String response;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			StringBuffer requestUrl = new StringBuffer();
			try {
				pairs.add(new BasicNameValuePair("goods_id", goodsId));
				requestUrl.append("http://api.shop.example/").append(
						"goods/Goods/bundling.do");
				response = HttpUtil.postForm(requestUrl.toString(), pairs);
				LogUtil.logInfo("response", response);
				// A null response sends code 0 with a network error text as obj.
				if (response != null) {
					JSONObject object = new JSONObject(response);
					// Only the string flag "1" counts as success. Even then, code 1 is sent
					// whether or not "list" was present.
					if ("1".equals(object.getString("flag"))) {
						if (object.has("list")) {
							JSONArray array1 = object.getJSONArray("list");
							mealTitles = new ArrayList<String>();
							mealGroups = new ArrayList<List<DiscountMealInfo>>();
							purchaseParamInfos = new ArrayList<MealPurchaseParamInfo>();
							for (int i = 0; i < array1.length(); i++) {
								// A single meal gets the plain title "套餐". With three meals the
								// titles become 套餐一, 套餐二, 套餐三.
								if (array1.length() == 1) {
									mealTitles.add("套餐");
								} else {
									mealTitles.add(mealNames[i]);
								}
								JSONObject object2 = array1.getJSONObject(i);
								// 每个套餐的购买参数
								MealPurchaseParamInfo paramInfo = new MealPurchaseParamInfo();
								paramInfo.bl_goods_id = object2
										.getString("bl_goods_id");
								paramInfo.bl_goods_price = object2
										.getString("promotion_price");
								paramInfo.bl_save_price = object2
										.getString("save");
								paramInfo.bl_prime_price = object2
										.getString("price");
								purchaseParamInfos.add(paramInfo);
								if (object2.has("goodslist")) {
									JSONArray array2 = object2
											.getJSONArray("goodslist");
									discountMealInfos = new ArrayList<DiscountMealInfo>();
									for (int j = 0; j < array2.length(); j++) {
										// One product inside the meal, with its own ids, bundled
										// price, old price, name and image.
										DiscountMealInfo meal = new DiscountMealInfo();
										JSONObject object3 = array2
												.getJSONObject(j);
										meal.goods_id = object3
												.getString("goods_id");
										meal.bl_goods_id = object3
												.getString("bl_goods_id");
										meal.goods_price = object3
												.getString("bl_goods_price");
										meal.goods_old_price = object3
												.getString("old_price");
										meal.goods_name = object3
												.getString("goods_name");
										meal.meal_good_img = object3
												.getString("goods_image");
										discountMealInfos.add(meal);
									}
								}
								mealGroups.add(discountMealInfos);
							}
						}
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = 73;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "网络异常！";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.getLocalizedMessage();
			}
		}
	}

	class MealPagerAdapter extends FragmentPagerAdapter {

		public MealPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every fragment gets the complete lists. The "position" argument tells it which meal
			// group and purchase parameters to show.
			Fragment fragment = new MealItemFragment(
					context2, mealGroups, purchaseParamInfos);
			Bundle args = new Bundle();
			args.putString("arg", mealTitles.get(position));
			args.putInt("position", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the list. For any position below getCount it
			// equals position.
			return mealTitles.get(position % mealTitles.size());
		}

		@Override
		public int getCount() {
			return mealTitles.size();
		}

	}
}
