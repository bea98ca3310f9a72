package org.zenlatec.analytics.biz.core.domain;

import java.util.List;

/**
 * 一次从库中取出的待上传事件：StarkSDK 模块的事件与其它模块的事件分开成批
 */
public class EventBatch {
	private List<AppEvent> autoEvents;
	private List<AppEvent> manualEvents;
	private int sourceType;
	private int totalCount;

	public List<AppEvent> getAutoEvents() {
		return autoEvents;
	}

	public void setAutoEvents(List<AppEvent> autoEvents) {
		this.autoEvents = autoEvents;
	}

	public List<AppEvent> getManualEvents() {
		return manualEvents;
	}

	public void setManualEvents(List<AppEvent> manualEvents) {
		this.manualEvents = manualEvents;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getEventCount() {
		return totalCount;
	}

	public int getType() {
		return sourceType;
	}

	/** 类型 1（StarkSDK 触发）上传 StarkSDK 的事件 */
	public List<AppEvent> getTypedEvents() {
		return autoEvents;
	}

	public List<AppEvent> getEvents() {
		return manualEvents;
	}
}
