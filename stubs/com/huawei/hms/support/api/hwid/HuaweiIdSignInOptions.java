// Stand-in for the account SDK's sign-in options; the stand-in reads none of them; not the real SDK.
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.api.Api;

public class HuaweiIdSignInOptions implements Api.Options {

    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    private HuaweiIdSignInOptions() {
    }

    public static class Builder {

        public Builder(HuaweiIdSignInOptions base) {
        }

        public Builder requestUid() {
            return this;
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}
