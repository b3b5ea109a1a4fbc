package login.ticket;

import com.dortefen.loginsdk.model.AccountBean;

import java.util.ArrayList;

/**
 * The logged-in businesses, each with its tickets.
 */
public interface AccountSource {

    AccountBean getAccountByBizpath(String bizpath);

    void updateAccounts(ArrayList<AccountBean> accounts, boolean isClear);
}
