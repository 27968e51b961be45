/*
 * Shows a contact picker that is sorted by the pinyin first letter of each name and can be
 * searched. initViews sets up the side bar and list listeners, shows a loading dialog and starts
 * ContactLoadThread, which fills sourceDataList and uses the handler and dismissLoadingDialog.
 * filledData turns ContactInfo entries into ContactModel rows with a sort letter. filterData
 * narrows those rows by the search text, sorts them with PinyinComparator and pushes them to the
 * adapter. JPush is told about pause and resume.
 */
package com.zendeza.derivative.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.ContactInfo;
import com.zendeza.derivative.view.sortlist.CharacterParser;
import com.zendeza.derivative.view.sortlist.ClearEditText;
import com.zendeza.derivative.view.sortlist.ContactListAdapter;
import com.zendeza.derivative.view.sortlist.ContactModel;
import com.zendeza.derivative.view.sortlist.PinyinComparator;
import com.zendeza.derivative.view.sortlist.SideBar;

import app.dialog.LoadingDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人选择界面<br>
 */
public class SelectContactActivity extends Activity {
	/** 标题区域的返回按钮 */
	private ImageView backButton;

	/** 交给侧边栏使用的提示文本控件 */
	private TextView dialogText;
	private SideBar sideBar;

	/** 联系人的适配器 */
	ContactListAdapter adapter;

	/** 显示联系人的列表 */
	ListView contactListView;

	ClearEditText searchEdit;

	/** 中文排序 */
	PinyinComparator pinyinComparator;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;

	/** 联系人源数据 */
	List<ContactModel> sourceDataList;

	/** 加载提示框 */
	private Dialog loadingDialog;

	/**
	 * The loading thread and the listeners report back to this activity through this handler.
	 */
	Handler handler = new ContactListHandler(this);

	/**
	 * JPush is given each pause and resume together with the activity lifecycle.
	 */
	@Override
	protected void onPause() {
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contact);

		backButton = (ImageView) findViewById(R.id.iv_return);
		// 点击“<”标题返回
		backButton.setOnClickListener(new ContactBackListener(this));

		initViews();
	}

	/**
	 * 初始化界面UI控件<br>
	 */
	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		// The side bar shows the touched letter in this TextView.
		sideBar.setTextView(dialogText);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(
				this));

		contactListView = (ListView) findViewById(R.id.country_lvcountry);

		// 列表条目点击事件
		contactListView.setOnItemClickListener(new ContactItemClickListener(
				this));

		// 显示提示框
		showLoadingDialog();
		// 开启子线程加载联系人信息
		new ContactLoadThread(this).start();
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param arr
	 * @return
	 */
	private List<ContactModel> toSortModels(String[] arr) {
		// Builds rows from bare names. The sort letter is the upper-cased first character of the
		// pinyin, or "#" when that character is not A–Z.
		List<ContactModel> mSortList = new ArrayList<ContactModel>();

		for (int i = 0; i < arr.length; i++) {
			ContactModel sortModel = new ContactModel();
			sortModel.setName(arr[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(arr[i]);
			// A name whose pinyin is empty would make substring(0, 1) throw.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param arr
	 * @return
	 */
	List<ContactModel> filledData(List<ContactInfo> arr) {
		// Like toSortModels, but also keeps the phone number. Entries with an empty name or phone
		// are skipped, so the result can be shorter than the input.
		List<ContactModel> mSortList = new ArrayList<ContactModel>();

		for (int i = 0; i < arr.size(); i++) {
			if (TextUtils.isEmpty(arr.get(i).getName())
					|| TextUtils.isEmpty(arr.get(i).getPhone())) {
				continue;
			}
			ContactModel sortModel = new ContactModel();
			sortModel.setName(arr.get(i).getName());
			sortModel.setPhone(arr.get(i).getPhone());
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(arr.get(i).getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	void filterData(String filterStr) {
		List<ContactModel> filterDateList = new ArrayList<ContactModel>();

		// An empty filter uses sourceDataList itself, so the sort below reorders the source list
		// in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDataList;
		} else {
			filterDateList.clear();
			for (ContactModel sortModel : sourceDataList) {
				String name = sortModel.getName();
				// A contact matches when the text appears anywhere in its name or begins its
				// pinyin. Both comparisons are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.toPinyin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter must already exist, which means the contacts have to be loaded before any
		// filtering.
		adapter.updateListView(filterDateList);
	}

	/**
	 * 显示加载对话框<br>
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createProgressDialog(this,
					"数据加载中...");
			loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载对话框<br>
	 */
	final void dismissLoadingDialog() {
		// Does nothing if the dialog was never created.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
