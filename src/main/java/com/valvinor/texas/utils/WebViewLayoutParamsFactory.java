/*
 * Sizes a web view inside a LinearLayout for one of several page kinds, using the screen width and
 * height in pixels. getWebViewLayoutParams maps a numeric page type to one of six builders. Each
 * builder changes the container's padding as a side effect and returns new layout params for the
 * web view. Builders for types 1 to 5 use fixed pixels when height is below 500. Between 500 and
 * 999 they scale offsets from a 320x480 grid, and from 1000 up they do the same with larger fixed
 * pixel cuts.
 */
package com.valvinor.texas.utils;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public class WebViewLayoutParamsFactory {

	/**
	 * Page types 1 to 6 select a builder; any other value returns null and leaves the container's
	 * padding untouched, so callers must handle a null result.
	 */
	static public ViewGroup.LayoutParams getWebViewLayoutParams(int pageType, LinearLayout webViewContainer, int width, int height) {
		ViewGroup.LayoutParams layoutParams = null;
		switch (pageType) {
		// 系统帮助页
		case 1:
			layoutParams = getHelpWebViewLayoutParams(webViewContainer, width, height);
			break;
		// VIP页
		case 2:
			layoutParams = getVipWebViewLayoutParams(webViewContainer, width, height);
			break;
		// 系统公告页
		case 3:
			layoutParams = getSystemWebViewLayoutParams(webViewContainer, width, height);
			break;
		// 活动公告页
		case 4:
			layoutParams = getActivityWebViewLayoutParams(webViewContainer, width, height);
			break;
		// 版本更新页
		case 5:
			layoutParams = getVersionAlertWebViewLayoutParams(webViewContainer, width, height);
			break;
		// 全屏页面
		case 6:
			layoutParams = getFullPageWebViewLayoutParams(webViewContainer, width, height);
			break;
		default:
			break;
		}
		return layoutParams;
	}
	
	// 系统帮助页
	static public ViewGroup.LayoutParams getHelpWebViewLayoutParams(LinearLayout webViewContainer, int width, int height) {
		ViewGroup.LayoutParams layoutParams = null;
		// Below height 500 the left and top padding are set outright, replacing the container's
		// values. In the other two bands they are added to the current padding, so calling this
		// twice on one container stacks the offsets.
		if (height < 500) {
			// 屏幕高度小于500: 使用固定像素值
			webViewContainer.setPadding(29, 90, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(262, 327);
		} else if (height < 1000) {
			// 按320x480基准比例缩放
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + 29*width/320, webViewContainer.getPaddingTop() + 90*height/480+40, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			// Each product is taken before the integer division to keep precision. At 480x800 the
			// left pad grows by 29*480/320 = 43 and the top pad by 90*800/480+40 = 190. The web
			// view gets 261*480/320 = 391 by 324*800/480-80 = 460.
			layoutParams = new ViewGroup.LayoutParams(261*width/320, 324*height/480-80);
		}else{
			// Heights of 1000 and up add 60 instead of 40 to the top offset and cut 115 instead of
			// 80 from the height.
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + 29*width/320, webViewContainer.getPaddingTop() + 90*height/480+60, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(263*width/320, 324*height/480-115);
		}
		return layoutParams;
	}
	
	// VIP页
	static public ViewGroup.LayoutParams getVipWebViewLayoutParams(LinearLayout webViewContainer, int width, int height) {
		ViewGroup.LayoutParams layoutParams = null;
		
		int padLeft = 29;
		int padRight = 2;
		int padTop = 115;
		// Unlike the other products here, padleftUnit truncates first: width 480 gives 480/320 =
		// 1, so the right pad grows by only 2 px, and any width under 320 adds nothing.
		int padleftUnit = width/320;
		int pandtopUnit = height/480;
		// Every band adds padleftUnit*padRight to the right padding, including the fixed-pixel
		// band, where left and top are still set outright.
		if (height < 500) {
			// 屏幕高度小于500: 使用固定像素值
			webViewContainer.setPadding(padLeft, padTop, webViewContainer.getPaddingRight()+padleftUnit*padRight, webViewContainer.getPaddingBottom());
			
			layoutParams = new ViewGroup.LayoutParams(262, 327);
		} else if (height < 1000) {
			// 按320x480基准比例缩放
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + padLeft*width/320, webViewContainer.getPaddingTop() + padTop*height/480+40, webViewContainer.getPaddingRight()+padleftUnit*padRight, webViewContainer.getPaddingBottom());
			// Cuts 50 more than the help page does: at height 800 the web view is 324*800/480-130
			// = 410 tall.
			layoutParams = new ViewGroup.LayoutParams(262*width/320, 324*height/480-80-50);
		}else{
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + padLeft*width/320, webViewContainer.getPaddingTop() + padTop*height/480+60, webViewContainer.getPaddingRight()+padleftUnit*padRight, webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(264*width/320, 324*height/480-115-78);
		}
		return layoutParams;
	}
	
	// 系统公告页
	static public ViewGroup.LayoutParams getSystemWebViewLayoutParams(LinearLayout webViewContainer, int width, int height) {
		ViewGroup.LayoutParams layoutParams = null;
		
		// Same arithmetic as the help page, except the top offset uses 75 grid units instead of 90
		// (75 px when height is under 500).
		if (height < 500) {
			// 屏幕高度小于500: 使用固定像素值
			webViewContainer.setPadding(29,75,webViewContainer.getPaddingRight(),webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(262, 327);
		} else if (height < 1000) {
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + 29*width/320, webViewContainer.getPaddingTop() + 75*height/480+40, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(261*width/320, 324*height/480-80);
		}else{
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + 29*width/320, webViewContainer.getPaddingTop() + 75*height/480+60, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(263*width/320, 324*height/480-115);
		}
		return layoutParams;
	}
	
	// 活动公告页
	static public ViewGroup.LayoutParams getActivityWebViewLayoutParams(LinearLayout webViewContainer, int width, int height) {
		ViewGroup.LayoutParams layoutParams = null;
		
		// Uses 70 grid units of top offset and 344 units of height, so the view is 347 px tall
		// below height 500.
		if (height < 500) {
			// 屏幕高度小于500: 使用固定像素值
			webViewContainer.setPadding(29,70,webViewContainer.getPaddingRight(),webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(262, 347);
		} else if (height < 1000) {
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + 29*width/320, webViewContainer.getPaddingTop() + 70*height/480+40, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(261*width/320, 344*height/480-80);
		}else{
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + 29*width/320, webViewContainer.getPaddingTop() + 70*height/480+60, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(263*width/320, 344*height/480-115);
		}
		return layoutParams;
	}
	
	// 版本更新页
	static public ViewGroup.LayoutParams getVersionAlertWebViewLayoutParams(LinearLayout webViewContainer, int width, int height) {
		ViewGroup.LayoutParams layoutParams = null;
		
		// Uses a shorter view of 230 height units; at height 800 that is 230*800/480-80 = 303 px.
		// The fixed band uses a top of 110, while the scaled bands use 105 units.
		if (height < 500) {
			// 屏幕高度小于500: 使用固定像素值
			webViewContainer.setPadding(29,110,webViewContainer.getPaddingRight(),webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(262, 237);
		} else if (height < 1000) {
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + 29*width/320, webViewContainer.getPaddingTop() + 105*height/480+40, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(261*width/320, 230*height/480-80);
		}else{
			webViewContainer.setPadding(webViewContainer.getPaddingLeft() + 29*width/320, webViewContainer.getPaddingTop() + 105*height/480+60, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(263*width/320, 230*height/480-115);
		}
		return layoutParams;
	}
	
	// 全屏页面
	static public ViewGroup.LayoutParams getFullPageWebViewLayoutParams(LinearLayout webViewContainer, int width, int height) {
		ViewGroup.LayoutParams layoutParams = null;
		
		// Keeps the full width and adds 37/480 of the height to the top padding, giving the web
		// view the rest. At height 960 the pad grows by 74 and the view is 886 tall. From height
		// 1000 up, 5 is also added to the bottom padding.
		if (height < 500) {
			webViewContainer.setPadding(webViewContainer.getPaddingLeft(), webViewContainer.getPaddingTop() + 37*height/480, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(width, height-37*height/480);
		} else if (height < 1000) {
			webViewContainer.setPadding(webViewContainer.getPaddingLeft(), webViewContainer.getPaddingTop() + 37*height/480, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom());
			layoutParams = new ViewGroup.LayoutParams(width, height-37*height/480);
		}else{
			webViewContainer.setPadding(webViewContainer.getPaddingLeft(), webViewContainer.getPaddingTop() + 37*height/480, webViewContainer.getPaddingRight(), webViewContainer.getPaddingBottom()+5);
			layoutParams = new ViewGroup.LayoutParams(width, height-37*height/480);
		}
		return layoutParams;
	}
}
