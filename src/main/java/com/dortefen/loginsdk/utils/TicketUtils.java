package com.dortefen.loginsdk.utils;

import com.dortefen.loginsdk.model.TicketBean;

import java.util.List;

/**
 * Tickets as one cookie header: "name=value; name2=value2".
 */
public final class TicketUtils {

    public static String join(List<TicketBean> tickets) {
        StringBuilder value = new StringBuilder();
        for (TicketBean ticket : tickets) {
            if (value.length() > 0) {
                value.append("; ");
            }
            value.append(ticket.getName()).append('=').append(ticket.getValue());
        }
        return value.toString();
    }

    /** Forgets all kept tickets (before another account's are put back). */
    public static void clear() {
        login.ticket.ActionDispatcher.getInstance().clearAll();
    }
}
