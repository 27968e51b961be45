/*
 * Shows a product's spec options and a quantity picker in a dialog, then adds the chosen item to
 * the cart or buys it at once. setGoodsData has to run after onCreate, because it uses views found
 * there; it stores the goods data and has buildSpecViews draw one row of option chips per spec
 * group. Each chip's SpecClickListener writes its group's choice into selectedSpecKeys and
 * selectedSpecValues. Once every group has a choice, the keys are joined into specKey and
 * SpecPriceTask fetches the matching image, stock and price, which also starts BundlingThread.
 * Background work reports back only by sending messages to uiHandler, bundlingHandler or
 * actionHandler.
 */
package com.zendeza.derivative.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import app.session.AppConstants;
import app.session.SessionChecker;
import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.PagerImageActivity;
import com.zendeza.derivative.adapter.CommodityGridAdapter;
import com.zendeza.derivative.info.DiscountMealInfo;
import com.zendeza.derivative.toolUtil.LogUtil;
import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick dispatches the close layout, delete icon, image, confirm, minus and plus views by
 * view id.
 */
public class AddCartDialog extends AlertDialog implements View.OnClickListener{
	private LinearLayout closeLayout;
	private ImageView deleteButton;
	CommodityGridAdapter gridAdapter;

	private boolean hasBound = false;
	boolean submitted = false;
	private LinearLayout contentLayout;//对话框主体View
	RoundCornerImageView goodsImage;//图片
	private TextView confirmButton;
	private JSONObject specData; //规格名数据
	private LayoutInflater inflater;//加载布局
	/**
	 * Holds one slot per spec group, indexed by group number. A slot stays null until a chip in
	 * that group is clicked, so allFilled returns false until every group has a choice.
	 */
	private String[] selectedSpecKeys; //存储选中key数组
	private String[] selectedSpecValues; //存储选中value数组
	/**
	 * These three lists are replaced for each group in buildSpecViews. Each SpecClickListener
	 * keeps the lists of its own group.
	 */
	private List<String> specValueTexts; //存储SpecView TextView 属性
	private List<TextView> currentSpecViews; //存储SpecView TextView
	private List<String> currentSpecKeys; //存储选中的key
	/**
	 * Outer index is the group number. Each option calls add(i, list), so the group's list is
	 * inserted once per option at index i. Earlier groups keep indices below i, so get(group)
	 * still returns that group's chips, and the later slots hold repeats.
	 */
	private ArrayList<List<TextView>> specViewGroups = new ArrayList<List<TextView>>(); //存储所有specViewGroups的集合 二维维数组
	private TextView specItemView;//规格选项
	private TextView selectedText;//选中后显示的文字
	String goodsId; //商品编号
	/**
	 * Comma-joined keys of the selected options. It is null until every group is chosen, and
	 * addToCart treats null as nothing selected when the goods has specs.
	 */
	String specKey = null;
	Context context;
	DisplayOptions imageOptions;//图片格式对象
	TextView priceText;//单价
	TextView inventoryText;//库存 
	TextView extraView;
	LinearLayout specContainer;
	private String buyMode;
	private String sessionId;//验证登陆信息
	HorizontalListView specList;
	String buyNum;//数量
	private int quantity;//购买数量
	public boolean isBindMobile = false;
	String dealType = "0";
	Dialog loadingDialog;
	private String pendingKey = "";
	/**
	 * Upper bound for the plus button, parsed as an int on each tap.
	 */
	private String stock;//商品库存
	private String goodsImagePath;
	/**
	 * Starts equal to stock, then is replaced by the goods_storage returned by SpecPriceTask and
	 * passed on in its bundle.
	 */
	private String storage; //规格库存
	private String goodsPrice;
	/**
	 * Created in onCreate and filled by setGoodsData. The image click passes it to
	 * PagerImageActivity and reads element 0, so setGoodsData must have run first.
	 */
	ArrayList<String> imageUrls;//图片URL
	private TextView addButton;
	TextView selectedSpecView;
	private TextView numText;
	private TextView subtractButton;
	/**
	 * Field initializers run before the constructor body, so each handler is bound to this dialog
	 * from the start. This one receives the "flag" bundles from SpecPriceTask and AddCartTask.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler uiHandler = new CartResultHandler(this);
	String promotionPrice = "";
	String saveAmount = "";
	List<DiscountMealInfo> mealList;
	/**
	 * Receives BundlingThread's result codes 1, 73 and 0.
	 */
	private Handler bundlingHandler = new PriceListHandler(this);
	/**
	 * Receives BuyNowThread's codes 99 and 0 and BindCheckThread's codes 30 and 88.
	 */
	protected Handler actionHandler = new PaymentHandler(this);
	private SharedPreferences prefs;
	
	/**
	 * Variant with a theme. Both constructors set up the same inflater and image options.
	 */
	public AddCartDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888.
		imageOptions = new DisplayOptions.DisplayOptionsBuilder().showImageOnLoading(R.drawable.fl) // 设置图片下载期间显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置图片是否缓存到本地
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	
	public AddCartDialog(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageOptions = new DisplayOptions.DisplayOptionsBuilder().showImageOnLoading(R.drawable.fl) // 设置图片下载期间显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置图片是否缓存到本地
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_cart_popupwindow_view);
		// These views exist only after onCreate, which runs when the dialog is first shown, so
		// callers show the dialog before calling setGoodsData.
		goodsImage = (RoundCornerImageView) findViewById(R.id.add_cart_popupwindow_view_goods_imageview);
		goodsImage.setOnClickListener(this);
		deleteButton = (ImageView) findViewById(R.id.add_cart_popupwindow_view_goods_delt);
		priceText = (TextView) findViewById(R.id.add_cart_popupwindow_view_goods_price);
		inventoryText = (TextView) findViewById(R.id.add_cart_popupwindow_view_goods_inventory);
		selectedText = (TextView) findViewById(R.id.add_cart_popupwindow_view_goods_selected_text);
		confirmButton = (TextView) findViewById(R.id.add_cart_popupwindow_view_confirm_button);
		closeLayout = (LinearLayout) findViewById(R.id.add_cart_popupwindow_view_colse_linearlayout);
		contentLayout = (LinearLayout) findViewById(R.id.add_cart_popupwindow_view_content_linear);
		
		deleteButton.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		// BundlingThread writes to these preferences and BindCheckThread reads from them.
		prefs = context.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		imageUrls = new ArrayList<String>();
	}


	
	/**
	 * Requires onCreate to have run, and goodsStock to be an integer string because the plus
	 * button parses it. When goodsSpec is non-empty, specArrayData must be non-null.
	 */
	public void setGoodsData(String goodsId, JSONArray specArrayData,
			JSONObject goodsSpecValue, JSONObject goodsSpec, int buyCount,
			String goodsStock, String goodsPrice,String goodsImagePath,
			String sessionId, String buyMode, CommodityGridAdapter gridAdapter,
			TextView specSelectedView, TextView extraView,
			LinearLayout specLayout, HorizontalListView specListView,
			String dealType) {
		//库存
		this.stock = goodsStock;
		this.goodsId = goodsId;
		this.sessionId = sessionId;
		this.buyMode = buyMode;
		this.gridAdapter = gridAdapter;
		this.selectedSpecView = specSelectedView;
		this.extraView = extraView;
		this.specContainer = specLayout;
		this.specData = goodsSpec;//规格名数据
		this.specList = specListView;
		this.dealType = dealType;
		this.goodsImagePath = goodsImagePath;
		this.goodsPrice = goodsPrice;
		this.storage = goodsStock;
		// The image path is appended as a query parameter to a fixed image endpoint, and the same
		// URL is added to imageUrls below.
		ImageLoader.getInstance().displayImage("http://img.store.example/chk.php?path="+goodsImagePath, goodsImage, imageOptions);
		inventoryText.setText("库存"+goodsStock+"件");
		priceText.setText("¥"+goodsPrice);
		// The quantity controls are looked up here rather than in onCreate, so they are wired only
		// once goods data is set.
		subtractButton = (TextView) findViewById(R.id.add_cart_popupwindow_subtract);
	    numText = (TextView) findViewById(R.id.add_cart_popupwindow_num);
	    addButton = (TextView) findViewById(R.id.add_cart_popupwindow_add);
	    /**
		 * 设置监听点击事件
		 * 
		 */
		confirmButton.setOnClickListener(this);
		subtractButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		buildSpecViews(specArrayData,goodsSpecValue,goodsSpec);
		imageUrls.add("http://img.store.example/chk.php?path="+goodsImagePath);
	
	}
	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void buildSpecViews(JSONArray specArrayData,
			JSONObject goodsSpecValue, JSONObject goodsSpec) {
		/*商品规格动态显示*/
		if (goodsSpec != null&&goodsSpec.length()>0) {
			this.inflater = LayoutInflater.from(context);
			// One slot per spec id, all starting null.
			selectedSpecKeys = new String[specArrayData.length()];
			selectedSpecValues = new String[specArrayData.length()];
			//轮询 商品规格
			for (int i = 0; i < specArrayData.length(); i++) {
				currentSpecViews = new ArrayList<TextView>(); //定义储存该属性TextView集合
				currentSpecKeys = new ArrayList<String>(); //定义储存该属性子属性集合
				specValueTexts = new ArrayList<String>(); //定义储存该属性子属性集合
				int s = 0;
				LinearLayout layout = new LinearLayout(context);
				layout.setPadding(0, 10, 0, 10);
				TextView specText = new TextView(context);
				specText.setTextSize(12);
				specText.setTextColor(context.getResources().getColor(R.color.gray));
				specText.setPadding(10, 5, 10, 5);
				layout.setOrientation(LinearLayout.VERTICAL);
				
				
				// Spec ids are cut from the array's JSON text between the first '[' and the first
				// ']' and split on commas. For [1,2] this gives "1" and "2", and is[i] keys both
				// goodsSpec and goodsSpecValue.
				String specArr = specArrayData.toString().substring(specArrayData.toString().indexOf("[")+1,specArrayData.toString().indexOf("]"));
				
				String [] is = specArr.split(",");
				// Any exception in a group, such as a missing key, ends that row, and the empty
				// catch moves on to the next group. The group's selection slot then stays null.
				try {
					specText.setText(goodsSpec.getString(is[i]));
					//该属性的子属性 
					JSONObject specSubData = goodsSpecValue.getJSONObject(is[i]);
					layout.addView(specText,0);
					FlowLayout flowLayout  = new FlowLayout(context);
					Iterator it = specSubData.keys();
					// One LayoutParams instance with 15-pixel margins is shared by every chip in
					// this group.
					FlowLayout.LayoutParams tvpraise = new FlowLayout.LayoutParams(
							FlowLayout.LayoutParams.WRAP_CONTENT,
							FlowLayout.LayoutParams.WRAP_CONTENT);
					tvpraise.topMargin = 15;
					tvpraise.leftMargin = 15;
					tvpraise.rightMargin = 15;
					tvpraise.bottomMargin = 15;
					//遍历当前属性的子属性
					while (it.hasNext()) {
							String key = (String) it.next();
							// Inflated with no parent, so the chip takes tvpraise as its layout
							// params when it is added to the flow layout.
							specItemView = (TextView) inflater.inflate(R.layout.text_view, null);
							specItemView.setPadding(15, 15, 15, 15);
							String value = specSubData.getString(key);
							specItemView.setText(value);
							currentSpecKeys.add(key); //添加到Key集合
							specValueTexts.add(value) ; //添加到集合
							currentSpecViews.add(specItemView); //添加Key集合下的子父View
							specViewGroups.add(i, currentSpecViews); //添加到所有Specview的集合对象
							flowLayout.addView(specItemView,tvpraise);
							// s counts options within the group from 0, so it matches the chip's
							// position in currentSpecKeys, specValueTexts and the group's view
							// list.
							specItemView.setOnClickListener(new SpecClickListener(s,currentSpecKeys,specValueTexts,i,flowLayout));
							s++;
					}
					// Fixed child indices keep the order as title, chips, then a 1-pixel divider.
					layout.addView(flowLayout,1);
					ImageView imageView = new ImageView(context);
					LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.MATCH_PARENT, 1);
					imageView.setLayoutParams(imageLP);
					imageView.setBackgroundResource(R.color.good_view_line);
				    layout.addView(imageView,2);
					contentLayout.addView(layout,i);
				} catch (Exception e) {
				}
			}
		
	   } else {
			selectedText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Example: {" 12 ","34"} gives "12,34". A null or empty array gives null. Callers check
	 * allFilled first, so no element is null when trim runs.
	 */
	public String joinValues(String strs[]){
		/*数组各项去空格后用逗号拼接, 空数组返回null*/
		StringBuffer sb = new StringBuffer();
		if (strs != null && strs.length != 0) {
			for (int i = 0; i < strs.length; i++) {
				if (i == strs.length - 1) {
					sb.append(strs[i].trim());
				} else {
					sb.append(strs[i].trim()+",");
				}
			}
		return sb.toString();
	 } else {
		return null;
	   }
	}
	
	/**
	 * Returns true only for a non-empty array whose every element is non-null and non-empty.
	 * "".equals(s) is false for null, so the null test after it still catches null.
	 */
	public boolean allFilled(String strs[]){
		boolean b = false;
		if (strs == null||strs.length==0) {
			return b;
		}else {
			for (int i = 0; i < strs.length; i++) {
				String s = strs[i];
				if ("".equals(s)||s==null) {
					return b;
				}
			}
			b = true;
		}
		return b;
	}

	/**
	 * Raw AsyncTask that receives {goodsId, specKey}. Its result goes through uiHandler from the
	 * background thread, not through onPostExecute.
	 */
	class SpecPriceTask extends AsyncTask{

		protected int resultFlag;//提示代码
		protected String resultText;//提示语
		protected Message resultMsg;
		
		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because execute was given a String[], and varargs passes that same
			// array through.
			return postGoodsSpec((String[]) params);
		}
		
		protected String postGoodsSpec(String... params) {
			List<NameValuePair> goodslist = new ArrayList<NameValuePair>();
			StringBuffer urlBuffer =new StringBuffer();
			String Rresult = null;
			try {
				goodslist.add(new BasicNameValuePair(
						"goodsid", params[0]));
				goodslist.add(new BasicNameValuePair(
						"spec_key", params[1]));
				urlBuffer.append("http://mapi.store.example/").append("goods/goods/specGoodsData.do");
				Rresult = HttpUtil.postForm(urlBuffer.toString(), goodslist);
				// With no "data" key, the bundle repeats the image, storage and price already
				// held. A null response sets flag -1.
				if (Rresult != null) {
					LogUtil.logInfo("oxox", "GetGoodsPriceTask = "+Rresult);
					JSONObject jsonObject = new JSONObject(Rresult);
					if (jsonObject.has("msg")) {
						resultText = jsonObject.getString("msg");
					}
					if (jsonObject.has("flag")) {
						resultFlag = jsonObject.getInt("flag");
					}
					if (jsonObject.has("data")) {
						JSONObject jData = jsonObject.getJSONObject("data");
						// These dialog fields are written from the background thread.
						goodsImagePath = jData.getString("goods_image");
						String good_id = jData.getString("goods_id");
						LogUtil.logInfo("goods_id",good_id);
						// Uses the goods_id returned for this spec, and starts before storage and
						// price are parsed.
						new BundlingThread(good_id).start();//请求商品套餐
						storage = jData.getString("goods_storage");
						goodsPrice = jData.getString("goods_price");
					}
				}else{
					resultFlag = -1;
				}
			} catch (Exception e) {
			    resultFlag = -1;
			}
			// A message is always sent. flag stays 0 when the response has none, and result stays
			// null when it has no "msg".
			resultMsg = new Message();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("flag", resultFlag);
			bundle1.putString("result", resultText);
			bundle1.putString("goods_image",goodsImagePath);
			bundle1.putString("goods_storage", storage);
			bundle1.putString("goods_price", goodsPrice);
			resultMsg.setData(bundle1);
			uiHandler.sendMessage(resultMsg);
			return null;
		 }
		
	}
	
	class SpecClickListener implements View.OnClickListener {
		private int position;
		private int group;
		private  List<String> values;
		private  List<String> keys;
		public SpecClickListener(int position, List<String> valueKeys,List<String> values, 
				int group, FlowLayout flowLayout) {
			this.position = position;
			this.keys = valueKeys;
			this.group = group;
			this.values = values;
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// Records the clicked option as this group's choice, replacing any earlier one.
			selectedSpecKeys[group] = keys.get(position);//储存点击规格 选中后的值
			selectedSpecValues[group] = values.get(position);
			List<TextView> sk = specViewGroups.get(group);
			// Restyles every chip in the group, so only the clicked chip looks selected.
			for (int i = 0; i < sk.size(); i++) {
				if (i==position) {
					TextView view = specViewGroups.get(group).get(position);
					// View.setBackground exists from API 16. Older versions use the deprecated
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= 16) {
						view.setBackground(context.getResources().getDrawable(
								R.drawable.textview_style_selected));
						view.setTextColor(android.graphics.Color.WHITE);
					} else {
						view.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.textview_style_selected));
						view.setTextColor(android.graphics.Color.WHITE);
					}
				}else{
				//未选中的规格恢复状态
				TextView view = specViewGroups.get(group).get(i);
				if (Build.VERSION.SDK_INT >= 16) {
					view.setBackground(context.getResources().getDrawable(
							R.drawable.textview_style_write));
					view.setTextColor(android.graphics.Color.GRAY);
				} else {
					view.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.textview_style_write));
					view.setTextColor(android.graphics.Color.GRAY);
				   }
			   }
			}
			// Only when every group has a choice. Example: keys {"12","34"} give specKey "12,34".
			// Each later click starts a new price request.
			if (allFilled(selectedSpecKeys)){//如果选中了规格值
				specKey = joinValues(selectedSpecKeys);//转成字符串
				// The label changes only if every selected value text is non-empty.
				if (allFilled(selectedSpecValues)) {
					String selectedSpec = joinValues(selectedSpecValues);
					selectedText.setText("“"+selectedSpec+"”");
				}
				/*同步规格价格*/
				new SpecPriceTask().execute(new String[]{goodsId,specKey});
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_cart_popupwindow_view_colse_linearlayout:
			dismiss();
			break;
		case R.id.add_cart_popupwindow_view_goods_delt:
			dismiss();
			break;
		case R.id.add_cart_popupwindow_view_goods_imageview:
			/*点击之后看大图*/
			System.out.println("imageStrList = "+imageUrls.size());
			System.out.println("imageStrList = "+imageUrls.get(0));
			Intent intent = new Intent(context, PagerImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("imageUrl", imageUrls);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case R.id.add_cart_popupwindow_view_confirm_button:
			/*点确定 发出请求的时候判断是否登录*/
			buyNum = numText.getText().toString().trim();
			// The session check is passed to SessionChecker with a PaymentVerifyCallback bound to
			// this dialog.
			SessionChecker.checkSession(context, new PaymentVerifyCallback(this));
			break;
		case R.id.add_cart_popupwindow_subtract:
			// 为减按钮添加事件
			 subtractButton.setEnabled(true);
			 addButton.setEnabled(true);
			 // The text must parse as an int. The floor is 1: "2" becomes 1, "1" is shown and
			 // minus is disabled. Both buttons are enabled first, so a tap after reaching stock
			 // re-enables plus.
			 quantity = Integer.parseInt(numText.getText().toString().trim());
			 quantity--;
			 if (quantity <= 1) {
			     subtractButton.setEnabled(false);
			     numText.setText("1");
			 } else {
			     numText.setText(quantity+"");
			 }
			break;
		case R.id.add_cart_popupwindow_add:
			// 为加按钮添加事件
			 subtractButton.setEnabled(true);
			 quantity = Integer.parseInt(numText.getText().toString().trim());
			 quantity ++;
			 // stock caps the count: with stock "5" and text "4", 5 >= 5 shows "5" and disables
			 // plus.
			 if (quantity >= Integer.parseInt(stock)) {
			     addButton.setEnabled(false);
			     numText.setText(stock);
			 } else {
			     numText.setText(quantity+"");
			 }
			break;
		default:
			break;
		}
	}
	
	/*添加到购物车*/
	final  void addToCart(){
		// Goods with specs need a complete selection (specKey non-null) first. Goods without specs
		// go straight to the request.
		if (specData!=null&&specData.length()>0) {
			if (specKey != null) {
				// The progress dialog is created and shown only while the field is still null.
				if (loadingDialog == null) {
					loadingDialog = LoadingDialogs.createProgressDialog(
							context, "请稍候..");
					loadingDialog.show();
				}
				// buyMode "0" adds to the cart. Any other value, including null, buys at once.
				if ("0".equals(buyMode)) {
					// 加入购物车
					new AddCartTask().execute(new String[]{goodsId,specKey, buyNum,sessionId});
					LogUtil.logInfo("goods_id1",goodsId);
				} else {
					// 立即购买
					new BuyNowThread(goodsId, specKey, buyNum, sessionId).start();
				}
			} else {
				ToastUtil.showToast(context, "请选择商品参数");
			}
		}else{
			 if (loadingDialog == null) {
				 loadingDialog = LoadingDialogs.createProgressDialog(
								context, "请稍候..");
				 loadingDialog.show();
			 }
			 // With no specs, spec_key is sent as null to the cart. The buy-now branch passes
			 // specKey, which stays null here.
			 if ("0".equals(buyMode)) {
					// 加入购物车
					new AddCartTask().execute(new String[]{goodsId, null, buyNum,
							sessionId});

				} else {
					// 立即购买
					new BuyNowThread(goodsId, specKey, buyNum, sessionId).start();
				}
		}
	}
	
/**
 * Posts goods id, spec key, count and session id. Server flag "1" sends code 99. Any other flag
 * sends code 0 with the server's msg. A null response or exception sends code 0 with a network
 * error text. A response without "flag" sends nothing.
 */
private class BuyNowThread extends Thread {
		
		private String goodsId;//商品ID
		private String specKey;
		private String num;
		private String sessionId;

		public BuyNowThread(String goodsId,String specKey, String num, String sessionId) {
			this.goodsId = goodsId;
			this.specKey = specKey;
			this.num = num;
			this.sessionId = sessionId;
		}
		
		@Override
		public void run() {
			List<NameValuePair> goodslist = new ArrayList<NameValuePair>();
			StringBuffer urlBuffer =new StringBuffer();
			try {
				goodslist.add(new BasicNameValuePair(
						"goodsid", goodsId));
				goodslist.add(new BasicNameValuePair(
						"spec_key", specKey));
				goodslist.add(new BasicNameValuePair("num", num));
				goodslist.add(new BasicNameValuePair("app_sessionid", sessionId));
				urlBuffer.append("https://mapi.store.example/").append("trade/cartBuyNow/addGoods.do");
				String Rresult = HttpUtil.postForm(urlBuffer.toString(), goodslist);
				if (Rresult != null) {
					JSONObject jsonObject = new JSONObject(Rresult);
					if (jsonObject.has("flag")) {
						String flag = jsonObject.getString("flag");
						if ("1".equals(flag)) {
							Message msg = Message.obtain();
							msg.what = 99;
							actionHandler
							.sendMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.what = 0;
							msg.obj = jsonObject.getString("msg");
							actionHandler
							.sendMessage(msg);
						}
					}
				}else{
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = "网络连接异常！";
					actionHandler
					.sendMessage(msg);
				}
			} catch (Exception e) {
			   e.getLocalizedMessage();
			   Message msg = Message.obtain();
			   msg.what = 0;
			   msg.obj = "网络连接异常！";
			   actionHandler.sendMessage(msg);
			}
		}
	}
	
	  /*套餐*/
	class BundlingThread extends Thread{
		private String goodsId;
		
		public BundlingThread(String goodsId) {
			this.goodsId = goodsId;
			mealList = new ArrayList<DiscountMealInfo>();
		}
		
		@Override
		public void run() {
			List<NameValuePair> goodslist = new ArrayList<NameValuePair>();
			StringBuffer urlBuffer =new StringBuffer();
			try {
				goodslist.add(new BasicNameValuePair(
						"goods_id", goodsId));
				urlBuffer.append("http://mapi.store.example/").append("goods/Goods/bundling.do");
				String Rresult = HttpUtil.postForm(urlBuffer.toString(), goodslist);
				// Logged before the null check, so a failed request logs a null response.
				LogUtil.logInfo("response",Rresult);
				if (Rresult != null) {
					JSONObject jsonObject = new JSONObject(Rresult);
					String flag1 = jsonObject.getString("flag");
					if ("1".equals(flag1)) {
						if (jsonObject.has("list")) {
							JSONArray bundJSON = jsonObject.getJSONArray("list");
							for (int j = 0; j < bundJSON.length(); j++) {
								JSONObject goodJSON = bundJSON.getJSONObject(j);
								String bl_id = goodJSON.getString("bl_goods_id");
								// Each bundle overwrites the same preference key, so the last
								// bundle's bl_goods_id is kept. commit writes synchronously on
								// this thread.
								prefs.edit().putString(AppConstants.currentUserName,bl_id).commit();
								// These values are discarded. getString throws on a missing key,
								// which ends parsing in the catch with no message sent.
								goodJSON.getString("bl_id");
								goodJSON.getString("price");
								// Overwritten per bundle, so the last bundle's prices are kept.
								promotionPrice = goodJSON.getString("promotion_price");
								saveAmount = goodJSON.getString("save");
								JSONArray list = null;
								if (goodJSON.has("goodslist")) {
									 list = goodJSON.getJSONArray("goodslist");
										for (int i = 0; i < list.length(); i++) {
											DiscountMealInfo info = new DiscountMealInfo();
											JSONObject jo = list.getJSONObject(i);
											info.goods_id = jo.getString("goods_id");
											info.bl_goods_id = jo.getString("bl_goods_id");
											info.goods_price = jo.getString("bl_goods_price");
											info.goods_old_price = jo.getString("old_price");
											info.meal_good_img = jo.getString("goods_image");
											mealList.add(info);
										}
								}
							}
						}
						// Code 1 is sent after parsing, even when "list" is missing.
						android.os.Message msg = android.os.Message.obtain();
						msg.what = 1;
						bundlingHandler.sendMessage(msg);
					}else{
						android.os.Message msg = android.os.Message.obtain();
						msg.what = 73;
						bundlingHandler.sendMessage(msg);
					}
				}else{
					android.os.Message msg = android.os.Message.obtain();
					msg.what = 0;
					msg.obj = "网络异常！";
					bundlingHandler.sendMessage(msg);
				}
			} catch (Exception e) {
			  e.getLocalizedMessage();
			}
		}
	}
	
	/*写入购物车动作*/
	class AddCartTask extends AsyncTask {

		protected int resultFlag;//提示代码
		protected String resultMessage;//提示语
		protected Message resultMsg;

		@Override
		protected Object doInBackground(Object... params) {
			return addGoods((String[]) params);
		}

		protected String addGoods(String... strings) {
			List<NameValuePair> goodslist = new ArrayList<NameValuePair>();//集合对象
			StringBuffer urlBuffer =new StringBuffer();
			String Rresult = null;
			try {
				goodslist.add(new BasicNameValuePair(
						"goodsid", strings[0]));
				goodslist.add(new BasicNameValuePair(
						"spec_key", strings[1]));
				
				goodslist.add(new BasicNameValuePair("num", strings[2]));
				goodslist.add(new BasicNameValuePair("app_sessionid", strings[3]));
				urlBuffer.append("https://mapi.store.example/").append("trade/cart/addGoods.do");
				Rresult = HttpUtil.postForm(urlBuffer.toString(), goodslist);
				if (Rresult != null) {
					LogUtil.logInfo("oxox", "AddCartTask = "+Rresult);
					JSONObject jsonObject = new JSONObject(Rresult);
					if (jsonObject.has("msg")) {
						resultMessage = jsonObject.getString("msg");
					}
					if (jsonObject.has("flag")) {
						// Server flags are remapped: 1 becomes 4, 0 becomes 3, and other values
						// pass through. An absent flag stays 0, and a null response or exception
						// gives -1.
						resultFlag = jsonObject.getInt("flag");
						if (resultFlag == 1) {
							resultFlag = 4;
						}
						if (resultFlag == 0) {
							resultFlag = 3;
						}
					}
				} else {
					resultFlag = -1;

				}
			} catch (Exception e) {
				resultFlag = -1;
			}
			// The result message is sent in every case, so uiHandler always gets a flag.
			resultMsg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("flag", resultFlag);
			bundle.putString("result", resultMessage);
			resultMsg.setData(bundle);
			uiHandler.sendMessage(resultMsg);
			return null;
		}
     }
		
		/*检查是否绑定手机*/
		class BindCheckThread extends Thread{
			@Override
			public void run() {
				List<NameValuePair> getUserValues = new ArrayList<NameValuePair>();
				StringBuffer urlBuffer = new StringBuffer();
				try {
					getUserValues.add(new BasicNameValuePair("app_sessionid", prefs.
							getString("session_Id", "")));
					urlBuffer.append("http://mapi.store.example/").append(
							"user/home/isHasBindMobile.do");
					String result = HttpUtil.postForm(urlBuffer.toString(),
							getUserValues);
					if (result != null) {
						JSONObject object = new JSONObject(result);
						if ("1".equals(object.getString("flag"))) {
							isBindMobile = true;
						} else {
							isBindMobile = false;
						}
						Message message = Message.obtain();
						message.what = 30;
						actionHandler
								.sendMessage(message);
					} else {
						Message message = Message.obtain();
						message.what = 88;
						message.obj = "网络连接异常！";
						actionHandler
								.sendMessage(message);

					}
				} catch (Exception e) {
					e.getLocalizedMessage();
				}

			}
		}
}
