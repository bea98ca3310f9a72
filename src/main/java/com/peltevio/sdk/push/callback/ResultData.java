/*
 * Mutable holder for the JSON body handed to a success listener.
 */
package com.peltevio.sdk.push.callback;

import org.json.JSONObject;

public class ResultData {
	public JSONObject json;
}
