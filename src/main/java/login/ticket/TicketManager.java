/*
 * Keeps an in-memory list of accounts, each holding tickets, backed by a JSON file in the app's
 * files directory. Every read path lazily reloads from disk when the list is null or empty.
 * Lookups filter accounts by bizpath, case-insensitively, and tickets by domain, where a ticket
 * domain matches its own host or any subdomain of it. updateAccounts merges accounts by bizpath
 * and rewrites the file, while clearAll empties memory, the saved login info and the file. Disk
 * access needs LoginSettings.appContext; without it, loading yields an empty list and writes or
 * deletes are skipped.
 */
package login.ticket;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.AccountBean;
import com.dortefen.loginsdk.model.BeanUtils;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.utils.DomainUtils;
import com.dortefen.loginsdk.utils.FileUtils;
import com.dortefen.loginsdk.utils.TicketUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import login2.LoginPrefs;
import login2.LoginSettings;

import org.json.JSONArray;
import org.json.JSONException;

public class TicketManager implements TicketSource,AccountSource{

    public static final String TAG = "f";
    /**
     * Shared cache read by every lookup; null or empty means "not loaded yet", so an empty account
     * set is re-read from disk on each call.
     */
    public ArrayList<AccountBean> accounts;
    /**
     * saveTicketsToDisk and clearAll use this field, but loadTicketsFromDisk reads the literal
     * "tickets", so the two agree only while this keeps its default.
     */
    public String ticketFileName = "tickets";

    @Override
    public ArrayList<TicketBean> getTickets() {
        if(accounts == null|| accounts.size()==0){
            ArrayList<AccountBean> list = loadTicketsFromDisk();
            if(list!=null){
                accounts  = list;
            }
        }
        ArrayList<TicketBean> tickets = new ArrayList<TicketBean>();
        if(accounts != null){
            for(AccountBean account : accounts){
                // Flattens every account's tickets with no bizpath or domain filter.
                tickets.addAll(account.getTicket());
            }
        }
        return tickets;
    }

    @Override
    public void clearAll() {
        // An empty list rather than null, which still counts as "not loaded", so the next read
        // goes back to disk.
        accounts = new ArrayList<AccountBean>();
        LoginPrefs.saveLoginInfo("");
        Context context = LoginSettings.appContext;
        // The memory and prefs are already cleared at this point, so a missing context skips only
        // the file deletion.
        if( context == null){
            LOGGER.d(TAG,"clearAll:context is null");
            return;
        }
        FileUtils.deleteFile(context.getFilesDir().getAbsolutePath(),ticketFileName);
    }


    /**
     * 获取可用的ticket
     * @param domain 域名
     * @param name ticket名称，为空时不过滤
     * @param bizpath 业务路径，为空时不过滤
     * @return 符合要求的ticket，domain为空时返回null
     */
    public List<TicketBean> findTickets(String domain,String name, String bizpath) {
       // Returns null rather than an empty list, so callers such as getTicket must check for null.
       if(TextUtils.isEmpty(domain)){
           LOGGER.e(TAG,"domain can not be null");
           return null;
       }
        LOGGER.log("获取ticket，传入的domain是："+domain);

        domain = DomainUtils.normalizeDomain(domain);
        if(accounts == null|| accounts.size()==0){
            ArrayList<AccountBean> list = loadTicketsFromDisk();
            if(list!=null){
                accounts  = list;
            }
        }

        List<TicketBean> tickets = new ArrayList<TicketBean>();
        if(accounts == null){
            return tickets;
        }
        for(AccountBean account : accounts){

            // An empty bizpath disables the account filter, so tickets from every account are
            // considered.
            if(!TextUtils.isEmpty(bizpath)){//如果有传入此参数
                if(!bizpath.equalsIgnoreCase(account.getBizpath())){
                    continue;
                }
            }

                for(TicketBean ticket : account.getTicket()){
                    // Domain match first; an empty name then accepts every matching ticket,
                    // otherwise the name must be equal ignoring case.
                    if(matchesDomain(domain, ticket.getDomain())){
                       if(TextUtils.isEmpty(name) || name.equalsIgnoreCase(ticket.getName())){
                           LOGGER.d(TAG, "find ticket value, domian=" + ticket.getDomain()+ ",name=" + ticket.getName());
                           tickets.add(ticket);
                       }
                    }
                }
        }
        return tickets;
    }

    /**
     * Suffix match on label boundaries. For example, host "a.example.com" with ticket
     * ".example.com" strips the dot to "example.com" and matches by suffix, whereas
     * "badexample.com" fails because a dot is required before the suffix.
     */
    private static boolean matchesDomain(String host, String ticketDomain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(ticketDomain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = ticketDomain.toLowerCase(Locale.ROOT);
        while (d.startsWith(".")) {
            d = d.substring(1);
        }
        // A ticket domain made only of dots, such as ".", strips to empty and matches nothing.
        if (d.length() == 0) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Same bizpath filtering as findTickets but without domain or name checks; an empty bizpath
     * returns all tickets.
     */
    public ArrayList<TicketBean> getTicketsByBizpath(String bizpath) {

        if(accounts == null|| accounts.size()==0){
            ArrayList<AccountBean> list = loadTicketsFromDisk();
            if(list!=null){
                accounts  = list;
            }
        }
        ArrayList<TicketBean> tickets = new ArrayList<TicketBean>();
        if(accounts == null){
            return tickets;
        }
        for(AccountBean account : accounts){

            if(!TextUtils.isEmpty(bizpath)){//如果有传入此参数
                if(!bizpath.equalsIgnoreCase(account.getBizpath())){
                    continue;
                }
            }
            tickets.addAll(account.getTicket());
        }
        return tickets;
    }

    /**
     * 用于更新ticket到disk中
     * @param accounts
     */
    public final void saveTicketsToDisk(ArrayList<AccountBean> accounts) {
        Context context = LoginSettings.appContext;
        if(context==null){
            LOGGER.d(TAG,"updateTicketsIntoDisk：Context is Null");
            return;
        }
        try {
            // The JSON is built before anything is deleted, so a JSONException leaves the existing
            // file untouched.
            String json = toJsonString(accounts);
            FileUtils.deleteFile(context.getFilesDir().getAbsolutePath(), ticketFileName);
            FileUtils.writeFile(context.getFilesDir().getAbsolutePath(), ticketFileName, json);
        } catch (JSONException e) {
            LOGGER.e(TAG,"fail to convert to json");
            e.printStackTrace();
        } catch (IOException e) {
            LOGGER.e(TAG,e.getMessage());
        }
    }

    /**
     * Read and JSON errors are logged and swallowed, so a missing context, an empty file or a bad
     * file all yield an empty list.
     */
    public final ArrayList<AccountBean> loadTicketsFromDisk() {
        ArrayList<AccountBean> accounts = new ArrayList<AccountBean>();
        Context context = LoginSettings.appContext;
        if( context==null){
            LOGGER.d(TAG,"getAccountByDisk:context is null");
            return accounts;
        }
        try {
            String text = FileUtils.readFile(context.getFilesDir().getAbsolutePath(), "tickets");
            if(!TextUtils.isEmpty(text)){
                accounts = BeanUtils.decodeCloudTickets(new JSONArray(text));
            }
        } catch (IOException e) {
            LOGGER.e(TAG,e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     *
     * @param domain
     * 请务必传入完整的domain
     */
    @Override
    public String getTicket(String domain) {
        // LoginSettings.brandCode serves as the bizpath filter, and every matching ticket is
        // combined by TicketUtils.join.
        List<TicketBean>tickets = findTickets(domain,null,LoginSettings.brandCode);
        StringBuilder value = new StringBuilder();
        if(tickets == null){
            return value.toString();
        }
        return TicketUtils.join(tickets);
    }

    @Override
    public String getTicket(String domain,String name){
        // The first match wins, in account-list order and then ticket order, so accounts earlier
        // in the list take precedence.
        List<TicketBean>tickets = findTickets(domain,name,LoginSettings.brandCode);
        if(tickets != null && tickets.size()>0){
            return tickets.get(0).getValue();
        }
        return "";
    }
    public final String toJsonString(ArrayList<AccountBean> accounts) throws JSONException {
        JSONArray array = new JSONArray();
        // A null or empty list serializes as an empty JSON array, "[]".
        if(accounts == null|| accounts.size()<=0){
            return array.toString();
        }
        for (AccountBean account : accounts) {
            array.put(account.toJson());
        }
        return array.toString();
    }

    @Override
    public AccountBean getAccountByBizpath(String bizpath) {
        if(accounts == null|| accounts.size()==0){
            // The result is assigned without a null check, so the loop relies on
            // loadTicketsFromDisk returning a list.
            accounts = loadTicketsFromDisk();
        }
        // With an empty bizpath this returns the first account; otherwise it returns the first
        // match ignoring case, or null when none matches.
        for(AccountBean account : accounts){
            if(!TextUtils.isEmpty(bizpath)){//如果有传入此参数
                if(!bizpath.equalsIgnoreCase(account.getBizpath())){
                    continue;
                }
            }
            return account;
        }
        return null;
    }

    /**
     *
     * @param accounts 需要更新或者添加的账号信息
     * @param isClear 是否清空所有原先的账号信息，如果为true,则不会比较
     */
    @Override
    public void updateAccounts(ArrayList<AccountBean> accounts,boolean isClear) {
        // Empty input is ignored entirely, so nothing is written to disk.
        if(accounts==null||accounts.size()==0){
          return;
        }
        // The caller's list object itself becomes the cache, so later changes the caller makes to
        // it show up here.
        if(isClear||this.accounts == null||this.accounts.size()==0){
            this.accounts = accounts;
        }else{//先比较是否存在已有的
            // Drops each old account whose bizpath equals, ignoring case, that of any new account
            // with a non-empty bizpath. For example, old [A(x), B(y)] merged with new [C(Y)]
            // removes B and yields [A, C]. New accounts with an empty bizpath replace nothing and
            // are simply added.
            Iterator<AccountBean> it = this.accounts.iterator();
            while (it.hasNext()){
                AccountBean old = it.next();
                for (AccountBean newaccount:accounts){
                    if(!TextUtils.isEmpty(newaccount.getBizpath())){//如果有传入此参数
                        if(newaccount.getBizpath().equalsIgnoreCase(old.getBizpath())){
                            it.remove();
                            break;
                        }
                    }
                }
            }
            // Replacements go to the end, so old accounts that were kept come first in first-match
            // lookups.
            this.accounts.addAll(accounts);
        }
        // Persists the merged or replaced list on every non-empty update.
        saveTicketsToDisk(this.accounts);
    }
}
