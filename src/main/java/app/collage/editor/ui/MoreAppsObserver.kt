package app.collage.editor.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.collage.editor.ViewIds
import app.firebase.adapter.FirebaseAppAdapter
import app.util.AppUtils

import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_LastActivity

import e.p.o

class MoreAppsObserver<T>(private val activity: Ixtezo_LastActivity) : o<T> {
    /**
     * A null update is ignored. Otherwise the items are copied, and a new four-column grid and a
     * new adapter replace whatever the recycler was showing.
     */
    override fun a(items: T?) {
        if (items == null) return
        val appItems = AppUtils.copyToList(items as List<*>)
        val firebaseAppAdapter = FirebaseAppAdapter(activity, appItems)
        (activity.findCachedViewById(ViewIds.moreAppsRecycler) as RecyclerView).layoutManager = GridLayoutManager(activity, 4)
        (activity.findCachedViewById(ViewIds.moreAppsRecycler) as RecyclerView).adapter = firebaseAppAdapter
        firebaseAppAdapter.notifyDataSetChanged()
    }
}
