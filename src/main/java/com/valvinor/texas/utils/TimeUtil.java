package com.valvinor.texas.utils;

/**
 * 时间计算工具类
 *
 */
public class TimeUtil {
	
	/**
	 * 获取当前距离1970-01-01 08:00:00的秒数
	 * @return
	 */
	public static long getCurrentSeconds(){
		return System.currentTimeMillis()/1000;
	}
	
	/**
	 * 获取当前距离1970-01-01 08:00:00的毫秒数
	 * @return
	 */
	public static long getCurrentMillisSeconds(){
		return System.currentTimeMillis();
	}
}
