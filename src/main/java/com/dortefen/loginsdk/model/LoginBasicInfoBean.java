package com.dortefen.loginsdk.model;

/**
 * A passport answer whose data the caller reads as it is (the user's basic info).
 */
public class LoginBasicInfoBean extends BasicInfoBean {
}
