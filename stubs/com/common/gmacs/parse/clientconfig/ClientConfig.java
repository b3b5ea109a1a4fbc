package com.common.gmacs.parse.clientconfig;

/** Stand-in for the IM core SDK's client config (closed SDK com.common.gmacs): entrances the service hides. */
public class ClientConfig {
    public String hiddenEntrance;
}
