// Stand-in for Cloud Firestore's SnapshotMetadata (no Firebase project here): data read from
// the JSON files never counts as cached.
package com.google.firebase.firestore;

public class SnapshotMetadata {

    SnapshotMetadata() {
    }

    public boolean isFromCache() {
        return false;
    }
}
