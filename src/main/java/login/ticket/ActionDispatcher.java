package login.ticket;

import android.text.TextUtils;

import com.dortefen.loginsdk.model.AccountBean;
import com.dortefen.loginsdk.model.ActionBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.ticket.ITicketService;

import java.util.ArrayList;
import java.util.List;

import login2.LoginSettings;

/**
 * Takes the tickets that passport answers hand out (their action beans) into the ticket store,
 * and answers the SDK's and the host's ticket questions from it.
 */
public final class ActionDispatcher implements ITicketService {

    private static final ActionDispatcher INSTANCE = new ActionDispatcher();
    private final TicketManager tickets = new TicketManager();

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(ActionBean actionBean) {
        if (actionBean != null && !actionBean.getAccounts().isEmpty()) {
            tickets.updateAccounts(actionBean.getAccounts(), false);
        }
    }

    /** Puts back one business's tickets (an account switched to), under the current bizpath. */
    public void updateTickets(ArrayList<TicketBean> list) {
        ArrayList<AccountBean> accounts = new ArrayList<>();
        accounts.add(new AccountBean(LoginSettings.brandCode, list));
        tickets.updateAccounts(accounts, false);
    }

    public void clearAll() {
        tickets.clearAll();
    }

    /** The tickets of a domain, all names when name is empty. */
    public List<TicketBean> queryTickets(String name, String domain) {
        return tickets.findTickets(domain, TextUtils.isEmpty(name) ? null : name, null);
    }

    @Override
    public String getTicket(String domain) {
        return tickets.getTicket(domain);
    }

    @Override
    public String getTicket(String domain, String name) {
        return tickets.getTicket(domain, name);
    }

    @Override
    public ArrayList<TicketBean> getTicketsByBizPath(String bizPath) {
        return tickets.getTicketsByBizpath(bizPath);
    }

    @Override
    public List<TicketBean> getBizPathTicket(String bizPath, String domain) {
        return tickets.findTickets(domain, null, bizPath);
    }

    @Override
    public String getBizPathTicket(String bizPath, String domain, String name) {
        List<TicketBean> found = tickets.findTickets(domain, name, bizPath);
        return found != null && !found.isEmpty() ? found.get(0).getValue() : "";
    }

    @Override
    public void refreshCookieTickets() {
        tickets.getTickets();
    }

    public int getAccountType(String brandCode) {
        tickets.getTickets();
        AccountBean account = tickets.getAccountByBizpath(brandCode);
        return account != null ? account.getAccountType() : -1;
    }

    public int getAccountBusinessType(String brandCode) {
        tickets.getTickets();
        AccountBean account = tickets.getAccountByBizpath(brandCode);
        return account != null ? account.getBusinessType() : -1;
    }
}
