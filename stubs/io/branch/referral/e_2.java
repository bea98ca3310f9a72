package io.branch.referral;

/**
 * Stand-in for Branch's BranchError (io.branch.referral.BranchError, obfuscated as e_2 in the app).
 */
public class e_2 {
	public e_2(String message, int code) {
	}
}
