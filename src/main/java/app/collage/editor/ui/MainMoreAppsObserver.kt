package app.collage.editor.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.collage.editor.ViewIds
import app.firebase.adapter.FirebaseAppAdapter
import app.util.AppUtils

import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity

import e.p.o

class MainMoreAppsObserver<T>(private val activity: Ixtezo_MainActivity) : o<T> {
    override fun a(items: T?) {
        // The update must be non-null, since the cast to List throws on null. Each update replaces
        // the recycler's layout manager and adapter.
        val appItems = AppUtils.copyToList(items as List<*>)
        val firebaseAppAdapter = FirebaseAppAdapter(activity, appItems)
        (activity.findCachedViewById(ViewIds.moreAppsRecycler) as RecyclerView).layoutManager = GridLayoutManager(activity, 4)
        (activity.findCachedViewById(ViewIds.moreAppsRecycler) as RecyclerView).adapter = firebaseAppAdapter
        firebaseAppAdapter.notifyDataSetChanged()
    }
}
