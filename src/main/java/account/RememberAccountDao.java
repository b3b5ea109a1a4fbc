package account;

import java.util.ArrayList;

import userinfo.AccountRecord;

/** What each account typed to log in (the "account_list" table). */
public interface RememberAccountDao {

    void addAccount(String userId, String inputAccount);

    ArrayList<AccountRecord> getHistoryAccounts();

    void deleteAccount(String userId, String inputAccount);

    void encryptAll();
}
