package com.dortefen.loginsdk.model;

import java.util.ArrayList;

/** The protocol line a page shows: its text before and after, and the protocols between. */
public class ReadProtocolBean {

    private final ArrayList<ProtocolBean> readProtocolList;
    private final String protocolHeader;
    private final String protocolFooter;

    public ReadProtocolBean(ArrayList<ProtocolBean> list, String header, String footer) {
        readProtocolList = list;
        protocolHeader = header;
        protocolFooter = footer;
    }

    public ArrayList<ProtocolBean> getReadProtocolList() {
        return readProtocolList;
    }

    public String getProtocolHeader() {
        return protocolHeader;
    }

    public String getProtocolFooter() {
        return protocolFooter;
    }
}
