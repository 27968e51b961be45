/*
 * Base fragment that stores the hosting activity as context in onCreate and gets its root view
 * from the subclass's createView. It calls initViews from onActivityCreated, after that view
 * exists, so subclasses wire up their views there. The app reference stays null until a caller
 * sets it.
 */
package com.zendeza.derivative.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendeza.derivative.DerivativeApplication;

public abstract class BaseFragment extends Fragment {
	protected Context context;
	private View rootView;
	private DerivativeApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = createView();
		return rootView;
	}

	public abstract View createView();

	public abstract void initViews();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	public DerivativeApplication getApp() {
		return app;
	}

	public void setApp(DerivativeApplication app) {
		this.app = app;
	}
}
