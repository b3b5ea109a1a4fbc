package com.dortefen.loginsdk.ticket;

import com.dortefen.loginsdk.model.TicketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's view of the login tickets.
 */
public interface ITicketService {

    String getTicket(String domain);

    String getTicket(String domain, String name);

    ArrayList<TicketBean> getTicketsByBizPath(String bizPath);

    List<TicketBean> getBizPathTicket(String bizPath, String domain);

    String getBizPathTicket(String bizPath, String domain, String name);

    void refreshCookieTickets();
}
