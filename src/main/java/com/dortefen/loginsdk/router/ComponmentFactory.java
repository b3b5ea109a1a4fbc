package com.dortefen.loginsdk.router;

import androidx.fragment.app.Fragment;

/**
 * 需要支持接入方 替换的页面
 */
public interface ComponmentFactory {

    /*页面替换 第三方绑定*/
    public Fragment createThirdBindRegisterPage();
    /*页面替换 网关登录*/
    public Fragment createGatewayLoginFragmentPage();
    /* 页面替换 创建手机安全保护*/
    public Fragment createPhoneSafeGuardFragmentPage();

    /*页面替换 创建修改密码*/
    public Fragment createRessurePasswordPage();

    /*页面替换 创建手机找回密码页面 */
    public Fragment createPhoneRetrievePasswordPage();

    /*页面替换  创建修改/完善信息页面*/
    public Fragment createFillProfileFragmentPage();

    /*页面替换 验证码验证*/
    public Fragment createTelVerifyPage();

    //安全中心 首页
    Fragment createPassportSafeGuardPage();

    //设置手机，用于更换手机号
    Fragment createPhoneBindPage();
}
