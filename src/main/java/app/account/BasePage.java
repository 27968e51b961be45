/*
 * Gives every page a shared base: the constructor keeps the context, casts it to MainActivity and
 * builds the page's view through the subclass's createView. getRootView then returns that one view
 * for the life of the page. Subclasses supply loadData, and fetchData sends each request through a
 * new HttpRequest. The application, home fragment and loading flag are holders that callers set
 * and read.
 */
package app.account;

import android.content.Context;
import android.view.View;

import callback.HttpCallback;
import core.HttpRequest;
import params.RequestParams;
import request.Request.HttpMethod;
import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.MainActivity;
import com.zendeza.derivative.fragment.HomeFragment2;

public abstract class BasePage {

	private View rootView;

	private DerivativeApplication application;

	/**
	 * 上下文，用于实例化视图
	 */
	public Context context;

	/**
	 * 加载状态
	 */
	public boolean loading;

	/**
	 * 首页实例
	 */
	public HomeFragment2 homeFragment;

	protected MainActivity activity;

	public BasePage(Context context) {
		this.context = context;
		// The context must be a MainActivity, or this cast throws ClassCastException.
		this.activity = (MainActivity) context;

		// 实例化布局
		rootView = createView();

	}

	/**
	 * 返回视图
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 对界面进行初始化(需要子类复写)
	 */
	public abstract View createView();

	/**
	 * 加载数据
	 */
	public abstract void loadData();

	@Deprecated
	public abstract void refresh();

	/**
	 * 发送网络请求
	 * 
	 * @param method
	 *            请求方法
	 * @param url
	 *            请求路径
	 * @param requestParams
	 *            参数类
	 * @param callback
	 *            请求回调
	 * 
	 */
	public <T> void fetchData(HttpMethod method,String url,RequestParams requestParams,HttpCallback<T> callback) {
		HttpRequest client = new HttpRequest();
		client.send(method, url, requestParams, callback);
	}

	public DerivativeApplication getApplication() {
		return application;
	}

	public void setApplication(DerivativeApplication application) {
		this.application = application;
	}

	/**
	 * Stays null until setHomeFragment is called; HomeRetryClickListener relies on it being set.
	 */
	public HomeFragment2 getHomeFragment() {
		return homeFragment;
	}

	public void setHomeFragment(HomeFragment2 homeFragment) {
		this.homeFragment = homeFragment;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	

	
	

}
