/*
 * Lets a page forward activity results to its component.
 */
package com.dortefen.loginsdk.router;

import android.content.Intent;

/**
 * 页面Component与页面通信接口
 */
public interface ICommonActivityResult {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
