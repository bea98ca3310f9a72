package org.elrotec;

public enum Constants {
	// longest package or class name a usage record may carry, in bytes
	MAX_FIELD_LENGTH(256);

	private final int value;

	Constants(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
