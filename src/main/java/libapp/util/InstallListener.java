/*
 * Writes an install record holding the device id and the app id from Tracker, but only when a
 * single read finds the node empty, so repeated starts never overwrite an existing record.
 */
package libapp.util;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

class InstallListener implements ValueEventListener {

    private final String androidId;
    private final Firebase ref;

    InstallListener(String androidId, Firebase ref) {
        this.androidId = androidId;
        this.ref = ref;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if(!dataSnapshot.exists()){
            Map<String, Object> map = new HashMap<>();
            map.put(FirebaseKeys.deviceKey, androidId);
            map.put(FirebaseKeys.appIdKey, Tracker.getAppId());
            ref.setValue(map);
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {}
}
