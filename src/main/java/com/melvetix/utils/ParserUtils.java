/*
 * Parses a JSON string into a given class with Gson; on failure it logs the exception class and
 * returns null.
 */
package com.melvetix.utils;

import android.util.Log;

import com.google.gson.Gson;

public  class ParserUtils {

    private static final String TAG = ParserUtils.class.getSimpleName();

	public synchronized static <T> T parseJson(String result,
			Class<?> clazz) {

		Object object = null;
		try {

			Gson gson = new Gson();
			object = gson.fromJson(result, clazz);
	} catch (Exception e) {
        Log.d(TAG,e.getClass().getName());
	}
		// The cast is unchecked, so a T that differs from clazz fails at the caller's assignment.
		return (T) object;
	}

}
