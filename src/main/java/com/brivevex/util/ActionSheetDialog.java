/*
 * Holds only a callback interface that runs when the sheet is dismissed.
 */
package com.brivevex.util;

/**
 * 底部选择对话框；代码中只用到其关闭回调
 */
public class ActionSheetDialog {

	/** 对话框关闭时回调 */
	public interface DismissListener {
		void dismiss();
	}
}
