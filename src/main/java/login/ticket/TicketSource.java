package login.ticket;

import com.dortefen.loginsdk.model.TicketBean;

import java.util.ArrayList;

/**
 * Where the login tickets are kept.
 */
public interface TicketSource {

    ArrayList<TicketBean> getTickets();

    void clearAll();

    String getTicket(String domain);

    String getTicket(String domain, String name);
}
