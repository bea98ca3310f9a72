/*
 * Sends TimedRequest bodies as POSTs through one lazily built OkHttp client with 30-second
 * connect, write and read timeouts, and reports results on the main thread. enqueueRequest builds
 * the body and request, enqueues the call, files it in activeCalls under an id from a counter and
 * writes that id back into the request; each outcome path then calls cancelCall with that id to
 * drop the entry. Responses are decoded with ContentEncoder when a Content-Encoding header is
 * present, parsed as JSON and passed to the success listener as ResultData.
 */
package com.peltevio.sdk.push.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.peltevio.sdk.push.request.TimedRequest;
import com.peltevio.sdk.push.callback.ListenerHolder;
import com.peltevio.sdk.push.callback.ResponseException;
import com.peltevio.sdk.push.callback.ResultData;
import com.peltevio.sdk.push.callback.SuccessListener;
import com.peltevio.sdk.push.support.ContentEncoder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpSender {

	/**
	 * Source of the ids under which calls are stored; ids start at 0 and only grow, so the -1
	 * error return never matches a stored call.
	 */
	private static AtomicInteger requestCounter = new AtomicInteger(
			0);
	private static Handler mainHandler = null;
	private static volatile OkHttpClient client = null;
	private static MediaType textMediaType = MediaType
			.parse("text/plain; charset=utf-8");
	private static final MediaType jsonMediaType = MediaType
			.parse("application/json; charset=utf-8");
	/**
	 * Maps request id to its in-flight Call; cancelCall and cancelAll remove entries.
	 */
	private static SparseArray<Call> activeCalls = new SparseArray<Call>();

	/**
	 * Cancels every stored call not already cancelled and clears the map; the client is kept, as
	 * getOrCreateClient only builds one when none exists.
	 */
	public static void cancelAll() {
		if (activeCalls != null) {
			for (int i = 0; i < activeCalls.size(); i++) {
				Call activeCall = activeCalls.valueAt(i);
				if (activeCall != null && !activeCall.isCanceled()) {
					activeCall.cancel();
				}
			}
			activeCalls.clear();
		}
		getOrCreateClient();
	}

	public static OkHttpClient getClient() {
		return getOrCreateClient();
	}

	/**
	 * Double-checked locking on the volatile field builds the client once; the main-thread Handler
	 * is created in the same block, so mainHandler is ready once any caller has obtained the
	 * client.
	 */
	public static OkHttpClient getOrCreateClient() {
		if (client == null) {
			synchronized (HttpSender.class) {
				if (client == null) {
					OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
					clientBuilder.connectTimeout(
							30000L,
							TimeUnit.MILLISECONDS);
					clientBuilder.writeTimeout(
							30000L,
							TimeUnit.MILLISECONDS);
					clientBuilder
							.readTimeout(30000L,
									TimeUnit.MILLISECONDS);
					client = clientBuilder.build();
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
		}
		return client;
	}

	public static int enqueueRequest(final TimedRequest timedRequest) {
		final OkHttpClient client = getClient();
		final SuccessListener successListener = timedRequest.getListener();
		final ListenerHolder.ErrorListener errorListener = timedRequest
				.getCallback();
		String url = timedRequest.getUrl();
		RequestBody body;
		try {

			byte[] requestBody = timedRequest.getBody();

			// Compressed bodies are sent as raw bytes typed text/plain; otherwise the bytes are
			// decoded with the request's charset and sent as a JSON string.
			if (timedRequest.isCompress()) {
				body = RequestBody.create(textMediaType, requestBody);
			} else {
				String content = new String(requestBody,
						timedRequest.getCharset());
				body = RequestBody.create(jsonMediaType, content);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (errorListener != null)
						errorListener.onError(new ResponseException(ex));
					cancelCall(timedRequest.getType());
				}

			});
			return -1;
		}

		Request.Builder builder = new Request.Builder();
		Headers headers = timedRequest.getHeaders();
		if (headers != null) {
			builder.headers(headers);
		}

		// A malformed URL makes builder.url throw; that case returns -1 with no listener call.
		try {
			builder = builder.url(url);
		} catch (Exception e) {
			return -1;
		}
		builder.post(body);
		Request request = builder.build();

		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			public void onFailure(Call call, final IOException e) {
				// Failures caused by cancelling are ignored, so cancelAll and cancelCall produce
				// no error callback.
				if (call.isCanceled()) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (errorListener != null) {
							errorListener.onError(new ResponseException(e));
						}
						cancelCall(timedRequest.getType());
					}

				});
			}

			public void onResponse(Call call, final Response response) {
				try {
					// The body bytes and success flag are read on the callback thread; only they
					// and the response are handed to the main-thread Runnable.
					final byte[] responseBody = response.body().bytes();
					final boolean successful = response.isSuccessful();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// An empty body is treated like a non-2xx status: both reach the error
							// listener with 'No content in response'.
							if (successful && responseBody.length > 0) {
								try {

									String charset = timedRequest.getCharset();
									String encoding = null;
									if (response.headers() != null) {
										encoding = response.headers().get(
												"Content-Encoding");
									}
									String content;

									// With a Content-Encoding such as gzip, the shared
									// ContentEncoder decompresses the bytes before charset
									// decoding; without the header the bytes are decoded directly.
									if (!TextUtils.isEmpty(encoding)) {
										content = new String(
												ContentEncoder.getInstance(
														encoding).decode(
														responseBody),
												charset);
									} else {
										content = new String(responseBody,
												charset);
									}
									// A body that is not a JSON object throws here and is routed
									// to the error listener by the catch below.
									JSONObject jsonObject = new JSONObject(
											content);
									final ResultData resultData = new ResultData();
									resultData.json = jsonObject;
									if (successListener != null) {
										successListener.onSuccess(resultData,
												null);
									}
									cancelCall(timedRequest.getType());
								} catch (Throwable e) {
									e.printStackTrace();
									if (errorListener != null) {
										errorListener
												.onError(new ResponseException(
														e));
									}
									cancelCall(timedRequest.getType());
								}
							} else {
								if (errorListener != null) {
									errorListener
											.onError(new ResponseException(
													"No content in response"));
								}
								cancelCall(timedRequest.getType());
							}
						}
					});
				} catch (final Throwable ex) {
					ex.printStackTrace();
					if (errorListener != null) {
						errorListener.onError(new ResponseException(ex));
					}
					cancelCall(timedRequest.getType());
				}
			}
		});
		// The id is stored with the call and written back via setType so the callbacks' cancelCall
		// can find and remove the entry.
		int calltype = requestCounter.getAndIncrement();
		storeCall(calltype, call);
		timedRequest.setType(calltype);
		return calltype;
	}

	private static void storeCall(int id, Call call) {
		activeCalls.put(id, call);
	}

	public static void removeCall(int id) {
		activeCalls.remove(id);
	}

	private static Call findCall(int type) {
		Call call = activeCalls.get(type);
		return call;
	}


	/**
	 * 
	 * @param type
	 *            the id of the stored call
	 * @return true if a stored call was found, cancelled and removed; false
	 *         otherwise
	 */
	public static boolean cancelCall(int type) {
		boolean set = false;
		if (client != null) {
			// Negative ids such as the -1 error return are rejected, and nothing is looked up
			// before a client exists.
			if ((activeCalls.size() > 0) && (type >= 0)) {
				Call call = findCall(type);
				if (call != null) {
					if (!call.isCanceled())
						call.cancel();
					removeCall(type);
					set = true;
				}
			}
		}
		return set;
	}

}
