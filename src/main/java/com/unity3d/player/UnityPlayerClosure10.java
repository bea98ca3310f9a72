/*
 * Carries one soft-keyboard result to the player's native side: a() reports a cancel or the typed
 * text, then a close when asked.
 */
package com.unity3d.player;

final class UnityPlayerClosure10 extends UnityPlayer.f_2 {
	final String inputString;
	final boolean canceled;
	final int closeCode;
	final UnityPlayer outer;

	UnityPlayerClosure10(UnityPlayer unityplayer, boolean flag, String inputStr, int closeCode) {
		unityplayer.super((byte) 0);
		outer = unityplayer;
		canceled = flag;
		inputString = inputStr;
		this.closeCode = closeCode;
	}

	@Override
	public final void a() {
		if (canceled) {
			outer.nativeSoftInputCanceled();
		} else if (inputString != null) {
			outer.nativeSetInputString(inputString);
		}
		if (closeCode == 1) { // 1 close soft input
			outer.nativeSoftInputClosed();
		}
	}
}
