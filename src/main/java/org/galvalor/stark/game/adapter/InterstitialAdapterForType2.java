package org.galvalor.stark.game.adapter;

/**
 * 模式 2: 没有单独的实现, 同模式 1
 */
public class InterstitialAdapterForType2 extends InterstitialAdapterForType1 {
}
