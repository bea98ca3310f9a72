package org.galvalor.stark.game.adapter;

/**
 * 模式 3: 没有单独的实现, 同模式 1
 */
public class InterstitialAdapterForType3 extends InterstitialAdapterForType1 {
}
