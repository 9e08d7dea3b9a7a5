/*
 * Pulls one decoded parameter value out of a delimited URL string, and tests whether one string
 * contains another.
 */
package com.valvinor.texas.utils;

import android.util.Log;

import java.net.URLDecoder;

public class WebViewUtils {
	
	static public String getParamValueFromUrl(String paramName,String requestUrl,String separator){
		// separator is a regular expression passed to String.split, so a character such as '?' or
		// '.' must be escaped.
		String[] urlArray = requestUrl.split(separator);
		int length = urlArray.length;
		Log.v( paramName,"urlParams.length " + length);
		for( int i = 0; i < length; i++){
			String [] params = urlArray[i].split("=");
			Log.v( paramName,"params.length " + params.length);
			
			// A piece that is only "=" splits to an empty array, hence this guard.
			if( params.length > 0){
				
				if( params.length == 2 ){
					Log.v( paramName,"params[0] " + params[0]);
					Log.v( paramName,"params[1] " + params[1]);
					
				}
				
				if( params[0].equals( paramName) ){
					// 参数无值时返回空串
					if( params.length < 2 ){
						return "";
					}
					Log.v( paramName,params[1]);
					return URLDecoder.decode(params[1]);
				}else{
					Log.v( paramName,params[0] + " != " + paramName);
				}
			}
		}
		return "";
	}
	
	static public Boolean isContain(String subSelf, String sourceSelf) {

		return sourceSelf.contains(subSelf);
	}

}
