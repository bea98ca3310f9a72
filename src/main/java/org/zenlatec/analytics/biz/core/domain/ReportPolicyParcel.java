package org.zenlatec.analytics.biz.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import app.report2.ReportPolicy;

/**
 * 状态上报策略，放入消息（键 b_k_s_d）
 */
public class ReportPolicyParcel implements Parcelable {
	protected ReportPolicy policy;

	protected ReportPolicyParcel(ReportPolicy policy) {
		this.policy = policy;
	}

	protected ReportPolicyParcel(Parcel in) {
		try {
			policy = (ReportPolicy) Class.forName(in.readString()).newInstance();
		} catch (Exception e) {
			policy = null;
		}
	}

	public boolean shouldReport(long elapsedTimeSinceLastReport, int reportCount, int mode) {
		return policy != null && policy.shouldReport(elapsedTimeSinceLastReport, reportCount, mode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(policy.getClass().getName());
	}

	public static final Creator<ReportPolicyParcel> CREATOR = new Creator<ReportPolicyParcel>() {
		@Override
		public ReportPolicyParcel createFromParcel(Parcel in) {
			return new ReportPolicyParcel(in);
		}

		@Override
		public ReportPolicyParcel[] newArray(int size) {
			return new ReportPolicyParcel[size];
		}
	};
}
