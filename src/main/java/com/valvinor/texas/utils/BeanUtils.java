package com.valvinor.texas.utils;

import android.util.Log;

import java.lang.reflect.Field;

public class BeanUtils {

	/**
	 * Sets a field by name, private ones included, looking in the object's class and then its
	 * superclasses. A field that is not found is only logged.
	 */
	public static void setFieldValue(Object target, String fieldName, Object value) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(target, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				Log.e("BeanUtils", "cannot set " + fieldName, e);
				return;
			}
		}
		Log.e("BeanUtils", "no field " + fieldName);
	}
}
