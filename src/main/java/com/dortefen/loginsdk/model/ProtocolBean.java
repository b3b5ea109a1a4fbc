package com.dortefen.loginsdk.model;

/**
 * A protocol the login pages show for agreement: its name and link.
 */
public class ProtocolBean {
    public String protocolName;
    public String protocolLink;
}
