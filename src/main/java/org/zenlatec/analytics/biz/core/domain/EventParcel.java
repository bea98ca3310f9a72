package org.zenlatec.analytics.biz.core.domain;

import android.os.Parcel;

import app.upload.UploadPolicy;

/**
 * 放入消息的事件（键 b_k_e_d），由上传触发器作为 {@link UploadRequest} 读取
 */
public class EventParcel extends UploadRequest {

	private EventParcel(AppEvent event, String appId, UploadPolicy policy) {
		super(event, appId, policy);
	}

	private EventParcel(Parcel in) {
		super(in);
	}

	public static EventParcel wrap(AppEvent event, String appId, UploadPolicy policy) {
		return new EventParcel(event, appId, policy);
	}

	public static final Creator<EventParcel> CREATOR = new Creator<EventParcel>() {
		@Override
		public EventParcel createFromParcel(Parcel in) {
			return new EventParcel(in);
		}

		@Override
		public EventParcel[] newArray(int size) {
			return new EventParcel[size];
		}
	};
}
