package org.galvalor.stark.game.adapter;

/**
 * 模式 3: 没有单独的实现, 同模式 1
 */
public class RewardAdapterForType3 extends RewardAdapterForType1 {
}
