package com.common.gmacs.parse.contact;

/** Stand-in for the IM core SDK's remark of a contact (closed SDK com.common.gmacs). */
public class Remark implements java.io.Serializable {
    public String nick_name;
    public String remark_name;
    public String remark_info;
}
