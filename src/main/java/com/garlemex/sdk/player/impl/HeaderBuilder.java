package com.garlemex.sdk.player.impl;

/**
 * 
 * 
 * Interface for building a stream's header.
 */
public interface HeaderBuilder {
	
	/**
	 * Generate header.
	 * @return a byte array containing stream's header.
	 * @throws HeaderException if a problem occur creating header.
	 */
	public byte[] generateHeader(long trackId, String trackAccessToken) throws HeaderException;
 }
