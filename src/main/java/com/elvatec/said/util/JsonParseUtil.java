/*
 * Parses JSON into a bean of the given class with a new Gson on each call, printing and logging
 * any exception and running System.gc afterwards.
 */
package com.elvatec.said.util;

import android.util.Log;

import com.google.gson.Gson;

public class JsonParseUtil {

	/**
	 * 用gson 把json解析成一个bean
	 * @param result
	 *            中的是一个json数据串
	 * @param cls
	 *          要解析成的bean类型
	 * @return 解析出的bean，解析失败时为null
	 */
	public static <E> E jsonTobean(String result, Class<E> cls){
		Gson gson = new Gson();
		E bean = null;
		try {
			// Gson returns null for null or empty input without throwing.
			bean = gson.fromJson(result, cls);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("jsonTobean", e.getMessage());
		} finally {
			System.gc();
		}
		return bean;
	}

}
