/*
 * Holds an update check result: version name and code, platform, state, install URL, change notes
 * and error text. Unlike the other replies it has no response head.
 */
package com.dortefen.wchat.response;

public class UpdateResponseInfo {

    public String createTime;      //创建时间
    public String newVersionName;
    public String plat;
    public String newVersionCode;
    public int state;
    public String installUrl;
    public String changeTitle;  //更新内容标题
    public String changeLog; //更新内容详情
    public String error;
    public String name;

}
