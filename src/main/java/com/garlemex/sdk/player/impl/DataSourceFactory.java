package com.garlemex.sdk.player.impl;

import java.net.URISyntaxException;

/**
 * Creates the {@link DataSource} of each stream.
 *
 */
public interface DataSourceFactory {

	/**
	 * @param uri URL of the stream.
	 * @param header bytes written in the buffer file before the stream.
	 * @return a new data source, not started.
	 * @throws URISyntaxException if uri isn't a valid URI.
	 */
	public DataSource create(String uri, byte[] header) throws URISyntaxException;
}
