package org.zenlatec.analytics.biz.core.domain;

import android.os.Parcel;

import app.report2.ReportPolicy;

/**
 * 状态数据发送消息中携带的上报策略
 */
public class SessionParcel extends ReportPolicyParcel {

	private SessionParcel(ReportPolicy policy) {
		super(policy);
	}

	private SessionParcel(Parcel in) {
		super(in);
	}

	public static SessionParcel from(ReportPolicy policy) {
		return new SessionParcel(policy);
	}

	public static final Creator<SessionParcel> CREATOR = new Creator<SessionParcel>() {
		@Override
		public SessionParcel createFromParcel(Parcel in) {
			return new SessionParcel(in);
		}

		@Override
		public SessionParcel[] newArray(int size) {
			return new SessionParcel[size];
		}
	};
}
