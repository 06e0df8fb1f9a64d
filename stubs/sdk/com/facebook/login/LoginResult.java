// Stand-in for the Facebook SDK's sign-in result; not the real SDK.
package com.facebook.login;

import java.util.Set;

public class LoginResult {
    private final Set<String> grantedPermissions;

    LoginResult(Set<String> grantedPermissions) {
        this.grantedPermissions = grantedPermissions;
    }

    @Override
    public String toString() {
        return "granted " + grantedPermissions;
    }
}
