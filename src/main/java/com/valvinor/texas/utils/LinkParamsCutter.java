/*
 * Pulls a single query-style parameter value out of a link string, returning it as a String, an
 * int or a Float. All three methods share the same slicing steps and differ only in the final
 * conversion, logging each intermediate string through PokerLog.
 */
package com.valvinor.texas.utils;

/**
 * 解析链接参数
 *
 */
public class LinkParamsCutter {
	
	public static String getStringParamByKey(String link , String key){
		PokerLog.i(link);
		PokerLog.i(key);
		// The extra 1 skips the "=" after the key. For "a?id=7&x=1" and key "id", indexOf gives 2,
		// so the start is 2+2+1=5, the tail is "7&x=1", and the cut at "&" leaves "7". The first
		// match of key anywhere in the link is used.
		int startIndex = link.indexOf(key)+key.length()+1;
		
		String tmp = link.substring(startIndex);
		PokerLog.i(tmp);
		
		String result = tmp;
		if(tmp.contains("&")){
			int endIndex = tmp.indexOf("&");
			result = tmp.substring(0 , endIndex);
		}
		PokerLog.i(result);
		return result;
	}
	
	public static int getIntegerParamByKey(String link , String key){
		PokerLog.e(link);
		PokerLog.e(key);
		int startIndex = link.indexOf(key)+key.length()+1;
		
		String tmp = link.substring(startIndex);
		PokerLog.e(tmp);
		
		String result = tmp;
		if(tmp.contains("&")){
			int endIndex = tmp.indexOf("&");
			result = tmp.substring(0 , endIndex);
		}
		PokerLog.e(result);
		// A value that is not a plain integer makes Integer.valueOf throw NumberFormatException to
		// the caller.
		return Integer.valueOf(result);
	}
	
	public static Float getFloatParamByKey(String link , String key){
		PokerLog.e(link);
		PokerLog.e(key);
		int startIndex = link.indexOf(key)+key.length()+1;
		
		String tmp = link.substring(startIndex);
		PokerLog.e(tmp);
		
		String result = tmp;
		if(tmp.contains("&")){
			int endIndex = tmp.indexOf("&");
			result = tmp.substring(0 , endIndex);
		}
		PokerLog.e(result);
		return Float.valueOf(result);
	}
}
