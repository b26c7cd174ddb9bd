package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.exception.InvalidStreamTokenException;
import com.garlemex.sdk.player.exception.LoadingException;
import com.garlemex.sdk.player.exception.NotAllowedException;

/**
 * Interface used to load tracks using their access token.
 */
public interface TrackSource {
	/**
	 * Read the track from source.
	 * @param trackId track id.
	 * @param access access token.
	 * @param index index of track
	 * @throws InvalidStreamTokenException thrown when provided stream token is invalid
	 * @throws NotAllowedException if user is not allowed to play this song.
	 * @throws LoadingException if the track can't be loaded.
	 */
	public void loadTrack(String trackId, String access, int index) throws InvalidStreamTokenException, NotAllowedException, LoadingException;
	
	/**
	 * Retrieve stream id of stream.
	 * @param index index of stream in source.
	 * @return stream id of stream specified by index.
	 */
	public String getTrackId(int index);
	
	/**
	 * Retrieve stream type.
	 * @param index index of stream in source
	 * @return {@link StreamType#MOD} if and only if stream is a MOD stream. Otherwise {@link StreamType#RADIO} is returned.
	 */
	public StreamType getStreamType(int index);
	/**
	 * Test if stream can be a part of a playlist.
	 * @param index index of stream.
	 * @return true if stream can be added to playlist. False otherwise.
	 */
	public boolean isAvailable(int index);
}
