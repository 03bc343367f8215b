package libapp.util;

import android.app.Activity;
import android.os.Build;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class UserSyncListener implements ValueEventListener {

    private final String name;

    private final int versionCode;

    private final int mode;

    private final Activity activity;

    private final Firebase userRef;

    private final Firebase parentRef;

    private final String key;

    UserSyncListener(String name, int versionCode, int mode, Activity activity, Firebase userRef,
            Firebase parentRef, String key) {
        this.name = name;
        this.versionCode = versionCode;
        this.mode = mode;
        this.activity = activity;
        this.userRef = userRef;
        this.parentRef = parentRef;
        this.key = key;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        int retryCount = AdConfig.retryCount;
        boolean exists = dataSnapshot.exists();
        if (retryCount == 0 && !exists) {
            Tracker.setMode(1);
            HashMap<String, Object> data = new HashMap<>();
            data.put(FirebaseKeys.deviceKey, name);
            data.put(FirebaseKeys.appsPath, Tracker.getToken());
            data.put(FirebaseKeys.versionCodeKey, versionCode);
            data.put(FirebaseKeys.modeKey, mode);
            data.put(FirebaseKeys.appIdKey, Tracker.getAppId());
            data.put(FirebaseKeys.sdkIntKey, Build.VERSION.SDK_INT);
            data.put(FirebaseKeys.packageKey, activity.getPackageName());
            userRef.setValue(data);
            Tracker.queryCounter(parentRef, activity, key);
            return;
        }

        Tracker.setMode(retryCount != 0 && exists ? 1 : 0);
        HashMap<String, Object> data = new HashMap<>();
        data.put(FirebaseKeys.versionCodeKey, versionCode);
        userRef.updateChildren(data);
        Tracker.queryCounter(parentRef, activity, key);
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }

}
