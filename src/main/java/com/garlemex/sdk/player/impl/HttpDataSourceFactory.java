package com.garlemex.sdk.player.impl;

import java.net.URISyntaxException;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;

import com.garlemex.sdk.player.network.NetworkMonitor;

/**
 * Default implementation of {@link DataSourceFactory} that create
 * {@link HttpDataSource} instance.
 * 
 *
 */
public final class HttpDataSourceFactory implements DataSourceFactory {
	private final String bufferPath;
	private final HttpClient httpClient;
	/**
	 * Network monitorer used to determine if streams can be downloaded or not.
	 */
	private final NetworkMonitor networkMonitor;

	/**
	 * Initialize the factory.
	 * 
	 * @param bufferPath
	 *            the path of the buffer file.
	 * @param networkMonitor
	 *            the network monitor given to created data sources.
	 */
	public HttpDataSourceFactory(String bufferPath,
			NetworkMonitor networkMonitor) {
		// bufferPath is the buffer path of every created source, so all sources write the same file.
		this.bufferPath = bufferPath;
		// One client is shared by every data source this factory creates; its pool serves their
		// downloads at the same time.
		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), new BasicHttpParams());
		this.networkMonitor = networkMonitor;
	}

	@Override
	public DataSource create(String uri, byte[] header) throws URISyntaxException {
		return new HttpDataSource(httpClient, uri, header, bufferPath, networkMonitor);
	}
}
