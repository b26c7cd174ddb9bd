/*
 * One chunk queued for writing, tagged with its stream handle.
 */
package com.garlemex.sdk.player.impl;

final class PendingWrite {
	byte[] data;
	int offset;
	int length;
	long handle;

	final PlaybackWriter owner;
	
	PendingWrite(PlaybackWriter owner) {
		this.owner = owner;
	}
}
