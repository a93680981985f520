// Stand-in for the account SDK's sign-in result; getData() carries the account as intent extras; not the real SDK.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

/**
 * Pairs a status with an account. getData() writes the account as intent extras under the keys
 * above and fromIntent() reads them back, so both must use the same keys.
 */
public class SignInResult {

    private static final String EXTRA_OPEN_ID = "openId";
    private static final String EXTRA_ACCESS_TOKEN = "accessToken";
    private static final String EXTRA_DISPLAY_NAME = "displayName";
    private static final String EXTRA_GENDER = "gender";
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_PHOTO_URL = "photoUrl";
    private static final String EXTRA_STATUS = "status";

    private final Status status;
    private final SignInHuaweiId account;

    SignInResult(Status status, SignInHuaweiId account) {
        this.status = status;
        this.account = account;
    }

    /** Reads an account written by getData(); a null intent or one without an account gives a failed result. */
    static SignInResult fromIntent(Intent intent) {
        // Only the presence of openId decides success here.
        if (intent == null || intent.getStringExtra(EXTRA_OPEN_ID) == null) {
            return new SignInResult(new Status(1), null);
        }
        SignInHuaweiId account = new SignInHuaweiId(
                intent.getStringExtra(EXTRA_OPEN_ID),
                intent.getStringExtra(EXTRA_ACCESS_TOKEN),
                intent.getStringExtra(EXTRA_DISPLAY_NAME),
                intent.getIntExtra(EXTRA_GENDER, 0),
                intent.getStringExtra(EXTRA_UID),
                intent.getStringExtra(EXTRA_PHOTO_URL),
                intent.getIntExtra(EXTRA_STATUS, 0));
        return new SignInResult(new Status(0), account);
    }

    public boolean isSuccess() {
        return status.isSuccess() && account != null;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return account;
    }

    public Status getStatus() {
        return status;
    }

    public Intent getData() {
        Intent intent = new Intent();
        if (account != null) {
            intent.putExtra(EXTRA_OPEN_ID, account.getOpenId());
            intent.putExtra(EXTRA_ACCESS_TOKEN, account.getAccessToken());
            intent.putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName());
            intent.putExtra(EXTRA_GENDER, account.getGender());
            intent.putExtra(EXTRA_UID, account.getUid());
            intent.putExtra(EXTRA_PHOTO_URL, account.getPhotoUrl());
            intent.putExtra(EXTRA_STATUS, account.getStatus());
        }
        return intent;
    }
}
