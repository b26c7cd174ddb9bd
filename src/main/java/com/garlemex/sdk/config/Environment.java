/*
 * Names the server environments that ServerConfig subclasses report themselves as.
 */
package com.garlemex.sdk.config;

/**
 * Development configuration: list of available environment.
 * 
 */
enum Environment {
    Production, Preproduction, David, Fred, Xavier
}
