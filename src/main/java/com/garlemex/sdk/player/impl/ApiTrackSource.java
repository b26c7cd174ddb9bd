/*
 * Turns a numeric track id into a playable stream URL by requesting the track from the service's
 * API through the shared connection. It checks the response's readable flag and keeps that flag
 * and the stream URL for the getters. loadTrack must run before getTrackId or isAvailable, and
 * every index argument is ignored because only one track is held.
 */
package com.garlemex.sdk.player.impl;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.player.exception.InvalidStreamTokenException;
import com.garlemex.sdk.player.exception.LoadingException;
import com.garlemex.sdk.player.exception.NotAllowedException;
import com.garlemex.sdk.request.RequestFactory;
import com.garlemex.sdk.request.callback.ApiRequestException;

/**
 * {@link TrackSource} that resolves a track through the music service's API (track/&lt;id&gt;):
 * its stream URL and whether the user may play it. It holds the last track loaded.
 *
 */
public final class ApiTrackSource implements TrackSource {
	private final DeezerConnect deezerConnect;
	private String streamUrl;
	private boolean readable;

	/**
	 * @param deezerConnect connection whose session the API requests use.
	 */
	public ApiTrackSource(DeezerConnect deezerConnect) {
		this.deezerConnect = deezerConnect;
	}

	/**
	 * @param trackId the track's id.
	 * @param access access token of the session; the connection adds its own to the request.
	 * @param index unused, the source holds one track.
	 */
	@Override
	public void loadTrack(String trackId, String access, int index) throws InvalidStreamTokenException, NotAllowedException, LoadingException {
		// The id must parse as a decimal long: "12345" passes, while "abc" is reported as an
		// invalid stream token rather than a loading error.
		final long id;
		try {
			id = Long.parseLong(trackId);
		} catch (NumberFormatException e) {
			throw new InvalidStreamTokenException();
		}
		final JSONObject track;
		try {
			// Network, API and JSON failures all become the same LoadingException, with the
			// original error kept as its cause.
			track = new JSONObject(deezerConnect.request(RequestFactory.getTrack(id)));
		} catch (IOException e) {
			throw new LoadingException("The track " + id + " could not be loaded.", e);
		} catch (ApiRequestException e) {
			throw new LoadingException("The track " + id + " could not be loaded.", e);
		} catch (JSONException e) {
			throw new LoadingException("The track " + id + " could not be loaded.", e);
		}
		// A response without a readable field counts as readable; only an explicit false refuses
		// the track.
		readable = track.optBoolean("readable", true);
		if (!readable) {
			throw new NotAllowedException();
		}
		// The null fallback makes a missing stream field produce null, so the load fails here
		// instead of keeping a URL that isn't there.
		streamUrl = track.optString("stream", null);
		if (streamUrl == null) {
			throw new LoadingException("The music service gave no stream for the track " + id + ".");
		}
	}

	/**
	 * @return the URL of the stream of the track loaded.
	 */
	@Override
	public String getTrackId(int index) {
		return streamUrl;
	}

	/**
	 * @return {@link StreamType#MOD}: a track is played on demand.
	 */
	@Override
	public StreamType getStreamType(int index) {
		return StreamType.MOD;
	}

	@Override
	public boolean isAvailable(int index) {
		return readable;
	}
}
