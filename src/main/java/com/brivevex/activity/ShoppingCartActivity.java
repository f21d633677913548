/*
 * Hosts the shopping cart: onCreate inflates the layout, keeps a reference to the bottom view, and
 * adds a ShoppingCartFragment into the es_home_content container. returnHome lets other code close
 * this screen with a flag saved in preferences and the FINISH_CODE result.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brivevex.R;
import com.brivevex.fragment.ShoppingCartFragment;
import com.brivevex.util.SharedPreferencesUtil;

/**
 * 购物车页面
 *
 */
@SuppressLint("HandlerLeak")
public class ShoppingCartActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Public so code that holds this activity can reach the bottom view.
	 */
	public View bottom_v;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		FragmentManager fm=getSupportFragmentManager();
		bottom_v=findViewById(R.id.bottom_v);
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.es_home_content, new ShoppingCartFragment());
		// commitAllowingStateLoss does not throw when the state has already been saved; the add
		// may then be lost instead.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * The "return_type" flag and result code FINISH_CODE are set before finishing, so the caller
	 * sees both when this screen closes.
	 */
	public void returnHome() {
		SharedPreferencesUtil.saveObject("return_type", "1");
		setResult(BaseMainActivity.FINISH_CODE);
		finish();
	}
}
