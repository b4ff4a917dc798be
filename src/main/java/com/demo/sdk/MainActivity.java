/*
 * Demo screen that drives the SDK singleton: each button is routed through onClick to one SDK call
 * (init, ad check or playback, login, role reports, payment, logout, exit), and results come back
 * as toasts from the callbacks. Every lifecycle, result, intent, state, configuration and
 * permission callback is forwarded to the SDK before the matching super call. onCreate sets the
 * shared context, notifies the SDK and then runs init. The back key and the exit button share one
 * path, where the SDK picks between the game's confirmation dialog and closing at once.
 */
package com.demo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;
import com.xmkjgz.pmxxq.mi.R;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Points at this activity once onCreate runs; every SDK call and toast uses it, so nothing may
	 * call them before onCreate.
	 */
	private Activity context;
	/**
	 * Built on the first login tap and reused afterwards, so the SDK receives the login listener
	 * only once however often login is pressed.
	 */
	private UserCallBack userLoginCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initView();

		// Must be set before the two SDK calls below, which both receive it; initView runs earlier
		// but only attaches listeners, so no click can reach context before it is set.
		context=this;
		
		XmSdk.getInstance().onCreate(context);

		init();
	}

	private void init(){
		// Also reached from the init button, so initialisation can be retried after onError
		// without restarting the activity.
		XmSdk.getInstance().init(context, new InitCallback()
		{
			@Override
			public void onSuccess()
			{
				toast("初始化成功");
				XmSdk.getInstance().getChannel();

			}

			@Override
			public void onError(String msg)
			{
				toast("初始化失败："+msg);
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		TextView tvinit=findViewById(R.id.tv_init);
		TextView tvhasad=findViewById(R.id.tv_has_ad);
		TextView tvshowad=findViewById(R.id.tv_show_ad);
		TextView tvlogin=findViewById(R.id.tv_login);
		TextView tvrolecreate=findViewById(R.id.tv_role_create);
		TextView tvroleenterserver=findViewById(R.id.tv_role_enter_server);
		TextView tvrolelevelup=findViewById(R.id.tv_role_level_up);
		TextView tvlogout=findViewById(R.id.tv_logout);
		TextView tvpay=findViewById(R.id.tv_pay);
		TextView tvexit=findViewById(R.id.tv_exit);

		tvinit.setOnClickListener(this);
		tvhasad.setOnClickListener(this);
		tvshowad.setOnClickListener(this);
		tvlogin.setOnClickListener(this);
		tvrolecreate.setOnClickListener(this);
		tvroleenterserver.setOnClickListener(this);
		tvrolelevelup.setOnClickListener(this);
		tvlogout.setOnClickListener(this);
		tvpay.setOnClickListener(this);
		tvexit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// Views whose id matches no case fall through and do nothing.
		switch (view.getId())
		{
			case R.id.tv_init:
				init();
				break;
			case R.id.tv_has_ad:
				hasAd();
				break;
			case R.id.tv_show_ad:
				showAd();
				break;
			case R.id.tv_login:
				login();
				break;
			case R.id.tv_role_create:
				// The three report types differ only in this string; the role data sent is the
				// same sample from getRoleInfo each time.
				setRoleInfo("createRole");
				break;
			case R.id.tv_role_enter_server:
				setRoleInfo("enterServer");
				break;
			case R.id.tv_role_level_up:
				setRoleInfo("levelUp");
				break;
			case R.id.tv_logout:
				logout();
				break;
			case R.id.tv_pay:
				pay();
				break;
			case R.id.tv_exit:
				exitGame();
				break;
		}
	}

	/**
	 * 是否有广告
	 */
	private boolean hasAd(){
		boolean hasAd=XmSdk.getInstance().hasAd();
		if(hasAd){
			toast("有广告");
		}else{
			toast("无广告");
		}
		return hasAd;
	}

	/**
	 * 播放广告
	 */
	private void showAd(){
		// Playback is only attempted when the SDK reports an ad; with none the tap ends silently
		// with no toast.
		if(XmSdk.getInstance().hasAd()){
			XmSdk.getInstance().showAd(context, new AdPalyCallback()
			{
				@Override
				public void onAdFinish()
				{
					toast("广告播放完毕，发送奖励！");
				}
			});
		}

	}

	/**
	 * 登录
	 */
	private void login(){

		if(userLoginCallBack==null){
			userLoginCallBack = new UserCallBack()
			{

				@Override
				public void onLoginFailed(String msg)
				{
					toast("登录失败："+msg);
				}

				@Override
				public void onLoginSuccess(User user)
				{
					String uid=user.getUser_id();
					String sign=user.getSign();
					String timestamp=user.getTimestamp();
					String sdkFlag=user.getSdk_flag();
					// Puts the four login fields on separate lines, e.g. "uid: 42\nsign:
					// ...\ntimestamp: ...\nsdkFlag: ...".
					String toastString="uid: "+uid+"\nsign: "+sign+"\ntimestamp: "+timestamp+"\nsdkFlag: "+sdkFlag;
					toast("登录成功:"+toastString);
				}

				@Override
				public void onLogout()
				{
					toast("退出登录");
				}

			};

			// Registered before login below so the result of the very first login attempt already
			// reaches this listener.
			XmSdk.getInstance().setLoginCallBack(userLoginCallBack);
		}

		// Runs on every tap, including later ones when the listener already exists.
		XmSdk.getInstance().login(context);
	}

	/**
	 * 注销
	 */
	public void logout()
	{
		XmSdk.getInstance().logout(context);
	}

	/**
	 * 支付
	 */
	public void pay(){

		PayInfo payInfo = new PayInfo();
		payInfo.setAmount(100);
		// String concatenation yields the product id "pid.100".
		payInfo.setProductId("pid." + 100);
		payInfo.setProductName("钻石");
		payInfo.setCount(10);
		payInfo.setProductDesc("购买10砖石");
		// The millisecond suffix makes the extra info differ between calls made at different
		// times, so repeated taps do not send identical order data.
		payInfo.setExtraInfo("自定义订单id-"+System.currentTimeMillis());
		// A fresh sample role is built per payment, so its level time reflects the moment of
		// paying.
		payInfo.setRoleInfo(getRoleInfo());
		XmSdk.getInstance().pay(context, payInfo, new PayCallBack()
		{

			@Override
			public void onSuccess()
			{
				toast("支付成功");
			}

			@Override
			public void onError(String msg)
			{
				toast("支付失败："+msg);
			}
		});

	}

	/**
	 * 获取角色信息
	 */
	private RoleInfo getRoleInfo(){
		RoleInfo roleInfo=new RoleInfo();
		roleInfo.setRoleId("0520111");
		roleInfo.setRoleName("灭霸一号");
		roleInfo.setRoleLevel(1);
		roleInfo.setZoneId("1");
		roleInfo.setZoneName("灭霸一区");
		roleInfo.setBalance(0);
		roleInfo.setVip(0);
		roleInfo.setPartyName("复仇者联盟");
		roleInfo.setCreateTime(1125050420);
		// Converts milliseconds to whole seconds; e.g. 1,500,999 ms becomes 1500 s after integer
		// division.
		roleInfo.setLevelTime(System.currentTimeMillis() / 1000L);
		return roleInfo;
	}

	/***
	 * @param  type 选择上报数据类型
	 */
	public void setRoleInfo(String type) {
		RoleInfo roleInfo=getRoleInfo();
		XmSdk.getInstance().setRoleInfo(type, roleInfo);
	}
	/**
	 * 退出游戏
	 */
	private void exitGame() {
		// The SDK decides which callback fires: onGameExit lets the game ask first, onSdkExit
		// closes the activity without asking.
		XmSdk.getInstance().exit(context, new ExitCallBack() {

			@Override
			public void onGameExit() {
				//游戏退出逻辑
				gameExitExample();

			}

			@Override
			public void onSdkExit() {
				//厂商的退出逻辑
				gameExitMethod();
			}
		});
	}

	protected void gameExitExample() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("游戏退出逻辑");
		builder.setMessage("是否退出游戏?");
		// The positive button only dismisses the dialog; the negative one is the button that ends
		// the activity.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Closes through the same finish path the SDK-side exit uses.
						gameExitMethod();
					}
				});
		builder.create().show();
	}

	private void gameExitMethod() {
		//关闭activity
		this.finish();

	}

	// 生命周期处理

	@Override
	protected void onStart ()
	{
		// The SDK is told about each lifecycle step before the framework's own handling runs.
		XmSdk.getInstance().onStart(context);
		super.onStart();
	}

	@Override
	protected void onRestart()
	{
		XmSdk.getInstance().onRestart(context);
		super.onRestart();
	}

	@Override
	protected void onResume () {
		XmSdk.getInstance().onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		XmSdk.getInstance().onPause(context);
		super.onPause();
	}

	@Override
	protected void onStop() {
		XmSdk.getInstance().onStop(context);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		XmSdk.getInstance().onDestroy(context);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)	{
		XmSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent)	{
		XmSdk.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		XmSdk.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		XmSdk.getInstance().onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		XmSdk.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back never closes the activity by itself; closing only happens
		// through the exit callbacks.
		exitGame();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		XmSdk.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void toast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
