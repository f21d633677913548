package com.brivevex.activity;

import android.support.v4.app.FragmentActivity;

/***
 * 不带标题栏的基类界面(引导页)
 */
public class BaseActivity extends FragmentActivity {
}
