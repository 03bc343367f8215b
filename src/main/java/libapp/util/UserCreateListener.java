package libapp.util;

import android.app.Activity;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class UserCreateListener implements ValueEventListener {

    private final String name;

    private final Activity activity;

    private final Firebase userRef;

    UserCreateListener(String name, Activity activity, Firebase userRef) {
        this.name = name;
        this.activity = activity;
        this.userRef = userRef;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        boolean exists = dataSnapshot.exists();
        if (!exists) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(FirebaseKeys.deviceKey, name);
            data.put(FirebaseKeys.packageKey, activity.getPackageName());
            userRef.setValue(data);
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
    }

}
