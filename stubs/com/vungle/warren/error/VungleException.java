// Stand-in for the Vungle SDK 6's VungleException: the error codes the SDK reports (1 = no fill).
package com.vungle.warren.error;

public class VungleException extends Exception {
	public static final int NO_SERVE = 1;
	public static final int MISSING_REQUIRED_ARGUMENTS_FOR_INIT = 6;
	public static final int VUNGLE_NOT_INTIALIZED = 9;
	public static final int AD_UNABLE_TO_PLAY = 10;

	private final int code;

	public VungleException(int code) {
		super("Vungle error " + code);
		this.code = code;
	}

	public int getExceptionCode() {
		return code;
	}
}
