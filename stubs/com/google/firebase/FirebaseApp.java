// Stand-in for Firebase (not served here): the app handle that instance ids hang off; called
// members only.
package com.google.firebase;

import android.content.Context;

/** One app per process; there is no backend to configure. */
public final class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
