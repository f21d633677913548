/*
 * Base activity that gives subclasses a loading dialog, toast messages, resource lookups, keyboard
 * hiding and ImageView release. Handlers may call ShowLoading and hideLoading at any time.
 * isDestroy, set in onDestroy, keeps the dialog from appearing after teardown. errorMsg is a
 * shared field: worker threads write it before posting an error message, and handlers read it
 * back.
 */
package com.brivevex.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivevex.application.MyApplication;
import com.brivevex.progressbar.EsCustomProgressDialog;

public class DialogMainActivity extends FragmentActivity
{
    /**
     * Set to the activity itself in onCreate; subclasses use it for inflating, resources and
     * intents.
     */
    protected Context mContext;

    /**
     * Request code that subclasses pass to startActivityForResult.
     */
    public static final int FINISH_CODE = 121;

    // 定义加载数据对话框实例
    protected EsCustomProgressDialog esCustomProgressDialog;

    // activity退出状态标识（true表示已退出,false表示未退出）
    private boolean isDestroy = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
       
        esCustomProgressDialog = new EsCustomProgressDialog(this);
    }

    public void ShowLoading()
    {
        try
        {
            // The dialog is recreated if null. It is shown only when it is not already showing and
            // the activity is neither destroyed nor finishing, since showing a dialog on a window
            // that is going away can throw. Any exception is ignored.
            if (null == esCustomProgressDialog)
            {
                esCustomProgressDialog = new EsCustomProgressDialog(mContext);
            }
            if (!esCustomProgressDialog.isShowing() && !isDestroy && !isFinishing())
            {
                esCustomProgressDialog.show();
            }
        }
        catch (Exception e)
        {
        }
    }

    public void hideLoading()
    {
        try
        {
            if (null == esCustomProgressDialog)
            {
                esCustomProgressDialog = new EsCustomProgressDialog(mContext);
            }
            if (esCustomProgressDialog.isShowing())
            {
                esCustomProgressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
        }
    }

    public void showMsg(String msg)
    {
        // Toasts are built on MyApplication.getIns() instead of this activity.
        Toast.makeText(MyApplication.getIns(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showMsg(int stringId)
    {
        Toast.makeText(MyApplication.getIns(), getResources().getString(stringId), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 根据传递的颜色ID去获取颜色
     * 
     * @param id
     * @return
     */
    public int getColorById(int id)
    {
        return this.getResources().getColor(id);
    }

    /**
     * 根据传递的图片ID去获取图片
     * 
     * @param id
     * @return
     */
    public Drawable getDrawableById(int id)
    {
        return this.getResources().getDrawable(id);
    }

    /**
     * 根据传递的字符串ID去获取字符串
     * 
     * @param id
     * @return
     */
    public String getStringByStrId(int id)
    {
        return this.getResources().getString(id);
    }

    /**
     * 关闭键盘
     */
    public void closekeyboard()
    {
        // 隐藏键盘
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The flag is set before hideLoading, so a ShowLoading from a message still pending after
        // destruction no longer shows the dialog.
        isDestroy = true;
        hideLoading();
        super.onDestroy();
    }

    /**
     * 释放ImageViw
     * 
     * @param iv
     */
    protected void releaseImageView(ImageView iv)
    {
        if (null == iv)
        {
            return;
        }
        Drawable d = iv.getDrawable();
        if (null != d)
        {
            // Clears the callback so the drawable no longer refers back to a view, then removes
            // both the image and the background.
            d.setCallback(null);
        }
        iv.setImageDrawable(null);
        iv.setBackgroundDrawable(null);
    }
    /**
     * Written by worker threads just before they post -1 and read by the handler to show the
     * message.
     */
    public String errorMsg = "";

}
