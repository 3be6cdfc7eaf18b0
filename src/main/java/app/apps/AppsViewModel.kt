/*
 * Loads the "CollageNewApps" Firestore collection once per process and exposes two filtered views
 * of it. The first access to the companion's `appsSource` runs `AppsFetcher`, which starts the
 * query and returns an empty `MutableLiveData` that `AppsSuccessListener` fills later.
 * `recommendedApps` and `otherApps` map that same source through `TypeFilter`, so every ViewModel
 * instance shares one fetch and one list.
 */
package app.apps

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.FirebaseFirestore
import app.firestore.AppsFailureListener
import app.firestore.AppsLazyHolder
import app.firestore.AppsSuccessListener
import com.library.funcs.data.model.FirestoreApplication
import java.util.ArrayList

class AppsViewModel : ViewModel() {

    companion object {
        /**
         * The lazy delegate takes the fetcher object as its initializer, so the query runs on
         * first access only and later reads get the same LiveData.
         */
        val appsSource by lazy(AppsFetcher)
    }

    // Loads the apps of the "CollageNewApps" collection
    private object AppsFetcher : () -> MutableLiveData<List<FirestoreApplication>> {
        override fun invoke(): MutableLiveData<List<FirestoreApplication>> {
            val logger = AppsLazyHolder.loggerLazy
            val result = MutableLiveData<List<FirestoreApplication>>()
            FirebaseFirestore.getInstance()
                    .collection("CollageNewApps")
                    .get()
                    .addOnSuccessListener(AppsSuccessListener(result))
                    .addOnFailureListener(AppsFailureListener(logger))
            // This returns before the query finishes, so observers see nothing until a non-cached,
            // non-empty snapshot arrives.
            return result
        }
    }

    val recommendedApps = Transformations.map(appsSource,
            TypeFilter.recommendedAppsFilter())
    val otherApps = Transformations.map(appsSource,
            TypeFilter.otherAppsFilter())

    /*
		Used to filter data by type
	 */
    class TypeFilter(private val type: Int) : Function<List<FirestoreApplication>, List<FirestoreApplication>> {

        companion object {
            fun recommendedAppsFilter(): TypeFilter {
                return TypeFilter(1)
            }

            fun otherAppsFilter(): TypeFilter {
                return TypeFilter(0)
            }
        }

        // Each call builds a new list, keeping input order. For example, type 1 keeps only items
        // whose type is "recommended_apps" and type 0 keeps only "other_apps"; any other type
        // throws.
        override fun apply(input: List<FirestoreApplication>): List<FirestoreApplication> {
            val array = ArrayList<FirestoreApplication>()
            return when(type) {
                1 -> {
                    for (item in input) if (item.type == "recommended_apps") array.add(item)
                    return array
                }
                0 -> {
                    for (item in input) if (item.type == "other_apps") array.add(item)
                    return array
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

    }

}
