package com.garlemex.sdk.player.impl;

/**
 * Type of stream.
 *
 */
public enum StreamType {
	/**
	 * Values are explicit, so reordering the constants leaves getValue() unchanged, unlike
	 * ordinal().
	 */
	MOD(0), RADIO(1);

	private final int value;
	
	StreamType(int value) {
		this.value = value;
	}
	
	/**
	 * @return numeric value of the type.
	 */
	public final int getValue() {
		return value;
	}
}
