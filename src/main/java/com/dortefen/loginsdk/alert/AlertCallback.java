package com.dortefen.loginsdk.alert;

/**
 * @description 自定义弹窗点击事件回调
 */
public interface AlertCallback {
    /**
     * 主要按钮点击事件
     */
    void onPositive();

    /**
     * 次要按钮点击事件
     */
    void onNegative();

    /**
     * 返回键取消弹窗
     */
    void onCancel();
}
