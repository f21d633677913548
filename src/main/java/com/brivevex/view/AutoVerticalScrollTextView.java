/*
 * Shows one line of text at a time in a TextSwitcher whose two TextViews come from makeView.
 * setText writes into the hidden TextView and switches to it. Until next() is called, no
 * animations are set and setText swaps the text at once. After next(), each switch slides the new
 * text up from below while the old text slides up out of the top, over 300 ms.
 */
package com.brivevex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.brivevex.R;

/**
 * 垂直滚动的单行文字（首页快报）。setText shows a text; after next() each new text rolls in from
 * below while the old one rolls out at the top.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final long DURATION = 300;

	private Animation inAnimation;
	private Animation outAnimation;

	public AutoVerticalScrollTextView(Context context) {
		this(context, null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		// RELATIVE_TO_SELF values are fractions of the view's own height: the new text starts one
		// height below its place, and the old text ends one height above.
		inAnimation = createAnimation(1.0f, 0.0f);
		outAnimation = createAnimation(0.0f, -1.0f);
	}

	private Animation createAnimation(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setSingleLine(true);
		// Single line with an end ellipsis keeps long text from wrapping inside the fixed-height
		// box.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.core_views_text_size));
		textView.setTextColor(getResources().getColor(R.color.black2));
		// MATCH_PARENT makes each TextView fill the switcher, so a slide of 1.0 equals the
		// switcher's height.
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return textView;
	}

	/** Puts text into the child not shown and shows it (rolling, after next()). */
	@Override
	public void setText(CharSequence text) {
		// When child 0 is shown, the text goes into child 1, and the other way round; showNext
		// then brings that child into view.
		TextView textView = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
		textView.setText(text);
		showNext();
	}

	/** 向上滚动：the next setText rolls in. */
	public void next() {
		// These checks skip setting an animation that is already in place; once set, the
		// animations stay for every later setText.
		if (getInAnimation() != inAnimation) {
			setInAnimation(inAnimation);
		}
		if (getOutAnimation() != outAnimation) {
			setOutAnimation(outAnimation);
		}
	}
}
