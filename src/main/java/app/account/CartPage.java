/*
 * Shows the shopping cart: it builds the cart view, loads the cart rows from the server on
 * background threads and lists them, with a checkbox, quantity controls and a delete button on
 * each row. Row selection lives in two maps keyed by list position, checkedMap and cartIdMap,
 * which the adapter, the listeners and every worker thread share. The selected cart ids are joined
 * with commas and sent as sel_goods_ids for total refresh, quantity edit, delete and checkout.
 * Worker threads parse the JSON reply, update totalPrice and the other summary fields, and report
 * through messageHandler with a message code. createView must run before loadData, because
 * loadData uses views that createView binds.
 */
package app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import imageloader.ImageLoader;
import app.session.SessionChecker;

import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.BalanceActivity;
import com.zendeza.derivative.info.PresentInfo;
import com.zendeza.derivative.info.ShoppingInfo;
import com.zendeza.derivative.toolUtil.ActivityStack;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.NetworkUtil;
import com.zendeza.derivative.toolUtil.UrlUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener only for the checkout view, which createView registers.
 */
public class CartPage extends BasePage  implements View.OnClickListener{

	/**
	 * Private store "app_data_store"; each request thread reads its "session_Id" entry to fill
	 * app_sessionid.
	 */
	private SharedPreferences prefs;
	/**
	 * Network state captured when loadData runs; later checks such as checkout query NetworkUtil
	 * again.
	 */
	private boolean networkConnected;
	/**
	 * Progress dialog created by loadData; loadData dismisses it first if it is still showing.
	 */
	public Dialog loadingDialog;
	 //相关控件定义
	LinearLayout emptyLayout;//为空时的布局
	CheckBox selectAllBox;//全选按钮
	ListView listView;
	CartAdapter adapter;
	TextView totalMoneyView;
	TextView checkoutView;//结算按钮
	LinearLayout bottomLayout;//底部合计等的布局
	private LinearLayout noNetLayout;
	Button shopButton;//逛一逛按钮
	TextView mixSupplierView;
	private RelativeLayout mainLayout;
	 //商品相关定义
	List<ShoppingInfo> goodsList;
	private List<PresentInfo> presentList;//赠品List
	/**
	 * Static, so every CartPage instance shares it. Keys must run 0..size-1 with no gaps, because
	 * the loops call get(i) for i below size(), and a missing key would unbox null.
	 */
	private static HashMap<Integer,Boolean> checkedMap;//存放ListView中的checkBox选中状态
	/**
	 * Holds the cart id for a selected position and "" for an unselected one. For example,
	 * {0:"12", 1:"", 2:"30"} is sent as "12,30".
	 */
	private static HashMap<Integer,String> cartIdMap;//存放cartId
	final ExecutorService editQueue = Executors.newSingleThreadExecutor();//数量修改按输入顺序逐个发送
	/**
	 * Created in loadData, so the worker threads that format totals must start after loadData has
	 * run.
	 */
	private DecimalFormat priceFormat;//按格式输出总价
	private ImageLoader imageLoader;
	private TextView goodsNameView;
	private TextView unitPriceView;
	private ImageView cartImage;
	private String userKey;
	private String cachedKey;
	/**
	 * Set from total_goods_num in each successful server reply.
	 */
	int totalGoodsNum;
	private int selectedCount = 0;//选中商品数
	/**
	 * Set by ItemCheckListener when a row is unchecked, so SelectAllListener can tell the
	 * select-all box was cleared by a row rather than by the user. SelectAllListener resets it.
	 */
	private boolean ignoreCheck = false;//是否实现CheckBoxListener

	private String defaultFlag = "1";
	String editResult = "";
	private int totalCount = 0;//商品总数量
	/**
	 * Computed as total_money minus freight by the worker threads, and passed to BalanceActivity
	 * as totalMoney.
	 */
	String totalPrice = "0.00";//结算总价
	/**
	 * Copied from mix_supplier by the load and refresh threads.
	 */
	int mixSupplier = 0;//不同商家商品并存
	String mixSupplierTips = "";//不同商家提示语
	private String isVirtual = "0";
	private AlertDialog alertDialog; //提示框
/**
 * Cleared before each RefreshTotalThread start.
 */
private boolean refreshPending = true;
	protected boolean firstLoad = true;


	public CartPage(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		ActivityStack.activities.add((Activity)context);
		View view = LayoutInflater.from(context).inflate(R.layout.shopping_car, null);
		prefs = context.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		emptyLayout=(LinearLayout)view.findViewById(R.id.rl_shopping_car_empty);//清单为空
		selectAllBox=(CheckBox)view.findViewById(R.id.cb_selec_all);//全选按钮
		listView=(ListView)view.findViewById(R.id.lv_shopping_car);
		mixSupplierView=(TextView)view.findViewById(R.id.tv_mix_supplier);//不同商家商品并存标示
		shopButton=(Button)view.findViewById(R.id.go_guang);//逛一逛按钮
		mainLayout = (RelativeLayout)view.findViewById(R.id.rl_main_layout);
		mainLayout.setOnClickListener(new HideKeyboardListener(this));
		bottomLayout=(LinearLayout)view.findViewById(R.id.ll_bottom_title);//底部合计等的布局
		noNetLayout = (LinearLayout)view.findViewById(R.id.rl_net_connected);//无网络显示页面
		totalMoneyView = (TextView)view.findViewById(R.id.sum_money);//底部合计总金额
		checkoutView = (TextView)view.findViewById(R.id.tv_publish_eva);//结算按钮
		checkoutView.setOnClickListener(this);
		return view;
	}

	@Override
	public void loadData() {
		priceFormat = new DecimalFormat("0.00");//按格式输出总价
		// Prevents a second call from leaving an earlier dialog on screen.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		// Puts the image cache under the app's external cache dir in "imgCache" only when external
		// storage is mounted; otherwise uses the loader's default.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//若外部存储设备存在
			String storagePath = context.getExternalCacheDir().getAbsolutePath()+"/imgCache/";
			imageLoader = new ImageLoader(context,storagePath);
		}else{
			imageLoader = new ImageLoader(context);//商品图片异步加载控件
		}
		networkConnected=NetworkUtil.isNetworkAvailable(context);
		if(getApplication()!=null){
			userKey=getApplication().userStore.getSession();//从系统里获取存着的key		 
		}
		if(networkConnected){
          	noNetLayout.setVisibility(View.GONE);
			if(!loading){
			 loadingDialog=LoadingDialogs.createProgressDialog(context, "正在加载购物车");
			 loadingDialog.show();
			}
			  SessionChecker.checkSession(context, new StartTaskCallback(this));
		}else{
			noNetLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			
		}
	}

	@Override
	public void refresh() {
		
		
	}
	
	
	/**
	 * Reuses the view_call layout as a delete confirmation, hiding its phone field. Cancel only
	 * dismisses the dialog; confirm hands the dialog and goodsId to DismissAndStartListener.
	 */
	void showDeleteDialog(final String goodsId) {
		final Dialog dialog = new Dialog(context, R.style.FullScreenDialog);
		View inflate = View.inflate(context, R.layout.view_call,null);
		TextView cancelTextView = (TextView) inflate.findViewById(R.id.tv_cancel);
		TextView confirmTextView = (TextView) inflate.findViewById(R.id.tv_confirm);
		TextView telTextView = (TextView)inflate.findViewById(R.id.tv_phone);
		telTextView.setVisibility(View.GONE);
		TextView contentTextView = (TextView) inflate.findViewById(R.id.tv_call_kefu);
		contentTextView.setText("您确定要删除吗？");
		cancelTextView.setText("取消");
		confirmTextView.setText("确定");
		cancelTextView.setOnClickListener(new DismissDialogListener(this, dialog));
		confirmTextView.setOnClickListener(new DismissAndStartListener(this, dialog,goodsId));
		dialog.addContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.show();
	}

	
	
	/**
	 * Handles only the checkout view. With no network the switch falls through and nothing
	 * happens.
	 */
	public void onClick(View view){
		switch (view.getId()) {
	      case R.id.tv_publish_eva://点击跳转到结算页面
		   if(NetworkUtil.isNetworkAvailable(context)){
		     Intent intent=new Intent(context, BalanceActivity.class);
		     intent.putExtra("totalMoney", totalPrice);
		     intent.putExtra("is_buy_now", "0");
		     intent.putExtra("threadFlag", 0);
		     StringBuilder builder = new StringBuilder();
  			 for(Integer key : cartIdMap.keySet()){
  				if(!"".equals(cartIdMap.get(key))){
  					builder.append(cartIdMap.get(key)).append(",");
  				}
  			  }
		    // An empty builder means no row is selected. Otherwise the trailing comma is dropped,
		    // so {0:"12", 1:""} builds "12," and sends "12".
		    if(builder.toString().length()==0||TextUtils.isEmpty(builder.toString().substring(0, builder.toString().length()-1))){
			    ToastUtil.showToast(context, "请至少选择一件商品!");
		    }else{
		      intent.putExtra("sel_goods_ids", builder.toString().substring(0, builder.toString().length()-1));	      	
		      context.startActivity(intent);
		    }
		      break;
		   }
		
	  }
}


     /**
      * Walks positions 0..size-1 and stops at the first unchecked one. An empty map counts as all
      * selected, so the box is checked. allSelected is kept equal to the box state.
      */
     final void updateSelectAllState(){
    	 boolean selAll = true;
    	 for(int i = 0;i < checkedMap.size(); i++){
			   if(!checkedMap.get(i)){
				   selAll = false;
				   break;
			   }
		   }
    	 if(selAll){
    		 allSelected = true;
			 selectAllBox.setChecked(true);
    	 }else{
    		 allSelected = false;
    		 LogUtil.logInfo("dev_test","未全选--设置未全选");
			 selectAllBox.setChecked(false);	 
    	 }
     }
	
      
    
   
	
/**
 * 商品的list适配器
 */
	class CartAdapter extends BaseAdapter {
		final CartPage cartPage = CartPage.this;
			public CartAdapter(){} 
		@Override
		public int getCount() {
			// The row count comes from goodsList. presentList and checkedMap must hold the same
			// number of entries, because getView reads all three at the same position.
			return goodsList.size();
		}
   
		@Override
		public Object getItem(int position) {
			return null;
		}
   
		@Override
		public long getItemId(int position) {
			return 0;
		}
   //position 数据集合的索引，换句话说就是当前行的索引
		@Override
		public View getView( final int position, View convertView,
				ViewGroup parent) {
			
			 // Inflates a fresh row on every call instead of reusing convertView, so no listener
			 // from an earlier position stays attached.
			 convertView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_listview_item, null);
			final ShoppingInfo shoppingCart = goodsList.get(position);
			PresentInfo presentInfo = presentList.get(position);
			final String goodsId = shoppingCart.goodsId;
			final String cartId = shoppingCart.cart_id;
			goodsNameView =  (TextView)convertView.findViewById(R.id.shopping_cart_good_name);
			unitPriceView =  (TextView)convertView.findViewById(R.id.good_unit_price);
			TextView iv = (TextView)convertView.findViewById(R.id.iv_present);//赠品标识	
			// INVISIBLE rather than GONE keeps the gift marker's space, so rows without gifts line
			// up with rows that have them.
			if(presentInfo.pressentTotal==0){
				iv.setVisibility(View.INVISIBLE);//为不显示 但占位置
			}
			EditText etNum = (EditText)convertView.findViewById(R.id.et_input_num);
			etNum.setText(shoppingCart.goodsNum);
			final CheckBox cb_choice = (CheckBox)convertView.findViewById(R.id.cb_shopping);
			// The saved state is applied before the listener is attached, so drawing a row does
			// not fire ItemCheckListener or start a total refresh.
			cb_choice.setChecked(checkedMap.get(position));
			cb_choice.setOnCheckedChangeListener(new ItemCheckListener(position,cartId,etNum));
			LogUtil.logInfo("isSelected.get(position)", checkedMap.get(position).toString()+"asdtg");
		    etNum.addTextChangedListener(new QuantityTextWatcher(this,cb_choice,goodsId,position));
			
			//加
			TextView tv_add = (TextView)convertView.findViewById(R.id.tv_add);
			tv_add.setOnClickListener(new IncrementQuantityListener(this,etNum,cb_choice,goodsId,position));
			//减
			TextView tv_subtract = (TextView)convertView.findViewById(R.id.tv_subtract);
			tv_subtract.setOnClickListener(new DecrementQuantityListener(this,etNum,cb_choice,goodsId,position));
			//删掉一行
			ImageView image_del = (ImageView) convertView.findViewById(R.id.image_del);
			image_del.setOnClickListener(new DeleteItemListener(this,goodsId));
			//商品相关
			cartImage = (ImageView) convertView.findViewById(R.id.shopping_cart_imageview);
			cartImage.setOnClickListener(new GoodsDetailClickListener(this,shoppingCart));
			goodsNameView.setText(shoppingCart.goodsName);
			unitPriceView.setText(shoppingCart.goodsPrice);
			// Requests an 82x82 thumbnail, with the row's image path appended as the path
			// parameter.
			imageLoader.display(cartImage, "http://img.shop.example/chk.php?width=82&height=82&decode=1&path="+shoppingCart.imageUri);
			return convertView;
		}
   
	}
	 /**
		 * 编辑数量的线程
		 */
		class EditNumThread extends Thread{
			private String goodsId;
			private int num;
			private int mode;
            private int position;
			public EditNumThread(String goodsId,int num,int mode,int position){
				this.goodsId = goodsId;
				this.num = num;
				this.mode = mode;
				this.position = position;
			}
			@Override
			public void run() {
				  
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				StringBuffer url = new StringBuffer();
				try {
					nameValuePairs.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", null)));
					
					//增加选中的cartId
					StringBuilder builder = new StringBuilder();
				  	for(Integer key : cartIdMap.keySet()){
  					  if(!"".equals(cartIdMap.get(key))){
  					    builder.append(cartIdMap.get(key)).append(",");
  				      }
  			    	}
  				    if(builder.toString().length()!=0){
  				        nameValuePairs.add(new BasicNameValuePair("sel_goods_ids", builder.toString().substring(0, builder.toString().length()-1)));	      	
  			        }else{
  			        	nameValuePairs.add(new BasicNameValuePair("sel_goods_ids", "-1"));
  			        }

					
					nameValuePairs.add(new BasicNameValuePair("num",""+num));
					nameValuePairs.add(new BasicNameValuePair("goodsid", goodsId ));
					url.append("https://mapi.shop.example/").append("trade/cart/editGoodsNum.do");
					String httpResponse = HttpUtil.postForm(url.toString(), nameValuePairs);
					System.out.println("=====我的购物车修改数量操作response"+"我的购物车修改数量操作"+"====="+httpResponse);
					if(httpResponse != null){
						JSONObject response = new JSONObject(httpResponse);
						String flag = response.getString("flag");
						if("1".equals(flag)){//操作成功
							JSONObject object = response.getJSONObject("statistics");
							String price = object.getString("total_money");//总价
							String freight = object.getString("freight");//运费
							// For example, total_money "105.00" and freight "5" give "100.00".
							totalPrice = priceFormat.format(Double.parseDouble(price)-	Double.parseDouble(freight));
							totalGoodsNum = object.getInt("total_goods_num");//总件数
							// Updates the shown row's count from this background thread, as a
							// string (3 becomes "3").
							goodsList.get(position).goodsNum = num+"";//修改数量
							if(mode == 0){
                               editResult = "1";
							}
							Message message = Message.obtain();
						    message.what = 8;
						    messageHandler.sendMessage(message);
						}else{
							
							 String msg = response.getString("msg");
							if(mode == 0){
                               editResult = "0";
							}
							 Message message = Message.obtain();
							    message.what = 108;
							    message.obj = msg;
							    messageHandler.sendMessage(message);
						}
					}else{
						Message message = Message.obtain();
					    message.what = 0;
					    messageHandler.sendMessage(message);
					}
					
				} catch (Exception e) {
					 e.getLocalizedMessage();
				}
				
			}
		}
		 /**
		 * 加载购物车列表的线程
		 */
		class LoadCartThread extends Thread{
			public void run() {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				StringBuffer url = new StringBuffer();
				try {
					nameValuePairs.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", null)));
					url.append("https://mapi.shop.example/").append("trade/cart/myCartList.do");
					LogUtil.logInfo("dev_test1", "myThread--->"+url.toString());
					String httpResponse = HttpUtil.postForm(url.toString(), nameValuePairs);
					System.out.println("=====我的购物车response"+"我的购物车"+"====="+httpResponse);
					LogUtil.logInfo("dev_test1", "购物车："+httpResponse);
					
					if(httpResponse != null){
						JSONObject response = new JSONObject(httpResponse);
						String flag = response.getString("flag");
						if("1".equals(flag)){//操作成功
							JSONObject statistic_Object = response.getJSONObject("statistics");
							String price = statistic_Object.getString("total_money");//总价
							String freight = statistic_Object.getString("freight");//运费
							totalPrice = priceFormat.format(Double.parseDouble(price)-	Double.parseDouble(freight));
							mixSupplier = statistic_Object.getInt("mix_supplier");
							isVirtual = statistic_Object.getString("is_virtual");
							mixSupplierTips = statistic_Object.getString("mix_supplier_tips");
							totalGoodsNum = statistic_Object.getInt("total_goods_num");//总件数
							JSONObject goods_Object = response.getJSONObject("goods_list");
							JSONArray array = null;
							array = goods_Object.getJSONArray("rows");
							totalCount = goods_Object.getInt("total");//商品总数

							//新列表先在本线程填好，再到主线程换上，列表显示中的数据不被改动
							final List<PresentInfo> presents = new ArrayList<PresentInfo>();
							final List<ShoppingInfo> goods = new ArrayList<ShoppingInfo>();
							final HashMap<Integer, Boolean> checked = new HashMap<Integer, Boolean>();
							final HashMap<Integer, String> cartIds = new HashMap<Integer, String>();
							
							// Row i gets key i in both maps. is_sel "1" stores its cart_id and
							// true; anything else stores "" and false. This keeps the keys
							// contiguous from 0.
							for(int i = 0;i < array.length(); i++){
									      
								JSONObject obj = (JSONObject) array.get(i);
								ShoppingInfo cart = new ShoppingInfo();
								cart.goodsName = obj.getString("goods_name");//商品名
								cart.goodsPrice = "¥"+obj.getString("goods_price");//商品价格
								cart.goodsNum = obj.getString("goods_num");//商品数量
								cart.imageUri = UrlUtil.stripBackslashes(obj.getString("goods_image"));//商品图片Uri
								cart.goodsId = obj.getString("goods_id");//商品id
								cart.cart_id = obj.getString("cart_id");
								cart.is_sel = obj.getString("is_sel");
								if("1".equals(cart.is_sel)){//选中
									cartIds.put(i, obj.getString("cart_id"));
									checked.put(i, true);
								}else{
									cartIds.put(i, "");
									checked.put(i, false);
								}
								goods.add(cart);
								PresentInfo presentCart = new PresentInfo();
								// Each row must carry a gift_list object. If one is missing, the
								// JSONException is caught below, no message is sent and the old
								// lists stay in place.
								JSONObject present_list_Object = obj.getJSONObject("gift_list");
								int total = present_list_Object.getInt("total");//赠品数量
								presentCart.pressentTotal = total;
								presents.add(presentCart);
							}
							final Message message = Message.obtain();
						    message.what = 1;
						    // The four fields are replaced on the handler's thread, and
						    // handleMessage is called directly in the same runnable, so message 1
						    // is handled right after the new lists are in place.
						    messageHandler.post(new Runnable() {
						    	@Override
						    	public void run() {
						    		presentList = presents;
						    		goodsList = goods;
						    		checkedMap = checked;
						    		cartIdMap = cartIds;
						    		messageHandler.handleMessage(message);
						    	}
						    });
						}else if("-1".equals(flag)){
							Message message = Message.obtain();
						    message.what = 78;
						    message.obj = response.getString("msg");
						    messageHandler.sendMessage(message);
						}else{
							Message message = Message.obtain();
							message.what = 0;
							message.obj = response.getString("msg");
							messageHandler.sendMessage(message);
						}
					}else{
						Message message = Message.obtain();
					    message.what = 0;
					    message.obj = "网络连接超时！";
					    messageHandler.sendMessage(message);
					}
					
				} catch (Exception e) {
					e.getLocalizedMessage();
				}
			}
		}
	
/**
 * Keeps one row's entries in checkedMap and cartIdMap in step with its checkbox, then starts
 * RefreshTotalThread so the server recomputes the total for the new selection.
 */
class ItemCheckListener implements CompoundButton.OnCheckedChangeListener{
    private String cartId;
    private int position;
    public ItemCheckListener(int position,String cartId,EditText etNum){
    	this.position = position;
    	this.cartId = cartId;

    }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			buttonView.setChecked(true);
			checkedMap.put(position, true);
			cartIdMap.put(position, cartId);
			boolean selAll = true;
			// Checks the select-all box only when this check completes the selection, i.e. every
			// position from 0 to size-1 is now true.
			for(int i = 0;i < checkedMap.size(); i++){
				if(!checkedMap.get(i)){
					selAll = false;
					break;
				}
			}
			if(selAll){
				allSelected = true;
				selectAllBox.setChecked(true);
			}
			refreshPending = false;
			new RefreshTotalThread().start();//获取总价
		}else{
			buttonView.setChecked(false);
			checkedMap.put(position, false);
			cartIdMap.put(position, "");
			// Raised before the select-all box is cleared, so that if the box changes,
			// SelectAllListener skips clearing the remaining rows.
			ignoreCheck = true;

		     	allSelected = true;
		     	selectAllBox.setChecked(false);
				refreshPending = false;
				new RefreshTotalThread().start();
	     	
		}
	}
}
/**
 * Checking selects every position, copying each row's cart_id from goodsList, and refreshes the
 * total. Unchecking clears every row only when ignoreCheck is false and allSelected is true; when
 * ignoreCheck is set it just resets the flag.
 */
class SelectAllListener implements CompoundButton.OnCheckedChangeListener{
	  
    public SelectAllListener(){}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean selectAll) {
		if(buttonView.isChecked()){
			// Indexes goodsList by the checkedMap positions, so both must have the same size.
			for(int i = 0;i < checkedMap.size(); i++){
				checkedMap.put(i, true);
				ShoppingInfo info = goodsList.get(i);
				cartIdMap.put(i, info.cart_id);
			}
			selectedCount = goodsList.size();
			refreshPending = false;
			new RefreshTotalThread().start();
		}else{
			if(!ignoreCheck){
				if(allSelected){
					LogUtil.logInfo("dev_test", "未全选--执行");
					for(int i = 0;i < checkedMap.size(); i++){
						if(checkedMap.get(i)){
							checkedMap.put(i, false);
						}
						
					}
					selectedCount = 0;
					for(int j = 0;j < cartIdMap.size(); j++){
						cartIdMap.put(j, "");
					}
					refreshPending = false;
					new RefreshTotalThread().start();
				}
			}else{
				ignoreCheck = false;
			}
		
		}
	    // Redraws the rows, so each checkbox is set again from checkedMap.
	    adapter.notifyDataSetChanged();
	}
	
	
}
/**
 * Written by DeleteGoodsThread with the joined selected ids, or "" when nothing is selected.
 */
private String selectedIds;
/**
   * 删除商品的线程
   */
class DeleteGoodsThread extends Thread{
	private String goodsId;
	public DeleteGoodsThread(String goodsId){
		this.goodsId = goodsId;
	}
	@Override
	public void run() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		StringBuffer url = new StringBuffer();
		try {
			nameValuePairs.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", null)));
			nameValuePairs.add(new BasicNameValuePair("goodsid", goodsId ));
			StringBuilder builder = new StringBuilder();
		  	for(Integer key : cartIdMap.keySet()){
				  if(!"".equals(cartIdMap.get(key))){
				    builder.append(cartIdMap.get(key)).append(",");
			      }
		    	}
			    if(builder.toString().length()!=0){
				    selectedIds = builder.toString().substring(0, builder.toString().length()-1);
				    nameValuePairs.add(new BasicNameValuePair("sel_goods_ids", builder.toString().substring(0, builder.toString().length()-1)));	      	
			    }else{
			    	selectedIds = "";
			    	nameValuePairs.add(new BasicNameValuePair("sel_goods_ids", "-1"));
			    }
			url.append("https://mapi.shop.example/").append("trade/cart/delGoods.do");
			String httpResponse = HttpUtil.postForm(url.toString(), nameValuePairs);
			System.out.println("=====我的购物车删除操作response"+"我的购物车删除操作"+"====="+httpResponse);
			
			if(httpResponse != null){
				JSONObject response = new JSONObject(httpResponse);
                // Checked first because getString would throw on a reply without flag.
                if(response.has("flag")){
                	String flag = response.getString("flag");
                	LogUtil.logInfo("dev_test4", "flag:"+flag);
                	if("1".equals(flag)){
                		ToastUtil.showToast(context, "删除成功");
                		new LoadCartThread().start();
                	}
                }
				
				
			}
			
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
	}
}
/**
 * 即时刷新总金额的线程
 */
private class RefreshTotalThread extends Thread{
	public void run() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		StringBuffer url = new StringBuffer();
		try {
			nameValuePairs.add(new BasicNameValuePair("app_sessionid", prefs.getString("session_Id", null)));
			//增加选中的cartId
			  
			StringBuilder builder = new StringBuilder();
  			for(Integer key : cartIdMap.keySet()){
  				if(!"".equals(cartIdMap.get(key))){
  				  builder.append(cartIdMap.get(key)).append(",");
  				}
  			}
  		if(builder.toString().length()!=0){
  			nameValuePairs.add(new BasicNameValuePair("sel_goods_ids", builder.toString().substring(0, builder.toString().length()-1)));	      	
  	    }else{
  		    // "-1" is sent as the selection when no row is selected.
  		    nameValuePairs.add(new BasicNameValuePair("sel_goods_ids", "-1"));
  	    }

			
			
			
			url.append("https://mapi.shop.example/").append("trade/cart/myCartList.do");
			LogUtil.logInfo("dev_test1", "myThreadShop--->"+url.toString());
			String httpResponse = HttpUtil.postForm(url.toString(), nameValuePairs);
			
			if(httpResponse != null){
				JSONObject response = new JSONObject(httpResponse);
				String flag = response.getString("flag");
				if("1".equals(flag)){//操作成功
						
					JSONObject obj = response.getJSONObject("statistics");
					
					String price = obj.getString("total_money");//总价
					mixSupplier = obj.getInt("mix_supplier");
					isVirtual = obj.getString("is_virtual");
					mixSupplierTips = obj.getString("mix_supplier_tips");
					String freight = obj.getString("freight");//运费
					
					totalPrice = priceFormat.format(Double.parseDouble(price)-	Double.parseDouble(freight));
					totalGoodsNum = obj.getInt("total_goods_num");//总件数
					Message message = Message.obtain();
					message.what = 90;
					messageHandler.sendMessage(message);
				}else if("-1".equals(flag)){
					Message message = Message.obtain();
				    message.what = 78;
				    message.obj = response.getString("msg");
				    messageHandler.sendMessage(message);
				}else{
					Message message = Message.obtain();
					message.what = 0;
					message.obj = response.getString("msg");
					messageHandler.sendMessage(message);
			}
			}else{
				Message message = Message.obtain();
			    message.what = 0;
			    message.obj = "网络连接超时！";
			    messageHandler.sendMessage(message);
			}
			
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
	}
};
/**
 * True when every row was last seen as checked. SelectAllListener reads it before clearing all
 * rows on uncheck.
 */
private boolean allSelected = false; 
 
/**
 * Built when the page is constructed. Every worker thread passes its results to it by message
 * code.
 */
Handler messageHandler = new CartHandler(this);
}
