package org.zenlatec.analytics.biz.core.domain;

/**
 * 一个已保存的上传批次（表 t_s 的一行）
 */
public class BatchRecord implements UploadInfo {
	private long id;
	private String traceId;
	private String eventIds;
	private int retryCount;
	private long addTime;
	private int uploadType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	public String getEventIds() {
		return eventIds;
	}

	public void setEventIds(String eventIds) {
		this.eventIds = eventIds;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	/** 批次的唯一标识 */
	public String getKey() {
		return traceId;
	}

	@Override
	public String getClientId() {
		return traceId;
	}

	@Override
	public int getType() {
		return uploadType;
	}

	/** StarkSDK 的批次（类型 0）发往广告地址 */
	@Override
	public int getFlags() {
		return uploadType == 0 ? 1 : 0;
	}
}
