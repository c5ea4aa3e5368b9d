/*
 * Holds the promotion server's base address as one constant, without a trailing slash.
 */
package com.ssa.lib.net;

/**
 * Address of the promotion server (redirect pages live under BASE_URL + "/redirect/").
 */
public class ServerConfig {
    public static final String BASE_URL = "http://ads.example.com";
}
