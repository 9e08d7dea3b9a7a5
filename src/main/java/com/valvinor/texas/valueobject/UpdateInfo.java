package com.valvinor.texas.valueobject;

/**
 * 版本更新信息
 */
public class UpdateInfo {

	//必须更新
	public int mustUpdate;
	
	//更新Url
	public String updateUrl;
	
	//更新内容Url
	public String updateContentUrl;
	
}
