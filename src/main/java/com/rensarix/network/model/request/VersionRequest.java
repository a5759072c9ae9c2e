package com.rensarix.network.model.request;

/**
 * App version check: type defaults to 2, version string set by caller.
 */
public class VersionRequest {

    public int type = 2;
    public String APPVersion;
}
