/*
 * Black splash screen that, when its loading finishes, opens MainActivity and finishes itself so
 * back never returns here.
 */
package com.demo.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.brireren.sdk.ui.XMSplashActivity;

/**
 * 闪屏页，加载结束后进入主界面
 */
public class SplashActivity extends XMSplashActivity
{

	//更改背景色
	@Override
	public int getBackgroundColor(){
		return Color.BLACK;
	}

	//加载结束回调，跳转到主界面
	@Override
	public void onLoadingFinish(){
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
		this.finish();
	}
}
