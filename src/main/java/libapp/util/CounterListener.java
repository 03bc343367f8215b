/*
 * Increments a per-day, per-package counter in Firebase after one read of its node. A missing node
 * is created with count 1, and an existing one is rewritten with its count plus one. Tracker
 * builds this listener in checkCounter with the counter node and a user key. When Tracker's mode
 * is 1, each call also pushes a user-key entry under the node, and for an existing node it raises
 * the total field by the mode.
 */
package libapp.util;

import android.content.Context;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

class CounterListener implements ValueEventListener {

    private final Context context;
    private final String dateKey;
    /**
     * Counter node for one date and one package; every write in this class goes to it or to its
     * children.
     */
    private final Firebase ref;
    private final String userKey;

    CounterListener(Context context, String dateKey, Firebase ref, String userKey) {
        this.context = context;
        this.dateKey = dateKey;
        this.ref = ref;
        this.userKey = userKey;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        int count = 1;
        Map<String, Object> counter;

        String key = FirebaseKeys.dateKeyField;
        String neoKey = FirebaseKeys.packageKey;
        // All four copies below hold AdConfig.retryCount, so every gate in this method tests the
        // same value: zero lets the writes happen, and any other value skips them.
        int retryCount = AdConfig.retryCount;
        int tryCount = retryCount;
        int retryTimes = retryCount;
        int attempts = retryCount;
        int reties = retryCount;

        if (tryCount == 0) {
            try {
                if (!dataSnapshot.exists()) {
                    // A new node starts with count 1 and a total equal to the current mode, so
                    // mode 1 counts the first user in the total and mode 0 leaves the total at 0.
                    counter = new HashMap<>();
                    if (reties == 0) {
                        counter.put(neoKey, context.getPackageName());
                        counter.put(key, dateKey);
                        counter.put(FirebaseKeys.totalField, Tracker.getMode());
                        counter.put(FirebaseKeys.countField, 1);
                        counter.put(FirebaseKeys.appIdKey, Tracker.getAppId());
                        if (attempts == 0) {
                            // Seconds since the epoch, not milliseconds.
                            counter.put(FirebaseKeys.timeField, System.currentTimeMillis() / 1000);
                        }

                        ref.setValue(counter);

                        if (Tracker.getMode() == 1) {
                            Map<String, Object> user = new HashMap<>();
                            if (retryTimes == 0) user.put(FirebaseKeys.userKeyField, userKey);
                            ref.child(FirebaseKeys.pushPath).push().setValue(user);
                        }
                    }

                    // Returns so the increment below never runs on a node that was just created.
                    return;
                } else counter = (HashMap) dataSnapshot.getValue();
            } catch (NumberFormatException e) {
                throw e;
            }
        } else counter = (HashMap) (Object) dataSnapshot;

        // Concatenation turns the stored value into text for parsing; a missing field becomes the
        // text null, and parseInt then throws NumberFormatException.
        String registeredCount = counter.get(FirebaseKeys.countField) + "";
        count = Integer.parseInt(registeredCount);
        // Example: a stored count of 4 is written back as 5.
        count++;

        if (retryTimes == 0 && Tracker.getMode() == 1) {
            Map<String, Object> user = new HashMap<>();
            if (retryCount == 0) user.put(FirebaseKeys.userKeyField, userKey);
            ref.child(FirebaseKeys.pushPath).push().setValue(user);

            String totalCount = counter.get(FirebaseKeys.totalField) + "";
            // Example: a stored total of 10 with mode 1 is written back as 11.
            int totalCountValue = Integer.parseInt(totalCount) + Tracker.getMode();
            ref.child(FirebaseKeys.totalField)
                    .setValue(totalCountValue);
        }

        if (retryCount == 0)
        ref.child(FirebaseKeys.countField).setValue(count);
    }

    /**
     * A cancelled read writes nothing.
     */
    @Override
    public void onCancelled(FirebaseError firebaseError) {

    }
}
