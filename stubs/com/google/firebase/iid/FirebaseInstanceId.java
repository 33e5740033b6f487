// Stand-in for Firebase instance ids (not served here): the id and token are made on the device,
// from random UUIDs, once per process; called members only.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final InstanceIdResult result;

    private FirebaseInstanceId() {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final String token = id + ":" + UUID.randomUUID().toString().replace("-", "");
        result = new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        };
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** An already completed task holding this process's id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(result);
    }
}
