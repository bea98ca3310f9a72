/*
 * One-method callback; the reward loader hands one to a scheduler to start a reload.
 */
package org.galvalor.stark.game.adapter2;

public interface ReadyCallback {
    void onReady();
}
