/*
 * Keeps serializable objects and plain strings in two private SharedPreferences files. saveObject
 * serializes the object with ObjectOutputStream, Base64-encodes the bytes and commits the text.
 * getObject reverses these steps. The overloads without a Context use MyApplication.getIns(), and
 * saving null removes the key. Failures are printed and swallowed: saveObject leaves the old
 * value, and getObject returns null.
 */
package com.brivevex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.brivevex.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象存储：可序列化对象经Java序列化后以Base64保存在一个SharedPreferences文件中
 */
public class SharedPreferencesUtil {

	/** 对象保存的文件 */
	private static final String OBJECT_FILE = "brivevex_objects";
	/** 字符串保存的文件(saveToFile/getFromFile) */
	private static final String STRING_FILE = "brivevex_file";

	private static SharedPreferences getObjectPreferences(Context context) {
		// MODE_PRIVATE makes the file readable only by this app.
		return context.getApplicationContext().getSharedPreferences(OBJECT_FILE, Context.MODE_PRIVATE);
	}

	public static void saveObject(String key, Object object) {
		saveObject(MyApplication.getIns(), key, object);
	}

	/**
	 * 保存对象，null时删除
	 */
	public static void saveObject(Context context, String key, Object object) {
		if (object == null) {
			deleteObject(context, key);
			return;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// The stream is closed before baos is read so that its buffered block data is flushed
			// into the byte array.
			oos.close();
			// NO_WRAP keeps the Base64 text on one line; getObject decodes it with the same flag.
			String value = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
			// commit writes synchronously, so the calling thread waits until the file is written.
			getObjectPreferences(context).edit().putString(key, value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object getObject(String key) {
		return getObject(MyApplication.getIns(), key);
	}

	/**
	 * 读取对象，不存在或无法读取时返回null
	 */
	public static Object getObject(Context context, String key) {
		String value = getObjectPreferences(context).getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteObject(String key) {
		deleteObject(MyApplication.getIns(), key);
	}

	public static void deleteObject(Context context, String key) {
		getObjectPreferences(context).edit().remove(key).commit();
	}

	/**
	 * 保存字符串
	 */
	public static void saveToFile(Context context, String key, String value) {
		context.getApplicationContext().getSharedPreferences(STRING_FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 读取字符串，不存在时返回""
	 */
	public static String getFromFile(Context context, String key) {
		// A missing key yields "" rather than null.
		return context.getApplicationContext().getSharedPreferences(STRING_FILE, Context.MODE_PRIVATE).getString(key, "");
	}
}
