package io.branch.referral;

/**
 * Stand-in for Branch's BranchError (io.branch.referral.BranchError, obfuscated as e_2 in the app).
 */
public class e_2 {
	private final String message;
	private final int code;

	public e_2(String message, int code) {
		this.message = message;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public int getErrorCode() {
		return code;
	}
}
