package org.zenlatec.analytics.biz.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.database.EventStore;
import app.upload.UploadPolicy;

/**
 * 一次上传请求：触发上传的事件、来源模块和该事件的上传策略
 */
public class UploadRequest implements Parcelable {
	protected AppEvent event;
	protected String appId;
	protected UploadPolicy policy;

	protected UploadRequest(AppEvent event, String appId, UploadPolicy policy) {
		this.event = event;
		this.appId = appId;
		this.policy = policy;
	}

	protected UploadRequest(Parcel in) {
		appId = in.readString();
		try {
			policy = (UploadPolicy) Class.forName(in.readString()).newInstance();
		} catch (Exception e) {
			policy = null;
		}
		if (in.readInt() == 1) {
			event = new AppEvent();
			event.setEventName(in.readInt());
			event.setModuleName(in.readString());
			event.setUploadType(in.readInt());
			event.setFromId(in.readInt());
			event.setTime(in.readLong());
			event.setSessionID(in.readString());
			event.setNetworkType(in.readInt());
			event.setStrategyId(in.readString());
			event.setParameters(in.readBundle(getClass().getClassLoader()));
			event.setEncrypt(in.readInt() == 1);
			event.setSecondaryProperties(in.readInt() == 1);
		}
	}

	public AppEvent getEvent() {
		return event;
	}

	public String getAppId() {
		return appId;
	}

	/** 可合并的事件：延迟消息会被后来的事件取代 */
	public boolean isUrgent() {
		return policy.isEnabled();
	}

	/** 入库后随机延迟再上传 */
	public boolean isBatchPending() {
		return policy.isRetryEnabled();
	}

	/** 待入库的事件越多，越早入库 */
	public long computeDelay(int pendingCount) {
		return policy.getRetryInterval(pendingCount);
	}

	public List<AppEvent> loadEvents(EventStore eventStore, String appId) {
		return policy.loadEvents(eventStore, appId);
	}

	public int decideUpload(List<AppEvent> events, long intervalWithLastEvent, int uploadFailureCount, EventStore eventStore) {
		return policy.decideUpload(events, intervalWithLastEvent, uploadFailureCount, eventStore);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(policy.getClass().getName());
		dest.writeInt(event != null ? 1 : 0);
		if (event != null) {
			dest.writeInt(event.getEventName());
			dest.writeString(event.getModuleName());
			dest.writeInt(event.getUploadType());
			dest.writeInt(event.getFromId());
			dest.writeLong(event.getTime());
			dest.writeString(event.getSessionID());
			dest.writeInt(event.getNetworkType());
			dest.writeString(event.getStrategyId());
			dest.writeBundle(event.getParameters());
			dest.writeInt(event.isEncrypt() ? 1 : 0);
			dest.writeInt(event.isSecondaryProperties() ? 1 : 0);
		}
	}

	public static final Creator<UploadRequest> CREATOR = new Creator<UploadRequest>() {
		@Override
		public UploadRequest createFromParcel(Parcel in) {
			return new UploadRequest(in);
		}

		@Override
		public UploadRequest[] newArray(int size) {
			return new UploadRequest[size];
		}
	};
}
