/*
 * Returns the value of the first '&'-separated name=value segment whose name equals kName, else an
 * empty string; segments without exactly one '=' are skipped.
 */
package com.valvinor.texas.component;

public class UrlHelper {
	public static String getValueWith(String kName,String url){
		String value = "";
		String component[] = url.split("&");
		for(int i=0;i<component.length;i++)
		{
			String param[] = component[i].split("=");
			if(param.length != 2)continue;
			if(param[0].equals(kName))
			{
				value = param[1];
				break;
			}
		}
		
			
		return value;
		
	}
}
