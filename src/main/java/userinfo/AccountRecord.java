package userinfo;

import com.dortefen.loginsdk.model.TicketBean;

import java.util.ArrayList;

/**
 * One account that logged in on this device (the "user" table): what was typed to log in, the
 * account's name, face and phone, its session and its business tickets.
 */
public class AccountRecord {

    public String uid;
    /** The same id as uid, under the name the account store reads. */
    public String userId;
    /** What the user typed to log in (name or phone). */
    public String account;
    public String loginName;
    /** The remembered password, when the user chose to keep it. */
    public String credential;
    public String userName;
    public String nickname;
    public String avatarUrl;
    public String mobile;
    /** The session (PPU). */
    public String token;
    public String biometricToken;
    public String brandCode;
    public String cookieDomain;
    public ArrayList<TicketBean> tickets = new ArrayList<>();
    public long time;
}
