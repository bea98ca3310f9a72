/*
 * Assembles an ampersand-joined query string: install and update times, every entry of the push
 * manager's extra-params Bundle, a default query string from ParamBuilder built with the config's
 * pid, client id and channel id, then up to three optional client ids. Values are appended as they
 * are, without URL encoding.
 */
package com.peltevio.sdk.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltevio.sdk.push.PushConfig;
import com.peltevio.sdk.push.PushManager;

import org.velraria.ParamBuilder;
import org.velraria.SystemInfo;

/**
 * Builds the query string of install times, extra params and client ids
 */
public class RequestParams {

	public static String buildQueryString(Context ctx) {
		long first_install_time = SystemInfo.getFirstInstallTime(ctx,ctx.getPackageName());
		long last_update_time = SystemInfo.getLastUpdateTime(ctx, ctx.getPackageName());

		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append("firstInstallTime=").append(first_install_time);
		strBuilder.append("&updateTime=").append(last_update_time);

		Bundle bundle = PushManager.getInstance().getExtraParams();
		// Each Bundle value is rendered with String.valueOf, so a null value appears as
		// 'key=null', and keys follow the Bundle's key-set order.
		if(bundle != null && bundle.size() > 0) {   
			for (String key:  bundle.keySet()) {   
				strBuilder.append("&").append(key).append("=").append(bundle.get(key));
			} 
		}

		PushConfig config = PushManager.getInstance().getConfig();
		ParamBuilder.setAppKey(new String[] { config.getPid() });
		String queryString = ParamBuilder.getInstance().buildDefaultQueryString(
				ctx, config.getClientId(), config.getChannelId());
		strBuilder.append("&").append(queryString);

		// Optional ids are added only when non-empty; e.g. a stored 'cl' value of abc adds
		// '&_newClientID=abc' at the end.
		String newClientId = config.getNewClientId();
		if (!TextUtils.isEmpty(newClientId)) {
			strBuilder.append("&newClientId=").append(newClientId);
		}

		String clientId = getInterlakenClientId(ctx);
		if (!TextUtils.isEmpty(clientId)) {
			strBuilder.append("&_clientID=").append(clientId);
		}

		String rgClientId = getRgClientId(ctx);
		if (!TextUtils.isEmpty(rgClientId)) {
			strBuilder.append("&_newClientID=").append(rgClientId);
		}
		return strBuilder.toString();
	}

	/**
	 * Reads r_cl_i from the interlaken preferences in multi-process mode, returning null when
	 * absent.
	 */
	public static String getInterlakenClientId(Context ctx) {
		SharedPreferences _interlaken_dfns 
			= ctx.getSharedPreferences("interlaken", Context.MODE_MULTI_PROCESS);
		return _interlaken_dfns.getString("r_cl_i", null);
	}

	public static String getRgClientId(Context ctx) {
		SharedPreferences _rg_dfns 
			= ctx.getSharedPreferences("rg", Context.MODE_MULTI_PROCESS);
		return _rg_dfns.getString("cl", null);
	}
}
