/*
 * Reads splash-screen settings from GameCenterCloudHelper.INSTANCE by fixed keys and logs each
 * value before returning it. Every method is static and keeps no state, so callers may query them
 * in any order.
 */
package org.cylato.recommend.cloudv5;

import android.util.Log;

public class SplashCloudControl {

	/**
	 * 加载开关
	 */
	public static boolean getSplashLoadEnable()
	{
		// No default is passed here, so the result for an unset key depends on
		// GameCenterCloudHelper.getBoolean.
		boolean rtn=GameCenterCloudHelper.INSTANCE.getBoolean("BGPbFy");
		Log.e("SplashCloudControl","getSplashLoadEnable="+rtn);
		return rtn;
	}
	
	/**
	 * 开关广告
	 */
	public static boolean getSplashShowEnable()
	{
		boolean rtn=GameCenterCloudHelper.INSTANCE.getBoolean("UPYiRXX");
		Log.e("SplashCloudControl","getSplashShowEnable="+rtn);
		return rtn;
	}
	
	/**
	 * 下载点击图片地址
	 * @param width 屏幕宽度
	 */
	public static String splashImageUrl(int width)
	{
		String key="";
		// The width picks one of three keys: below 720 the first, 720 to 1079 the second, 1080 and
		// above the third; for example, 1080 fails both tests and takes the third key.
		if(width < 720)
		{
			key="iacD45P";
		}else if(width <1080)
		{
			key="CG9LCNz";
		}else {
			key="tPZ7Kep";
		}
		String rtn=GameCenterCloudHelper.INSTANCE.getString(key);
		Log.e("SplashCloudControl","splashImageUrl="+rtn);
		return rtn;
	}
	
	/**
	 * 下载点击按钮图片网址
	 */
	public static String buttonImageUrl()
	{
		String rtn=GameCenterCloudHelper.INSTANCE.getString("jHli37e");
		Log.e("SplashCloudControl","buttonImageUrl="+rtn);
		return rtn;
	}
	/**
	 * 点击下载的包名
	 */
	public static String getPackageName()
	{
		String rtn=GameCenterCloudHelper.INSTANCE.getString("MaUZDJ0");
		Log.e("SplashCloudControl","getPackageName="+rtn);
		return rtn;
	}
	public static String getClickLink()
	{
		String rtn=GameCenterCloudHelper.INSTANCE.getString("AHrFuup");
		Log.e("SplashCloudControl","getClickLink="+rtn);
		return rtn;
	}
	public static int getMaxShowTimes()
	{
		// The second argument is the default handed to getInt: 2 here, 180 for the interval and
		// the button margin, and 8 for the stay time.
		int rtn=GameCenterCloudHelper.INSTANCE.getInt("xPwhGMC",2);
		Log.e("SplashCloudControl","getMaxShowTimes="+rtn);
		return rtn;
	}
	public static int getShowInterval()
	{
		int rtn=GameCenterCloudHelper.INSTANCE.getInt("qPeOODE",180);
		Log.e("SplashCloudControl","getShowInterval="+rtn);
		return rtn;
	}
	public static int getStayTime()
	{
		int rtn=GameCenterCloudHelper.INSTANCE.getInt("AaBqUlG",8);
		Log.e("SplashCloudControl","getStayTime="+rtn);
		return rtn;
	}
	public static int getButtonMarginBottom()
	{
		int rtn=GameCenterCloudHelper.INSTANCE.getInt("ZaCzhcw",180);
		Log.e("SplashCloudControl","getButtonMarginBottom="+rtn);
		// Zero or negative margins are clamped to 0, so a configured -20 returns 0.
		return rtn<=0?0:rtn;
	}
}
