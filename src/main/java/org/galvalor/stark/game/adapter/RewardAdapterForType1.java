package org.galvalor.stark.game.adapter;

/**
 * 模式 1: 经 Stark SDK 聚合加载
 */
public class RewardAdapterForType1 extends RewardAdapter {
}
