/*
 * Exposes contact operations to a native library: contact and group lists, deletion, public
 * accounts and their function config, watching user info, star, blacklist, pin, silence, remark,
 * report, and batch user-info lookups. Every public request method wraps its work in a Runnable
 * and hands it to a new AsyncRunner. When that Runnable runs, it reads the native handle from the
 * shared client and calls a private static forwarder, which passes the callback to the native
 * method typed only as Object. The callback interfaces are invoked in one place, dispatchCallback,
 * which unpacks a Message carrying a CallbackHolder and uses its what code to choose which
 * interface to cast to. The client reference set in the constructor is the only state, and it is
 * never reassigned.
 */
package com.dortefen.wchat.api.internal;

import android.os.Message;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.CallbackHolder;

import java.util.List;

public class ContactsImp {
    /**
     * Source of the native handle for every request; the handle is read inside each Runnable when
     * it executes, not when the public method is called, so a null client shows up only as a
     * NullPointerException on the runner.
     */
    private ClientInternal client;

    /**
     * Stores the client without checking it; requests depend on it being non-null by the time
     * their Runnable runs.
     */
    public ContactsImp(ClientInternal client){
        this.client = client;
    }

    /**
     * The callback is only passed along here as an Object; the place where a GetContactsCb is
     * invoked is dispatchCallback, with an ErrorInfo and a List taken from the CallbackHolder.
     */
    public void fetchContacts(Define.GetContactsCb callback){

        // 先调异步接口，再返回callback结果
        new AsyncRunner().execute(new Runnable() {
            public void run() {
               // Reads the handle at run time, so if the client's handle changes between the
               // request and execution, the later value is the one sent.
               ContactsImp.getContacts(ContactsImp.this.client.getNativeHandle(), callback);
            }
        }, false);
    }

    private static native void getContactsAsync(long contacts,Object o);
    /**
     * Forwards its arguments unchanged; the parameter named contacts receives the client's native
     * handle.
     */
    private static void getContacts(long contacts,Object o){
        getContactsAsync(contacts,o);
    }

    /**
     * The DelContactCb is invoked from dispatchCallback with only an ErrorInfo, so the caller
     * learns success or failure but gets no data back.
     */
    public void removeContact(String userId,int usertype, Define.DelContactCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.delContact(ContactsImp.this.client.getNativeHandle(), userId, usertype, callback);
            }
        }, false);
    }

    private static native void delContactAsync(long contacts,String userId,int usertype, Object o);
    private static void delContact(long contacts,String userId, int userType, Object callback){
        delContactAsync(contacts,userId,userType,callback);
    }

    /**
     * Only the user type and the callback reach the native layer; no user id is involved in this
     * listing.
     */
    public void getPublicAccountList(int usertype, Define.GetPublicAccountListCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.getPublicAccountList(ContactsImp.this.client.getNativeHandle(), usertype, callback);
            }
        }, false);
    }

    private static native void getPublicAccountListAsync(long contacts,int usertype, Object o);
    private static void getPublicAccountList(long contacts,int userType,Object callback){
        getPublicAccountListAsync(contacts, userType, callback);
    }

    /**
     * dispatchCallback casts the payload for GetPAFunctionConfCb to String, so the native side
     * must deliver a String or null there.
     */
    public void getPAFunctionConf(String userId,int usertype, Define.GetPAFunctionConfCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.getPAFunctionConf(ContactsImp.this.client.getNativeHandle(), userId, usertype, callback);
            }
        }, false);
    }

    private static native void GetPAFunctionConfAsync(long contacts, String userId,int usertype, Object o);
    private static void getPAFunctionConf(long contacts, String userId,int userType, Object callback){
        GetPAFunctionConfAsync(contacts,userId,userType,callback);
    }

    /**
     * Passes no callback object to the native layer, so the caller gets no per-call result from
     * this method.
     */
    public void watchUser(String userId,int usertype){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.watchUserInfo(ContactsImp.this.client.getNativeHandle(),userId,usertype);
            }
        }, false);
    }

    private static native void regUserInfoChange(long contacts,String userId,int usertype);
    private static void watchUserInfo(long contacts,String userId,int userType){
        regUserInfoChange(contacts,userId,userType);
    }

    /**
     * Takes the same userId and usertype as watchUser; pass the same pair to undo that
     * registration.
     */
    public void unwatchUser(String userId,int usertype) {
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.unwatchUserInfo(ContactsImp.this.client.getNativeHandle(), userId, usertype);
            }
        }, false);
    }

    private static native void unRegUserInfoChange(long contacts,String userId,int usertype);
    private static void unwatchUserInfo(long contacts,String userId,int userType){
        unRegUserInfoChange(contacts,userId,userType);
    }

    /**
     * StarCb receives only an ErrorInfo through dispatchCallback; the starred state itself is not
     * returned.
     */
    public void star(String userId,int usertype,Define.StarCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.star(ContactsImp.this.client.getNativeHandle(), userId, usertype, callback);
            }
        }, false);
    }

    private static native void StarAsync(long contacts,String userId,int usertype, Object o);
    private static void star(long contacts,String userId, int userType, Object callback){
        StarAsync(contacts, userId, userType, callback);
    }

    /**
     * Mirrors star with its own callback type, UnStarCb, which dispatchCallback routes under a
     * different what code.
     */
    public void unStar(String userId,int usertype,Define.UnStarCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.unStar(ContactsImp.this.client.getNativeHandle(), userId, usertype, callback);
            }
        }, false);
    }

    private static native void UnStarAsync(long contacts,String userId,int usertype, Object o);
    private static void unStar(long contacts,String userId, int userType, Object callback){
        UnStarAsync(contacts, userId, userType, callback);
    }

    /**
     * AddBlackListCb and DeleteBlackListCb are separate interfaces, each with its own case in
     * dispatchCallback.
     */
    public void addBlackList(String userId,int usertype,Define.AddBlackListCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.addBlackList(ContactsImp.this.client.getNativeHandle(), userId, usertype, callback);
            }
        }, false);
    }

    private static native void AddBlackListAsync(long contacts,String userId,int usertype, Object o);
    private static void addBlackList(long contacts,String userId, int userType, Object callback){
        AddBlackListAsync(contacts, userId, userType, callback);
    }

    public void deleteBlackList(String userId,int usertype,Define.DeleteBlackListCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.deleteBlackList(ContactsImp.this.client.getNativeHandle(), userId, usertype, callback);
            }
        }, false);
    }

    private static native void DeleteBlackListAsync(long contacts,String userId,int usertype, Object o);
    private static void deleteBlackList(long contacts, String userId, int userType, Object callback){
        DeleteBlackListAsync(contacts, userId, userType, callback);
    }

    /**
     * The answer reaches IsBlackedCb as the raw int from msg.arg2, not as a boolean; interpreting
     * that value is left to the callback.
     */
    public void isBlacked(String userId,int usertype,Define.IsBlackedCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.isBlacked(ContactsImp.this.client.getNativeHandle(), userId, usertype, callback);
            }
        }, false);
    }

    private static native void isBlackedAsync(long contacts,String userId,int usertype, Object o);
    private static void isBlacked(long contacts, String userId, int userType, Object callback){
        isBlackedAsync(contacts, userId, userType, callback);
    }

    /**
     * Uses ErrorOnlyCb, the same interface as setSilence, so the callback type alone does not show
     * which of the two requests finished.
     */
    public void setTop(String userId,int usertype,boolean istop,Define.ErrorOnlyCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.setTop(ContactsImp.this.client.getNativeHandle(), userId, usertype, istop, callback);
            }
        }, false);
    }

    private static native void setTopAsync(long contacts,String userId,int usertype,boolean istop, Object o);
    private static void setTop(long contacts, String userId, int userType, boolean isTop,Object callback){
        setTopAsync(contacts, userId, userType, isTop, callback);
    }

    /**
     * The note name and the extra string are forwarded exactly as given, including null.
     */
    public void remark(String userId,int usertype,String notename,String extra,Define.RemarkCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.remark(ContactsImp.this.client.getNativeHandle(), userId, usertype, notename, extra, callback);
            }
        }, false);
    }

    private static native void RemarkAsync(long contacts,String userId,int usertype,String notename,String extra, Object o);
    private static void remark(long contacts, String userId, int userType,String notename,String extra,Object callback){
        RemarkAsync(contacts, userId, userType, notename,extra, callback);
    }

    /**
     * ReportUserCb gets a boolean derived from msg.arg2 and a String payload, both unpacked in
     * dispatchCallback.
     */
    public void reportUser(String userId,int usertype, String userName, Define.ReportUserCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.reportUser(ContactsImp.this.client.getNativeHandle(), userId, usertype, userName, callback);
            }
        }, false);
    }

    private static native void ReportUserAsync(long contacts,String userId, int userType, String userName, Object o);
    private static void reportUser(long contacts, String userId, int userType, String userName, Object callback){
        ReportUserAsync(contacts, userId, userType, userName, callback);
    }

    /*批量获取数据接口 ### begin*/

    public void fetchGroups(Define.GetContactsCb callback){
        // Shares GetContactsCb with fetchContacts, so one implementation can serve both requests,
        // and its getContactsCb receives a List either way.
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.getGroups(ContactsImp.this.client.getNativeHandle(),callback);
            }
        }, false);
    }

    private static native void getGroupsAsync(long contacts, Object callback);
    private static void getGroups(long contacts, Object callback){
        getGroupsAsync(contacts, callback);
    }

    /*获取用户本地信息*/
    public void fetchLocalUserInfoBatch(String[] usersList, Define.GetUserInfoBatchCb callback){
        // The id array is passed by reference without a copy, so changing it before the Runnable
        // runs changes what the native call sees.
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.getLocalUserInfoBatch(ContactsImp.this.client.getNativeHandle(), usersList,callback);
            }
        }, false);
    }

    private static native void GetLocalUserInfoBatchAsync(long contacts, String[] usersList, Object callback);
    private static void getLocalUserInfoBatch(long contacts, String[] usersList, Object callback){
        GetLocalUserInfoBatchAsync(contacts, usersList, callback);
    }

    public void fetchShopUserInfoBatch(String[] usersList, Define.GetUserInfoBatchCb callback){
        new AsyncRunner().execute(new Runnable() {
            // The String[] is accepted by the Object[] parameter through array covariance; it is
            // the same array, not a converted copy.
            public void run() {
                ContactsImp.getShopUserInfoBatch(ContactsImp.this.client.getNativeHandle(), usersList,callback);
            }
        }, false);
    }

    private static native void GetShopUserInfoBatchAsync(long contacts, Object[] usersList, Object callback);
    private static void getShopUserInfoBatch(long contacts, Object[] usersList, Object callback){
        GetShopUserInfoBatchAsync(contacts, usersList,callback);
    }

    public void fetchLastShopUserInfoBatch(String[] usersList, Define.GetUserInfoBatchCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                // The explicit casts change only the static types; the same array and callback
                // references are forwarded.
                ContactsImp.getLastShopUserInfoBatch(ContactsImp.this.client.getNativeHandle(), (Object[])usersList,(Object) callback);
            }
        }, false);
    }

    private static native void GetLastShopUserInfoBatchAsync(long contacts, Object[] usersList, Object callback);
    private static void getLastShopUserInfoBatch(long contacts, Object[] usersList, Object callback){
        GetLastShopUserInfoBatchAsync(contacts, usersList,callback);
    }

    /**
     * Forwards the flag as given, so the same method both sets and clears silence.
     */
    public void setSilence(String userId,int userType,boolean isSilence,Define.ErrorOnlyCb callback){
        new AsyncRunner().execute(new Runnable() {
            public void run() {
                ContactsImp.setSilence(ContactsImp.this.client.getNativeHandle(), userId, userType, isSilence, callback);
            }
        }, false);
    }

    private static native void setSilenceAsync(long contacts, String userId, int userType,boolean isSilence, Object callback);
    private static void setSilence(long contacts, String userId, int userType,boolean isSilence,Object callback){
        setSilenceAsync(contacts,userId,userType,isSilence,callback);
    }

    /*批量获取数据接口 ### end*/

    /*异步Callback回调*/
    public static void dispatchCallback(Message msg) {
        // msg.obj must be a CallbackHolder; anything else throws ClassCastException, and null
        // fails on the next line with a NullPointerException.
        CallbackHolder callbackHolder = (CallbackHolder)msg.obj;
        Define.ErrorInfo info = (Define.ErrorInfo)callbackHolder.getErrorInfo();
        // The payload's type depends on the what code: a List for the list and batch cases, a
        // String for the function-config and report cases, and unused otherwise.
        Object object = callbackHolder.getObj();

        // A what code with no matching case falls through silently, so that callback is never
        // invoked; a stored callback of the wrong interface for its code throws
        // ClassCastException.
        switch (msg.what) {
            // The List cast is raw, so its element type is not checked here; a null payload
            // reaches the callback as null.
            case 8193:
                ((Define.GetContactsCb) callbackHolder.getCallback()).getContactsCb(info,(List)object);
                break;
            case 8208:
                ((Define.RemarkCb) callbackHolder.getCallback()).remarkCb(info);
                break;
            // Two codes, this one and the next case, both end in ErrorOnlyCb.done, matching the
            // two requests that take that interface.
            case 8224:
                ((Define.ErrorOnlyCb) callbackHolder.getCallback()).done(info);
                break;
            case 8217:
                ((Define.ErrorOnlyCb) callbackHolder.getCallback()).done(info);
                break;
            // Three codes, this one and the cases for 8215 and 8216, all call
            // GetUserInfoBatchCb.done with a List; the local, shop and last-shop batch requests
            // share that interface.
            case 8214:
                ((Define.GetUserInfoBatchCb) callbackHolder.getCallback()).done(info,(List)object);
                break;
            case 8195:
                ((Define.DelContactCb) callbackHolder.getCallback()).delContactCallback(info);
                break;
            case 8210:
                ((Define.GetPublicAccountListCb) callbackHolder.getCallback()).getPublicAccountListCb(info,(List)object);
                break;
            case 8211:
                ((Define.GetPAFunctionConfCb) callbackHolder.getCallback()).getPAFunctionConfCb(info,(String)object);
                break;
            case 8215:
                ((Define.GetUserInfoBatchCb) callbackHolder.getCallback()).done(info,(List)object);
                break;
            case 8216:
                ((Define.GetUserInfoBatchCb) callbackHolder.getCallback()).done(info,(List)object);
                break;
            case 8197:
                ((Define.StarCb) callbackHolder.getCallback()).starCb(info);
                break;
            case 8198:
                ((Define.UnStarCb) callbackHolder.getCallback()).unStarCb(info);
                break;
            case 8199:
                ((Define.AddBlackListCb) callbackHolder.getCallback()).addBlackListCb(info);
                break;
            case 8200:
                ((Define.DeleteBlackListCb) callbackHolder.getCallback()).deleteBlackListCb(info);
                break;
            // arg2 is handed over unchanged, so whatever integer the sender stored is what
            // isBlackedCb sees.
            case 8201:
                ((Define.IsBlackedCb) callbackHolder.getCallback()).isBlackedCb(info,msg.arg2);
                break;
            // The flag is true only when arg2 equals 1; for example, 1 gives true, while 0 or 2
            // give false.
            case 8213:
                ((Define.ReportUserCb) callbackHolder.getCallback()).reportUserCb(info,msg.arg2==1,(String)object);
                break;
        }
    }
}
