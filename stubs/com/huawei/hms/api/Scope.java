// Stand-in for the account SDK's scope marker passed to HuaweiApiClient.Builder.addScope; not the real SDK.
package com.huawei.hms.api;

public final class Scope {
}
