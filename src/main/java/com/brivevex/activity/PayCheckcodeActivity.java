/*
 * Collects a six-digit payment password through an on-screen digit keypad and an SMS code through
 * the system keyboard. It then returns both to the caller as the extras "paycode" and "checkcode"
 * with RESULT_OK. paycode_str holds the typed digits, and input() updates it and redraws the six
 * cells of paycode_ll as asterisks. Tapping the password area hides the system keyboard and shows
 * the keypad. Tapping the code field hides the keypad and forces the system keyboard open, so only
 * one input method is visible at a time.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.UserData;
import com.brivevex.util.GetVerificationCodeUtil;
import com.brivevex.util.SharedPreferencesUtil;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class PayCheckcodeActivity extends Activity implements
		OnClickListener {
	private LinearLayout paycode_ll,keybord_ll;
	// Raw password digits, between 0 and 6 characters. They are never displayed; only the count
	// shows as asterisks.
	private String paycode_str = "";
	private Button checkcode_btn;
	private EditText checkcode_et;
	private GetVerificationCodeUtil getVerificationCodeUtil;
	private InputMethodManager mInputMethodManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_checkcode);
		
		findViewById(R.id.closexlkpay_iv).setOnClickListener(this);
		//支付码
		findViewById(R.id.paycode_ll).setOnClickListener(this);
		// 键盘
		findViewById(R.id.input_0).setOnClickListener(this);
		findViewById(R.id.input_1).setOnClickListener(this);
		findViewById(R.id.input_2).setOnClickListener(this);
		findViewById(R.id.input_3).setOnClickListener(this);
		findViewById(R.id.input_4).setOnClickListener(this);
		findViewById(R.id.input_5).setOnClickListener(this);
		findViewById(R.id.input_6).setOnClickListener(this);
		findViewById(R.id.input_7).setOnClickListener(this);
		findViewById(R.id.input_8).setOnClickListener(this);
		findViewById(R.id.input_9).setOnClickListener(this);
		findViewById(R.id.input_delete).setOnClickListener(this);
		findViewById(R.id.input_close).setOnClickListener(this);
		findViewById(R.id.checkcode_et).setOnClickListener(this);
		
		findViewById(R.id.cancle_btn).setOnClickListener(this);
		findViewById(R.id.xlkpay_btn).setOnClickListener(this);
		findViewById(R.id.checkcode_btn).setOnClickListener(this);
		
		paycode_ll = (LinearLayout) findViewById(R.id.paycode_ll);
		keybord_ll = (LinearLayout) findViewById(R.id.keybord_ll);
		checkcode_btn = (Button) findViewById(R.id.checkcode_btn);
		checkcode_et = (EditText) findViewById(R.id.checkcode_et);
		
		getVerificationCodeUtil = new GetVerificationCodeUtil();
	    getVerificationCodeUtil.setParameter(this, checkcode_btn);
	    
	    // This cached manager is used by clickCheckArea, while closekeyboard looks up its own
	    // instance each time.
	    mInputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
	    
	    closekeyboard();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closexlkpay_iv:
		case R.id.cancle_btn:
			finish();
			break;
		case R.id.checkcode_btn:
			UserData userdata =(UserData) SharedPreferencesUtil.getObject("memberinfo");
			// The code is requested only when a member record with a phone number is stored.
			// Otherwise the tap does nothing.
			if (userdata!=null&&userdata.getPhone()!=null) {
				getVerificationCodeUtil.getVerificationCode(userdata.getPhone(),"pay");
			}
			break;
		case R.id.paycode_ll:
			// Making the code field non-focusable stops the system keyboard from coming back while
			// the digit keypad is in use.
			checkcode_et.setFocusable(false);
			closekeyboard();
			keybord_ll.setVisibility(View.VISIBLE);
			setFocus(1);
			break;
		case R.id.input_0:
			input(0);
			break;
		case R.id.input_1:
			input(1);
			break;
		case R.id.input_2:
			input(2);
			break;
		case R.id.input_3:
			input(3);
			break;
		case R.id.input_4:
			input(4);
			break;
		case R.id.input_5:
			input(5);
			break;
		case R.id.input_6:
			input(6);
			break;
		case R.id.input_7:
			input(7);
			break;
		case R.id.input_8:
			input(8);
			break;
		case R.id.input_9:
			input(9);
			break;
		case R.id.input_delete:
			input(-1);
			break;
		case R.id.input_close:
			paycode_ll.setBackgroundResource(0);
			keybord_ll.setVisibility(View.GONE);
			break;
		case R.id.checkcode_et:
			clickCheckArea();
			break;
		case R.id.xlkpay_btn:
			// input() caps paycode_str at 6 characters, so this check in effect requires exactly
			// six digits. The SMS code needs at least six characters.
			if (paycode_str.length()<6) {
				Toast.makeText(MyApplication.getIns(), getResources().getString(R.string.common_qsrzfmm), Toast.LENGTH_LONG).show();
				return;
			}
			if (checkcode_et.getText().toString().length()<6) {
				Toast.makeText(MyApplication.getIns(), getResources().getString(R.string.common_qsryzm), Toast.LENGTH_LONG).show();
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("paycode", paycode_str);
			bundle.putString("checkcode", checkcode_et.getText().toString());

			// The results are added to the intent that launched this activity, and that intent is
			// returned to the caller.
			setResult(PayCheckcodeActivity.RESULT_OK,
					getIntent().putExtras(bundle));
			finish();
			break;
		default:
			break;
		}
	}
	
private void clickCheckArea(){
		
		paycode_ll.setBackgroundResource(0);
		keybord_ll.setVisibility(View.GONE);
		setFocus(0);
		checkcode_et.setFocusable(true);
		checkcode_et.setFocusableInTouchMode(true);
		checkcode_et.requestFocus();
		checkcode_et.findFocus();
		// SHOW_FORCED opens the keyboard even without an explicit user request.
		mInputMethodManager.showSoftInput(checkcode_et, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * 数字键盘点击
	 * 
	 * @param num 数字，-1 为删除
	 */
	private void input(int num) {
		// At six digits, further digits are ignored but delete still works. For example, "12345"
		// plus 6 gives "123456", another digit changes nothing, and delete gives "12345" again.
		// Delete on an empty string does nothing.
		if (paycode_str.length()==6&&num!=-1) {
			return;
		}
		if (num == -1 && !paycode_str.equals("")) {
			paycode_str = paycode_str.substring(0, paycode_str.length() - 1);
		} else if (num != -1) {
			paycode_str = paycode_str + num;
		}

		String s = paycode_str;

		// paycode_ll needs at least six TextView children in display order; each child holds one
		// digit position.
		for (int i = 0; i < 6; i++) {
			TextView tv = (TextView) paycode_ll.getChildAt(i);

			if (i < s.length()) {
				tv.setText("*");
			} else {
				tv.setText("");
			}
		}
	}
	
	// When flag is 1 the cells get the pink highlighted borders, otherwise the plain ones. Child 0
	// uses the left border, child 4 the centre border, child 5 the right border, and any other
	// child the top-bottom-right border.
	private void setFocus(int flag) {
		LinearLayout ll = paycode_ll;
		for (int i = 0; i < ll.getChildCount(); i++) {
			TextView tv = (TextView) ll.getChildAt(i);
			switch (i) {
			case 0:
				if(flag==1)
				tv.setBackgroundResource(R.drawable.border_l_pink2);
				else
					tv.setBackgroundResource(R.drawable.border_l);
				break;
			case 4:
				if(flag==1)
				tv.setBackgroundResource(R.drawable.border_c_pink2);
				else
					tv.setBackgroundResource(R.drawable.border_c);
				break;
			case 5:
				if(flag==1)
				tv.setBackgroundResource(R.drawable.border_r_pink2);
				else 
					tv.setBackgroundResource(R.drawable.border_r);
				break;
			default:
				if(flag==1)
				tv.setBackgroundResource(R.drawable.border_top_bottom_right_pink2);
				else
					tv.setBackgroundResource(R.drawable.border_top_bottom_right);
				break;
			}

		}
	}
	
	// The decor view's window token is used, so the keyboard is hidden whichever view currently
	// has focus.
	public void closekeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null){
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
		}
	}
}
