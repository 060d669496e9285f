/*
 * Lists the NVR HTTP endpoints, each holding a URI path, HTTP method and port, plus an optional
 * template flag and socket timeout. NvrHttpClient reads the path, port and method to build and
 * dispatch a request. Both constants use the three-argument constructor, so isFmt stays false and
 * socketTimeout stays 3000.
 */
package com.belsatia.platform.nvrapi;

/**
 * Nvr api enum
 */

public enum NvrAPI {
    STORAGE_HDD("/ISAPI/ContentMgmt/Storage/hdd","GET",80),
    STORAGE_NAS("/ISAPI/ContentMgmt/Storage/nas","GET",80)
    ;

    private String uri;
    private String method;
    private int port = 80;
    // uri 是否需要格式化
    private boolean isFmt = false;
    /**
     * Exposed through getSocketTimeout, but NvrHttpClient.exe takes its socket timeout from its
     * own argument, so this value does not reach the request there.
     */
    private int socketTimeout = 3000;


    NvrAPI(String uri, String method, int port){
        this.uri = uri;
        this.method = method;
        this.port = port;
    }
    /**
     * Set isFmt true to make the URI a Beetl template, which genUri fills from the caller's URL
     * parameters.
     */
    NvrAPI(String uri, String method, int port, boolean isFmt){
        this.uri = uri;
        this.method = method;
        this.port = port;
        this.isFmt = isFmt;
    }
    NvrAPI(String uri, String method, int port, int socketTimeout){
        this.uri = uri;
        this.method = method;
        this.port = port;
        this.socketTimeout = socketTimeout;
    }
    NvrAPI(String uri, String method, int port, boolean isFmt, int socketTimeout){
        this.uri = uri;
        this.method = method;
        this.port = port;
        this.isFmt = isFmt;
        this.socketTimeout = socketTimeout;
    }

    public String getUri() {
        return uri;
    }

    public String getMethod() {
        return method;
    }

    public int getPort() {
        return port;
    }
    
    public int getSocketTimeout() {
		return socketTimeout;
	}
    
    public boolean isFmt() {
		return isFmt;
	}


}
