/*
 * Shows the JPEG images saved in a subfolder of the public DCIM directory, named by
 * Ixtezo_EditingActivity.saveDirName, as a two-column grid with the newest first. onCreate creates
 * the folder if needed, lists it through JpegFilenameFilter, sorts the result with
 * LastModifiedComparator and hands it to GalleryAdapter. The banner ad loads only when at least
 * one file exists; otherwise an empty-state view replaces the grid and the ad. What back does
 * depends on the "fromLastActivity" extra.
 */
package com.lorvavan.photocollagemakerpro.view.activities

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixtezo.adapter.GalleryAdapter
import app.ads.AdsManager
import com.lorvavan.photocollagemakerpro.R
import java.io.File
import java.io.FilenameFilter
import java.util.Comparator

class Ixtezo_GalleryActivity : AppCompatActivity() {

    /**
     * Action 0 finishes the screen directly, while action 1 goes through onBackPressed so that the
     * fromLastActivity handling applies.
     */
    private class NavClickListener(private val action: Int, private val activity: Ixtezo_GalleryActivity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> activity.finish()
                1 -> activity.onBackPressed()
                else -> throw NullPointerException()
            }
        }
    }

    override fun onBackPressed() {
        // When this screen was opened from Ixtezo_LastActivity, back starts Ixtezo_MainActivity
        // with fromAlbum set, and the two flags clear the existing task so no earlier screen stays
        // behind it.
        if (intent.hasExtra("fromLastActivity")) {
            val intent = Intent(this, Ixtezo_MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("fromAlbum", true)
            startActivity(intent)
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixtezo_activity_gallery)
        Log.e(this::class.java.name,"onBackPressed: " + intent.hasExtra("fromLastActivity"))
        val saveDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/${Ixtezo_EditingActivity.saveDirName}"
        // mkdirs makes sure the folder exists, and listFiles gives null when the path cannot be
        // listed, which is handled as an empty folder.
        File(saveDirPath).apply { mkdirs() }.let { dir ->
            val files: Array<File> = dir.listFiles(JpegFilenameFilter) ?: emptyArray()

            if (files.size > 1) {
                files.sortWith(LastModifiedComparator)
            }

            if (files.isNotEmpty()) {
                AdsManager(this@Ixtezo_GalleryActivity, false) {
                }.loadBanner(findViewById<ConstraintLayout>(R.id.adsCont))
                val adapter = GalleryAdapter(
                    arrayListOf(*files),
                    this@Ixtezo_GalleryActivity,
                    layoutInflater
                )
                findViewById<RecyclerView>(R.id.mainRecycler).layoutManager =
                    GridLayoutManager(this, 2)
                findViewById<RecyclerView>(R.id.mainRecycler).adapter = adapter
                adapter.notifyDataSetChanged()
                return@let
            }
            // Reached only when no .jpg file was found; the placeholder's button uses action 0, so
            // it finishes without the fromLastActivity redirect.
            findViewById<ViewGroup>(R.id.list_empty).visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.adsCont).visibility = View.GONE
            findViewById<RecyclerView>(R.id.mainRecycler).visibility = View.GONE
            findViewById<ImageButton>(R.id.imageButton).setOnClickListener(
                NavClickListener(
                    0,
                    this
                )
            )
        }


        // Set in both the empty and the non-empty case, because return@let leaves only the let
        // block.
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener(NavClickListener(1, this))
    }

    // Newest files first
    private object LastModifiedComparator : Comparator<File> {
        /**
         * The arguments are swapped to sort in descending order, e.g. timestamps 100 and 200 sort
         * as 200 then 100.
         */
        override fun compare(file1: File, file2: File): Int =
            compareValues(file2.lastModified(), file1.lastModified())
    }

    private object JpegFilenameFilter : FilenameFilter {
        /**
         * The check is case sensitive, so names ending in .JPG or .jpeg are left out.
         */
        override fun accept(dir: File, name: String): Boolean =
            name.endsWith(".jpg")
    }
}
