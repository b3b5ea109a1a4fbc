/*
 * Serves as the single entry point for reads and writes of stored accounts, user records and
 * biometric records, and runs every database call on one background worker. Each task brackets its
 * DAO work with retain() and release(), which raise and lower the open count in DatabaseManager,
 * so the database is opened for the task and closed once no task holds it. Void methods return at
 * once and, where a callback is given, hand the result to ThreadUtils2.post. Methods that return a
 * value submit a Callable and block on Future.get() until the worker has run it and every task
 * queued before it. Failures are logged and turned into null, false, 0 or code -1 rather than
 * thrown.
 */
package app.database;

import android.text.TextUtils;

import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.task.callback.ICallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import login2.LoginPrefs;
import login2.LoginSettings;
import account.RememberAccountDao;
import userinfo.AccountRecord;
import userinfo.UserInfoDao;
import biometric.BiometricDao;
import threading.BackgroundTask;
import threading.ThreadUtils2;

/**
 * Obtain it through getInstance(); each call of the public constructor builds a separate
 * DatabaseManager whose open count is not shared with the singleton's.
 */
public class DataCoreCenter {

    /**
     * Idle time after which the pool's only thread ends; the next queued task starts a new one.
     */
    public static final long KEEP_ALIVE_SECONDS = 30;

    /**
     * Core size 0, maximum 1 and an unbounded queue mean at most one worker thread exists, so
     * tasks run one at a time in the order they were queued, and a task queued after a write runs
     * only once that write has finished. The queue never fills, so execute() never rejects a task
     * for lack of room.
     */
    public static final ThreadPoolExecutor executor =

            new ThreadPoolExecutor(0,
                    1,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
    public static final String TAG = "DataCoreCenter";
    /**
     * Null until the first getInstance() call creates it.
     */
    public static DataCoreCenter instance;
    public final int maxPoolSize = 10;
    /**
     * Holds the SQLite handle; retain() and release() pass through to its open count.
     */
    public DatabaseManager dbManager;

    /**
     * Uses whatever LoginSettings.appContext holds at this moment; a later change to that field
     * does not reach this manager.
     */
    public DataCoreCenter() {
        dbManager = new DatabaseManager(LoginSettings.appContext);
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance and its own
     * DatabaseManager.
     */
    public static synchronized DataCoreCenter getInstance() {
        if (instance == null) {
            instance = new DataCoreCenter();
        }
        return instance;
    }

    /**
     * Each task calls this in finally, so it pairs with the retain() at the top of its try even
     * when the DAO throws; the last release closes the database.
     */
    public final void release() {
        if (dbManager != null) {
            dbManager.closeDb();
        }
    }

    /**
     * If opening fails, the count still rises and the DAO getters return null, and the matching
     * release() keeps the count balanced.
     */
    public final void retain() {
        if (dbManager != null) {
            dbManager.openDb();
        }
    }

    /**
     * Queues an insert of the pair and returns at once; no result reaches the caller, and failures
     * are only logged.
     */
    public void addRememberAccount(final String userId, final String address) {

        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                try {
                    retain();
                    // Null when the database could not be opened, in which case the write is
                    // skipped without a log entry.
                    RememberAccountDao dao = dbManager.getRememberAccountDao();
                    if (dao != null) {
                        dao.addAccount(userId, address);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "addRememberAccount-error", e);
                } finally {
                    release();
                }
            }
        });
    }

    /**
     * Delivers the stored history list, or null when the database is unavailable or the query
     * throws. With a null callback the query is not run and nothing is delivered.
     */
    public void getHistoryAccountNames(final ICallback<ArrayList<AccountRecord>> callback) {
        executor.execute(new BackgroundTask() {

            @Override
            public void run() {
                ArrayList<AccountRecord> users = null;
                try {
                    retain();
                    if (callback != null) {
                        RememberAccountDao dao = dbManager.getRememberAccountDao();
                        if (dao != null) {
                            users = dao.getHistoryAccounts();
                            deliver(users);
                        } else {
                            deliver(null);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getHistoryAccountName:", e);
                    deliver(null);
                } finally {
                    release();
                }
            }

            // Wraps the callback in a task for ThreadUtils2.post rather than calling it from the
            // worker thread; every deliver() in this class follows the same pattern.
            private void deliver(final ArrayList<AccountRecord> users) {
                ThreadUtils2.post(new BackgroundTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(users);
                        }
                    }
                });
            }
        });
    }

    /**
     * Queues removal of the pair; like addRememberAccount, it reports nothing back.
     */
    public void deleteRememberAccount(final String userId, final String address) {
        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                try {
                    retain();
                    RememberAccountDao dao = dbManager.getRememberAccountDao();
                    if (dao != null) {
                        dao.deleteAccount(userId, address);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "deleteRememberAccount:", e);
                } finally {
                    release();
                }
            }

        });
    }

    /**
     * Runs the DAO's encryptAll() as one queued task; neither its result nor a failure is reported
     * to the caller.
     */
    public void encryptAllData() {
        executor.execute(new BackgroundTask("encryptAllData") {

            @Override
            public void run() {
                try {
                    retain();
                    RememberAccountDao dao = dbManager.getRememberAccountDao();
                    if (dao != null) {
                        dao.encryptAll();
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "encryptAllData:", e);
                } finally {
                    release();
                }
            }

        });
    }

    /**
     * Delivers once, even on failure: the list is null when the DAO is missing or the query
     * throws.
     */
    public void getUserInfos(final ICallback<ArrayList<AccountRecord>> callback) {
        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                ArrayList<AccountRecord> list = null;
                try {
                    retain();
                    UserInfoDao dao = dbManager.getUserInfoDao();
                    if (dao != null) {
                        // Passes 10 and false to queryUsers unchanged. The cast needs the DAO to
                        // return an ArrayList; any other List type throws ClassCastException,
                        // which is caught, so null is delivered.
                        list = (ArrayList<AccountRecord>) dao.queryUsers(10, false);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserInfos-error", e);
                } finally {
                    release();
                }
                // Sits outside try/finally, so the callback is posted only after the database has
                // been released.
                deliver(list);
            }

            private void deliver(final ArrayList<AccountRecord> list) {
                ThreadUtils2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Delivers only records whose account and credential are both non-empty.
     */
    public void getValidUserInfos(final ICallback<ArrayList<AccountRecord>> callback) {
        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                try {
                    retain();
                    ArrayList<AccountRecord> list = new ArrayList<>();
                    UserInfoDao dao = dbManager.getUserInfoDao();
                    if (dao != null) {
                        List<AccountRecord> records = dao.getAllUsers();
                        if (records != null && records.size() > 0) {
                            for (AccountRecord userInfo : records) {
                                // TextUtils.isEmpty treats null and "" alike; from three records
                                // where one has a null credential and another an empty account,
                                // only one is delivered.
                                if (!TextUtils.isEmpty(userInfo.account) && !TextUtils.isEmpty(userInfo.credential)) {
                                    list.add(userInfo);
                                }
                            }
                        }
                    }
                    // A cancelled task skips delivery and leaves the callback uncalled, though
                    // finally still releases the database. A missing DAO or no valid records
                    // delivers an empty list rather than null, while an exception delivers
                    // nothing.
                    if (!isCancel()) {
                        deliver(list);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "addUserInfo-error", e);
                } finally {
                    release();
                }
            }

            private void deliver(final ArrayList<AccountRecord> list) {
                ThreadUtils2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks cancellation before retain(), so a cancelled task neither opens the database nor
     * writes.
     */
    public void addUserInfo(final AccountRecord userInfo) {
        executor.execute(new BackgroundTask() {

            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                try {
                    retain();
                    UserInfoDao dao = dbManager.getUserInfoDao();
                    if (dao != null) {
                        dao.saveUser(userInfo);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "addUserInfo-error", e);
                } finally {
                    release();
                }
            }

        });
    }

    /**
     * Stores through the same saveUser call as addUserInfo; the two differ only in their log tag.
     */
    public void addThirdUserInfo(final AccountRecord userInfo) {
        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                try {
                    retain();
                    UserInfoDao dao = dbManager.getUserInfoDao();
                    if (dao != null) {
                        dao.saveUser(userInfo);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "addThirdUserInfo-error", e);
                } finally {
                    release();
                }
            }

        });

    }

    /**
     * Reads the user, sets its token and writes it back. Both steps run inside one task on the
     * single worker, so no other task queued here can change the row between them. An unknown
     * userId changes nothing.
     */
    public void updateUserToken(final String userId, final String token) {
        executor.execute(
                new BackgroundTask() {

                    @Override
                    public void run() {
                        if (isCancel()) {
                            return;
                        }
                        try {
                            retain();
                            UserInfoDao dao = dbManager.getUserInfoDao();
                            if (dao != null) {
                                AccountRecord userInfo = dao.getUser(userId);
                                if (userInfo != null) {
                                    userInfo.token = token;
                                    dao.updateUser(userInfo);
                                }
                            }
                        } catch (Exception e) {
                            LOGGER.d(TAG, "deleteUserByUID-error", e);
                        } finally {
                            release();
                        }
                    }

                });

    }

    /**
     * Blocks the caller until the worker has run this lookup and every task queued before it, so a
     * token written by an earlier queued updateUserToken is already stored when it is read.
     */
    public String getTokenByUserId(final String userId) {
        // Keeps this initial value only when get() throws through an execution failure. An
        // interrupt, a missing user or a missing DAO returns null.
        String res = "";
        Future<String> submit = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    retain();
                    UserInfoDao dao = dbManager.getUserInfoDao();
                    if (dao == null) {
                        return null;
                    }

                    AccountRecord userInfo = dao.getUser(userId);
                    if (userInfo == null) {
                        return null;
                    }
                    return userInfo.token;
                } catch (Exception e) {
                    LOGGER.d(TAG, "getTokenByUserID-error", e);
                    return null;
                } finally {
                    release();
                }
            }
        });

        try {
            res = submit.get();
        } catch (InterruptedException e) {
            // get() clears the interrupt flag when it throws, so it is set again here for code
            // further up the caller's stack to see.
            Thread.currentThread().interrupt();
            res = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Uses the same blocking pattern as getTokenByUserId, but every failure, including an
     * exception from get(), yields null.
     */
    public AccountRecord getUserInfo(final String userId) {
        AccountRecord res = null;
        Future<AccountRecord> submit = executor.submit(new Callable<AccountRecord>() {
            @Override
            public AccountRecord call() throws Exception {
                try {
                    retain();
                    UserInfoDao dao = dbManager.getUserInfoDao();
                    if (dao == null) {
                        return null;
                    }

                    return dao.getUser(userId);
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserInfos-error", e);
                    return null;
                } finally {
                    release();
                }
            }
        });

        try {
            res = submit.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns the userId of the first record that queryUsers(1, false) yields. The worker returns
     * null when the DAO is missing, when the query finds nothing or when it throws; "" comes back
     * only when get() itself throws.
     */
    public String getUserIdByInputName() {
        String res = "";

        Future<String> submit = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    retain();
                    UserInfoDao dao = dbManager.getUserInfoDao();
                    if (dao == null) {
                        return null;
                    }
                    List<AccountRecord> biometricBeans = dao.queryUsers(1, false);
                    if (biometricBeans != null && biometricBeans.size() > 0) {
                        return biometricBeans.get(0).userId;
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserIdByInputName-error", e);
                } finally {
                    release();
                }
                return null;
            }
        });

        try {
            res = submit.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Queues removal by userId; a cancelled task returns before opening the database.
     */
    public void deleteUserByUid(final String userId) {
        executor.execute(new BackgroundTask() {
                             @Override
                             public void run() {
                                 if (isCancel()) {
                                     return;
                                 }
                                 try {
                                     retain();
                                     UserInfoDao dao = dbManager.getUserInfoDao();
                                     if (dao != null) {
                                         dao.deleteUser(userId);
                                     }
                                 } catch (Exception e) {
                                     LOGGER.d(TAG, "deleteUserByUID-error", e);
                                 } finally {
                                     release();
                                 }
                             }
                         }

        );
    }

    /**
     * Inserts the record, then refreshes the stored count of type 1 records.
     */
    public void addUserBiometric(final UserBiometricBean m, final ILoginCallback<PassportCommonBean> callback) {
        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                boolean ok = false;
                try {
                    retain();
                    BiometricDao dao = dbManager.getBiometricDao();
                    if (dao != null) {
                        dao.addBiometric(m);
                        // The count is read back after the insert rather than incremented, so the
                        // preference matches the table: with two type 1 rows stored, adding one
                        // stores 3, and adding a row of another type stores 2.
                        int count = dao.countByType(1);
                        LoginPrefs.setOpenBiometricCount(count);
                        ok = true;
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "deleteUserByUID-error", e);
                } finally {
                    release();
                    // This runs in finally, so the callback receives code 0 only when the insert
                    // succeeded. Only a cancelled task gets no callback.
                    PassportCommonBean bean = new PassportCommonBean();
                    bean.setCode(ok ? 0 : -1);
                    deliver(bean);
                }
            }

            private void deliver(final PassportCommonBean bean) {
                ThreadUtils2.post(new BackgroundTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes the record and leaves the type 1 count in LoginPrefs as it was.
     */
    public void deleteUserBiometric(final UserBiometricBean m, final ILoginCallback<PassportCommonBean> callback) {
        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                boolean ok = false;
                try {
                    retain();
                    BiometricDao dao = dbManager.getBiometricDao();
                    if (dao != null) {
                        dao.deleteBiometric(m);
                        ok = true;
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "deleteUserByUID-error", e);
                } finally {
                    release();
                    // As in addUserBiometric, every path that is not cancelled reports a result,
                    // code 0 only on success.
                    PassportCommonBean bean = new PassportCommonBean();
                    bean.setCode(ok ? 0 : -1);
                    deliver(bean);
                }
            }

            private void deliver(final PassportCommonBean bean) {
                ThreadUtils2.post(new BackgroundTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes a null callback, so deliver() posts a task that calls nothing.
     */
    public void deleteUserBiometricByUid(final String uid, final int type) {
        deleteUserBiometricByUid(uid, type, null);
    }

    /**
     * Deletes the rows for uid and type; for type 1 it also stores the new type 1 count, so
     * deleting one of three stores 2. It delivers true after a completed delete, false when
     * cancelled or when the DAO throws, and nothing when the DAO is missing. If countByType throws
     * after the delete succeeded, false is still delivered.
     */
    public void deleteUserBiometricByUid(final String uid, final int type, final ICallback<Boolean> callback) {
        LOGGER.d(TAG, "deleteUserBiometricByUid: uid" + uid);
        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                // The only method in this class that tells its caller about cancellation, by
                // delivering false.
                if (isCancel()) {
                    deliver(false);
                    return;
                }
                try {
                    retain();
                    BiometricDao dao = dbManager.getBiometricDao();
                    if (dao != null) {
                        dao.deleteByUid(uid, type);
                        if (type == 1) {
                            int count = dao.countByType(1);
                            LoginPrefs.setOpenBiometricCount(count);
                        }
                        deliver(true);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserBiometricByUid:", e);
                    deliver(false);
                } finally {
                    release();
                }
            }

            private void deliver(final boolean result) {
                ThreadUtils2.post(new BackgroundTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up through getByUid(uid, type), while getBiometricByUidAndType uses getByUidAndType.
     * Both deliver the bean or null, and nothing when the task is cancelled or the callback is
     * null.
     */
    public void getUserBiometricByUid(final String uid, final int type, final ICallback<UserBiometricBean> callback) {
        executor.execute(new BackgroundTask() {

            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                try {
                    retain();
                    if (callback != null) {
                        BiometricDao dao = dbManager.getBiometricDao();
                        if (dao != null) {
                            UserBiometricBean ubb = dao.getByUid(uid, type);
                            deliver(ubb);
                        } else {
                            deliver(null);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserBiometricByUid:", e);
                    deliver(null);
                } finally {
                    release();
                }
            }

            private void deliver(final UserBiometricBean userBiometricBean) {
                ThreadUtils2.post(new BackgroundTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(userBiometricBean);
                        }
                    }
                });
            }
        });
    }

    public void getBiometricByUidAndType(final String uid, final int type, final ICallback<UserBiometricBean> callback) {
        executor.execute(new BackgroundTask() {
            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                try {
                    retain();
                    if (callback != null) {
                        BiometricDao dao = dbManager.getBiometricDao();
                        if (dao != null) {
                            UserBiometricBean ubb = dao.getByUidAndType(uid, type);
                            deliver(ubb);
                        } else {
                            deliver(null);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserBiometricByUid:", e);
                    deliver(null);
                } finally {
                    release();
                }
            }

            private void deliver(final UserBiometricBean userBiometricBean) {
                ThreadUtils2.post(new BackgroundTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(userBiometricBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes type, bioEnable and msgBoxType unchanged to queryBiometrics and delivers its list, or
     * null when the DAO is missing or throws.
     */
    public void getBiometricsPaged(final int type, final boolean bioEnable, final int msgBoxType, final ICallback<List<UserBiometricBean>> callback) {
        executor.execute(new BackgroundTask() {

            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                try {
                    retain();
                    if (callback != null) {
                        BiometricDao dao = dbManager.getBiometricDao();
                        if (dao != null) {
                            List<UserBiometricBean> ubbs = dao.queryBiometrics(type, bioEnable, msgBoxType);
                            deliver(ubbs);
                        } else {
                            deliver(null);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserBiometricByUid:", e);
                    deliver(null);
                } finally {
                    release();
                }
            }

            private void deliver(final List<UserBiometricBean> userBiometricBeans) {
                ThreadUtils2.post(new BackgroundTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(userBiometricBeans);
                        }
                    }
                });
            }
        });
    }

    /**
     * Takes the user id as an int, unlike the String uid of the other biometric methods, and
     * delivers whatever listBiometrics returns for it.
     */
    public void getBiometricsByUid(final int userId, final ICallback<List<UserBiometricBean>> callback) {
        executor.execute(new BackgroundTask() {

            @Override
            public void run() {
                if (isCancel()) {
                    return;
                }
                try {
                    retain();
                    if (callback != null) {
                        BiometricDao dao = dbManager.getBiometricDao();
                        if (dao != null) {
                            List<UserBiometricBean> list = dao.listBiometrics(userId);
                            deliver(list);
                        } else {
                            deliver(null);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserBiometricByUid:", e);
                    deliver(null);
                } finally {
                    release();
                }
            }

            private void deliver(final List<UserBiometricBean> list) {
                ThreadUtils2.post(new BackgroundTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocks until the worker counts the records of bioType. It returns 0 when the DAO is missing,
     * when the DAO throws and when get() throws, so a 0 cannot be told apart from a failure.
     */
    public int queryBiometricType(final int bioType) {
        int res = 0;
        Future<Integer> submit = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                try {
                    retain();
                    BiometricDao dao = dbManager.getBiometricDao();
                    if (dao != null) {
                        return dao.countByType(bioType);
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "getUserIdByInputName-error", e);
                } finally {
                    release();
                }
                return 0;
            }
        });

        try {
            res = submit.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
