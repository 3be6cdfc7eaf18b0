/*
 * Converts a Firestore query result into `FirestoreApplication` objects and publishes them through
 * the LiveData it was given.
 */
package app.firestore

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior
import com.google.firebase.firestore.QuerySnapshot
import com.library.funcs.data.model.FirestoreApplication
import java.util.ArrayList

class AppsSuccessListener(
        private val result: MutableLiveData<List<FirestoreApplication>>
) : OnSuccessListener<Any> {

    override fun onSuccess(value: Any) {
        // The cast is unchecked, so any value that is not a `QuerySnapshot` throws a
        // `ClassCastException`.
        val snapshot = value as QuerySnapshot

        // Cached or empty snapshots are dropped, and the LiveData keeps its previous value.
        if(snapshot.metadata.isFromCache || snapshot.isEmpty) {
            return
        }

        // Convert data to POJO
        val pojoType = FirestoreApplication::class.java
        // With `DEFAULT`, server timestamps that are still pending map to null fields.
        val pojoTypeGuide = ServerTimestampBehavior.DEFAULT
        val pojoList = ArrayList<FirestoreApplication>()
        snapshot.forEach { pojoList.add(it.toObject(pojoType, pojoTypeGuide)) }

        // Publish data via LiveData
        result.value = pojoList
    }

}
