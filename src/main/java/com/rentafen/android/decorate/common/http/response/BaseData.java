/*
 * Empty Serializable base, so every subclass is Serializable without declaring it.
 */
package com.rentafen.android.decorate.common.http.response;

import java.io.Serializable;

public class BaseData implements Serializable {
    public BaseData() {

    }

}
