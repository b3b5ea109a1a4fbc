package com.dortefen.xxzl.ianus.fastlogin;

import android.os.Bundle;

/** The answer of a carrier one-tap step: code 0 is success; the bundle holds the step's data. */
public interface IanusV2CallBack {

    void onResult(int code, String msg, String operator, Bundle bundle);
}
