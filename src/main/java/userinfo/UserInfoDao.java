package userinfo;

import java.util.List;

/** The accounts that logged in on this device. */
public interface UserInfoDao {

    void saveUser(AccountRecord record);

    void updateUser(AccountRecord record);

    AccountRecord getUser(String userId);

    List<AccountRecord> queryUsers(int limit, boolean withCredentialOnly);

    List<AccountRecord> getAllUsers();

    void deleteUser(String userId);
}
