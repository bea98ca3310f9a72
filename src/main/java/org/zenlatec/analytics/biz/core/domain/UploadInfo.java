package org.zenlatec.analytics.biz.core.domain;

/**
 * 上传一批事件所需的信息
 */
public interface UploadInfo {

	String getClientId();

	int getType();

	/** 上报服务器：0 产品地址，1 广告地址 */
	int getFlags();
}
