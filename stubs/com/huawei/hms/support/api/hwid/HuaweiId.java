// Stand-in for the account SDK's sign-in entry point: one fixed local account, no sign-in screen; not the real SDK.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.Scope;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public final class HuaweiId {

    public static final Api SIGN_IN_API = new Api();
    public static final Scope HUAEWEIID_BASE_SCOPE = new Scope();

    private HuaweiId() {
    }

    public static final class HuaweiIdApi {

        private HuaweiIdApi() {
        }

        /** Connected client: success with the local account. Otherwise a failed result (status 1). */
        public static PendingResult<SignInResult> signIn(HuaweiApiClient client) {
            if (client == null || !client.isConnected()) {
                return new PendingResult<>(new SignInResult(new Status(1), null));
            }
            SignInHuaweiId account = new SignInHuaweiId("local-user", "local-access-token",
                    "Local User", 0, "local-user", "", 1);
            return new PendingResult<>(new SignInResult(new Status(0), account));
        }

        public static PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
            return new PendingResult<>(new SignOutResult(new Status(0)));
        }

        public static SignInResult getSignInResultFromIntent(Intent intent) {
            return SignInResult.fromIntent(intent);
        }
    }
}
