// Stand-in for Firebase instance ids (not served here): ids made on the device; called members only.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
