/*
 * Hosts five tabbed pages in a custom view pager that a radio group drives, loading each page's
 * data when its tab is chosen. initViews builds the pages in a fixed order (home, flash sales,
 * ground shop, cart, settings), so a tab index is also a list index. Selecting a radio button maps
 * it to that index, switches the pager and calls loadData on the page. From the second onResume
 * on, values in the "app_data_store" preferences fill the settings page's profile views and a
 * stored "return_state" picks which tab to reopen. With a full login, the cart, account balance
 * and avatar are refreshed too.
 */
package com.zendeza.derivative.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.UserInfo;
import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.view.ClircleImageView;
import com.zendeza.derivative.view.MyViewPager;

import core.HttpRequest;
import app.account.BasePage;
import app.account.CartPage;
import app.account.FlashSalesPage;
import app.account.GroundShopPage;
import app.account.HomePage;
import app.account.SettingFragment;
import request.Request.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment2 extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {

	private MyViewPager viewPager;
	private RadioGroup radioGroup;

	private HomePagerAdapter pagerAdapter;
	/**
	 * Order is relied on elsewhere: onCheckedChanged and the select methods use indices 0 to 4,
	 * onResume casts index 3 to CartPage and reads profile views from the last page.
	 */
	private List<BasePage> pages;
	ClircleImageView avatarView;
	private String sessionId;
	UserInfo userInfo;

	private static final int PAGE_SIZE = 20;
	/**
	 * Cleared at the end of each onResume, so only the first resume skips the profile and tab
	 * refresh.
	 */
	private boolean firstLoad = true;
	Handler handler = new AvatarHandler(this);
	/**
	 * Written only by onCheckedChanged; equals the selected page's position in pages.
	 */
	public int currentTab = 0;

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.frag_home, null);
		viewPager = (MyViewPager) view.findViewById(R.id.layout_content);
		radioGroup = (RadioGroup) view.findViewById(R.id.main_radio);
		return view;
	}

	@Override
	public void initViews() {
		// The button is checked before the listener is registered, so this selection does not
		// reach onCheckedChanged; page 0 is loaded explicitly at the end instead.
		radioGroup.check(R.id.rb_function);
		radioGroup.setOnCheckedChangeListener(this);

		pages = new ArrayList<BasePage>();
		HomePage firstPage = new HomePage(context);
		firstPage.setHomeFragment(HomeFragment2.this);
		firstPage.setApplication(getApp());
		pages.add(firstPage);

		// Flash sales is the one page given neither the fragment nor the application.
		pages.add(new FlashSalesPage(context));

		GroundShopPage shopPage = new GroundShopPage(context);
		shopPage.setHomeFragment(HomeFragment2.this);
		shopPage.setApplication(getApp());
		pages.add(shopPage);
		
		CartPage cartPage = new CartPage(context);
		cartPage.setHomeFragment(HomeFragment2.this);
		cartPage.setApplication(getApp());
		pages.add(cartPage);

		SettingFragment settingPage = new SettingFragment(context);
		settingPage.setHomeFragment(HomeFragment2.this);
		settingPage.setApplication(getApp());
		pages.add(settingPage);

		pagerAdapter = new HomePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentPage(0, false);
		// Only page 0 loads here; the others load when their tab is first selected.
		pages.get(0).loadData();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stays 0 if checkedId matches none of the cases.
		currentTab = 0;
		switch (checkedId) {
		case R.id.rb_function:
			currentTab = 0;
			break;
		case R.id.rb_special_sell:
			currentTab = 1;
			break;
		case R.id.rb_ground_shop:
			currentTab = 2;
			break;
		case R.id.rb_shopping_car:
			currentTab = 3;
			break;
		case R.id.rb_setting:
			currentTab = 4;
			break;
		}
		Log.i("HomeFragment2", "==" + currentTab + "==");
		//每次切换到购物车界面，都需要流程重新走一遍
		if (3 == currentTab) {
			// onResume sets this flag to true on the cart before its own loadData, so it is reset
			// here for a tab switch.
			pages.get(currentTab).setLoading(false);
		}
		viewPager.setCurrentPage(currentTab, false);
		pages.get(currentTab).loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also requires initViews to have filled pages; the size check guards an empty list.
		if (!firstLoad) {
			if (pages.size() > 0) {
 				SharedPreferences sp= context.getSharedPreferences("app_data_store",context.MODE_PRIVATE);				
 				// The last page is the settings page, whose root view holds the avatar, nickname
 				// and balance views.
 				View v = pages.get(pages.size()-1).getRootView();
				avatarView = (ClircleImageView) v.findViewById(R.id.activity_setting_avatar_icon_imageview_id);
				TextView nicknameView = (TextView) v.findViewById(R.id.activity_setting_username_textview_id);
				TextView moneyView = (TextView) v.findViewById(R.id.tv_available_predeposit);
				// Placeholder first; a stored or downloaded avatar may replace it below.
				avatarView.setImageResource(R.drawable.fl);
				String phoneStr = sp.getString("phone_Str", "");
				sessionId = sp.getString("session_Id", "");
                userInfo = getApp().userStore.getUserInfo();
				// Falls back to the stored phone string when there is no user info or the nickname
				// is empty.
				if(userInfo==null||TextUtils.isEmpty(userInfo._nickname)){
					nicknameView.setText(phoneStr);
				}else{
					nicknameView.setText(userInfo._nickname);
				}
				// Cleared until loadAccountMoney fills it; stays empty when not logged in.
				moneyView.setText("");
				// Handled values: "1" flash sales, "2" ground shop, "3" cart, "4" settings, "0"
				// home. Cart and settings also need a non-empty session_Id, and each handled
				// branch clears the key so it acts once.
				String returnState = sp.getString("return_state","");
				// 已切到购物车界面时为 true，购物车不再重新加载
				boolean cartShown = false;
				// 获取购物车的进度Dialog
				Dialog loadingDialog = ((CartPage)pages.get(3)).loadingDialog;
				// Any cart progress dialog left showing is closed before the tab is chosen.
				if (loadingDialog != null && loadingDialog.isShowing())	{		
					loadingDialog.dismiss();
				}	
				LogUtil.logInfo("return", "return:" + returnState);
				// Checking a button fires onCheckedChanged, which switches and loads the page only
				// when the selection changes; the explicit calls after it cover a tab that was
				// already selected.
				if (!TextUtils.isEmpty(sessionId) && "3".equals(returnState)) {
					cartShown = true;
					//弹出购物车界面
					((RadioButton) radioGroup.findViewById(R.id.rb_shopping_car)).setChecked(true);
					viewPager.setCurrentPage(3, false);
					pages.get(3).setLoading(false);
					//清空状态
					sp.edit().putString("return_state","").commit();
				}  else if (!TextUtils.isEmpty(sessionId) && "4".equals(returnState)) {
					// 进入我的界面
					((RadioButton) radioGroup.findViewById(R.id.rb_setting)).setChecked(true);
					// 加载我的界面
					viewPager.setCurrentPage(4, false);
					pages.get(4).loadData();
					sp.edit().putString("return_state","").commit();
				}else if ("1".equals(returnState)) {
                    LogUtil.logInfo("return", "特卖");
					// 进入特卖界面
					((RadioButton) radioGroup.findViewById(R.id.rb_special_sell)).setChecked(true);
					// 加载特卖界面
					viewPager.setCurrentPage(1, false);
					pages.get(1).loadData();
					//清空状态
					sp.edit().putString("return_state","").commit();
				} else  if ("2".equals(returnState)) {
					//进入地面店
					((RadioButton) radioGroup.findViewById(R.id.rb_ground_shop)).setChecked(true);
					// 加载地面店
					viewPager.setCurrentPage(2, false);
					pages.get(2).loadData();
					//清空状态
					sp.edit().putString("return_state","").commit();
				}				
				// A full login needs user info, a stored session_Id and a non-empty _appsession.
				if (userInfo != null && !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(userInfo._appsession)) {
					// Skipped when the cart branch above already reopened the cart.
					if (!cartShown) {
						pages.get(3).setLoading(true);
						pages.get(3).loadData();
					}
					loadAccountMoney(moneyView);
					// A locally saved head image wins; the download thread starts only with a
					// non-empty avatar value and an available network.
					if (BitmapUtil.getTempHeadBitmap(context) != null) {
						avatarView.setImageBitmap(BitmapUtil.getTempHeadBitmap(context));
					} else if (!TextUtils.isEmpty(userInfo._avatar) && NetworkUtil.isNetworkAvailable(context)) {
						new AvatarLoadThread(HomeFragment2.this).start();
					}
				} else if ("0".equals(returnState)) {
					// 当前为没有登录，回到主界面
					selectFunctionTab();
					return;
				}
				// A logged-in user with state "0" also returns to home.
				if("0".equals(returnState)){
					selectFunctionTab();
				}							
			}
		}
		firstLoad = false;
	}

	/**
	 * Same pattern as the two select methods below: check the button, switch the pager, clear
	 * return_state so onResume does not act on it again.
	 */
	public void selectFunctionTab() {
		((RadioButton) radioGroup.findViewById(R.id.rb_function)).setChecked(true);
		viewPager.setCurrentPage(0, false);
		SharedPreferences sp= context.getSharedPreferences("app_data_store",context.MODE_PRIVATE);
		sp.edit().putString("return_state","").commit();
	}
	// 特卖
	public void selectSpecialSellTab() {
		((RadioButton) radioGroup.findViewById(R.id.rb_special_sell)).setChecked(true);
		viewPager.setCurrentPage(1, false);
		SharedPreferences sp= context.getSharedPreferences("app_data_store",context.MODE_PRIVATE);
		sp.edit().putString("return_state","").commit();	
	}
	// 地面店
	public void selectGroundShopTab() {
		((RadioButton) radioGroup.findViewById(R.id.rb_ground_shop)).setChecked(true);
		viewPager.setCurrentPage(2, false);
		SharedPreferences sp= context.getSharedPreferences("app_data_store",context.MODE_PRIVATE);
		sp.edit().putString("return_state","").commit();
	}

	/**
	 * Each page's root view is the pager item itself, so isViewFromObject compares by identity.
	 */
	private class HomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = pages.get(position).getRootView();
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the page stays in pages and its view is added again when
			// the pager next instantiates that position.
			container.removeView((View) object);
		}
	}

	/**
	 * Uses the session from userStore, not the session_Id preference, and sends no request when it
	 * is empty.
	 */
	private void loadAccountMoney(TextView moneyView) {
		String sessionId = getApp().userStore.getSession();
		if (TextUtils.isEmpty(sessionId)) {
			return;
		}
		HttpRequest request = new HttpRequest();
		request.setCacheExpiry(0L);
		String url = "https://api.storefront.example/user/home/myAccountMoney.do?app_sessionid="
				+ sessionId;
		// MoneyCallback gets the balance view so the result can be written into it.
		request.send(HttpMethod.GET, url, new MoneyCallback(this, moneyView));
	}
}
