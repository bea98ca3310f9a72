/*
 * Default timing values, all in milliseconds: a 15 s network timeout, a 1 h expiry (45 min for the
 * fb variant), a 5 s best-candidate wait and a 10 s image-preparation timeout.
 */
package org.galvalor.stark.common;

public class StarkDefaultParamConfig {
    /**
     * 向各个广告源发起广告请求到接收到广告返回的时间
     */
    public static final long DEFAULT_AD_NETWORK_TIMEOUT_TIME = 15 * 1000;
    /**
     *   广告数据准备completed后多久过期
     */
    public static final long DEFAULT_EXPIRE_TIME = 1 * 60 * 60 * 1000;
    /**
     *   fb广告数据准备completed后多久过期
     */
    public static final long DEFAULT_FB_EXPIRE_TIME = 45 * 60 * 1000;
    /**
     *   最佳广告候选等待时间
     */
    public static final long DEFAULT_BEST_WAITING_TIME = 5000;
    /**
     * 准备图片的超时时间
     */
    public static final long DEFAULT_PREPARE_IMAGE_TIMEOUT_TIME = 10 * 1000;

}
