package com.valvinor.texas.valueobject;

/**
 * Plain holder with public fields; nothing is checked or given a default.
 */
public class Friend {
	
	//用户名
	public String userName;
	
	//用户昵称
	public String nickName;
	
	//用户id
	public String userId;

	//用户头像链接地址
	public String imgUrl;
	
}
