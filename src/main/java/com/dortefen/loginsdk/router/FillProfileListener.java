/*
 * Callbacks the profile component uses to pass results to its page; each submit result carries
 * either a response or an ErrorCode.
 */
package com.dortefen.loginsdk.router;

import android.net.Uri;

import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.utils.ErrorCode;

import java.util.Date;

/**
 * contact to fill profile component
 */
public interface FillProfileListener extends IBaseComponmentHandler {

    void onSyncWeixinResult(ErrorCode error);

    void onFillProfileResult(NameAvatarResponse responseBean, ErrorCode error);

    void onCheckPhotoResult(Uri returnUri);

    void onBirthdaySelected(Date selectedItem);
}
