package com.dortefen.loginsdk.saas.ticket;

import com.dortefen.loginsdk.model.ActionBean;

import login.ticket.TicketManager;

/** The tickets of SaaS company accounts, kept apart from the user's own (file "saas_tickets"). */
public final class SaasTicketManager {

    private static TicketManager tickets;

    private SaasTicketManager() {
    }

    public static synchronized void init() {
        if (tickets == null) {
            tickets = new TicketManager();
            tickets.ticketFileName = "saas_tickets";
        }
    }

    public static synchronized void updateAccounts(ActionBean actionBean) {
        init();
        if (actionBean != null && !actionBean.getAccounts().isEmpty()) {
            tickets.updateAccounts(actionBean.getAccounts(), false);
        }
    }

    public static synchronized TicketManager getTickets() {
        init();
        return tickets;
    }
}
