/*
 * Callback through which SqcardCloudV5 reports cloud updates; its only shown caller passes true.
 */
package org.cylato.recommend.inter;

public interface SqcardCloudInter {

    public void getSqinfoState(boolean isSuccess);
}
