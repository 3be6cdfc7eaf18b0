/*
 * Runs the collage editing screen. It builds a collage view in the work area, fills its cells with
 * photos from the gallery or camera, and opens bottom panels for layout, style, stickers, text,
 * effects and frames. Most shared state lives in EditorHelper: the frame view, the editing
 * container, the page arrays and the current fragment. Panels and callbacks all read and write
 * these same fields. A cell tap shows a pick or edit pad near the tap, and the request code of
 * each launched activity carries the cell index back to onActivityResult. onCreate clears the
 * frame view and container, then calls applyGridNumber(0), so later callbacks find a frame view.
 */
package com.lorvavan.photocollagemakerpro.view.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import app.ads.AdsManager
import app.filter.core.BitmapFilter
import app.filter.ui.FiltersFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import app.collage.editor.EditorHelper
import com.lorvavan.photocollagemakerpro.R
import app.collage.editor.bar.EditingBarItem
import app.ixtezo.adapter.EffectAdapter
import app.editor.text.CollageLayoutFragment
import app.editor.text.FrameGroupFragment
import app.editor.text.StickerFragment
import app.editor.text.StyleFragment
import app.editor.text.TextEditorFragment
import app.collage.editor.ui.ScrollToEditingBarRunnable
import app.collage.editor.ui.UnitLambda
import app.sticker.view.StickerView
import photo.collage.view.complex.ComplexCollageView
import photo.collage.view.complex.LayerLayout
import photo.collage.view.complex.ThinGridView
import app.layout.constraint.CollagePopListener

import java.io.File

import kotlin.math.min

/**
 * Besides being an activity, the class takes every callback the editor raises: cell taps from the
 * collage view, clicks from the popup pad and editing bar, and selections from the frame, sticker,
 * effect and layout panels. Each of these panels is handed this activity as its listener when it
 * is opened.
 */
@Suppress("DEPRECATED_IDENTITY_EQUALS", "NAME_SHADOWING", "DEPRECATION", "LocalVariableName")
class Ixtezo_EditingActivity : AppCompatActivity(), LayerLayout.TapCallback,
    View.OnClickListener,
    FrameGroupFragment.FrameSelectListener, StickerFragment.StickerSelectListener,
    StickerFragment.OpacityListener,
    EffectAdapter.ThumbnailCallback,
    CollageLayoutFragment.LayoutSelectListener,
    CollagePopListener {

    /**
     * Not read or written elsewhere in this class.
     */
    var pendingIndex = 0
    private var imageUri: Uri? = null
    private var shouldReopenFragment = false
    /**
     * Set once in onCreate from the memory class; it chooses how large a picked photo is decoded
     * in onActivityResult.
     */
    private var isHighMemoryDevice = false

    /**
     * Used only as the tag for the log calls in this class.
     */
    private var className: String = this::class.java.name

    /**
     * The eight editing-bar buttons, in display order. onCreate inflates one bar item per entry
     * and tags the view with its icon resource id, and onClick dispatches on that tag, so each
     * icon id must stay distinct.
     */
    private val menuItems: Array<EditingBarItem> = arrayOf(
        EditingBarItem(
            R.string.grid,
            R.drawable.ixtezo_ic_grid_button
        ),
        EditingBarItem(
            R.string.editing,
            R.drawable.ixtezo_ic_editing_button
        ),
        EditingBarItem(
            R.string.ratio,
            R.drawable.ixtezo_ic_ratio_button
        ),
        EditingBarItem(
            R.string.background,
            R.drawable.ixtezo_ic_background_button
        ),
        EditingBarItem(
            R.string.sticker,
            R.drawable.ixtezo_ic_sticker_button
        ),
        EditingBarItem(
            R.string.text,
            R.drawable.ixtezo_ic_text_button
        ),
        EditingBarItem(
            R.string.effect,
            R.drawable.ixtezo_ic_effect_button
        ),
        EditingBarItem(
            R.string.frame,
            R.drawable.ixtezo_ic_frame_button
        )
    )

    /**
     * Stores the grid number, makes sure a frame view of the right type sits centred in the work
     * area, and keeps the shared editing container (stickers and text) inside it. It is called
     * from onCreate with 0, from the layout panel, and from image loads that find no frame view.
     */
    fun applyGridNumber(gridNumber: Int) {
        EditorHelper.gridNumber = gridNumber
        // Numbers below 256 need a ThinGridView and numbers from 256 up need a ComplexCollageView,
        // so switching across that boundary replaces the view rather than reconfiguring it.
        val rlMainWork = findViewById<View>(R.id.relativeLayoutMainWork) as RelativeLayout
        // Rebuild the collage view when none exists or its type does not fit the grid number
        if (EditorHelper.frameView == null
            || (EditorHelper.gridNumber < 256
                    && EditorHelper.frameView!!::class != ThinGridView::class)
            || (EditorHelper.gridNumber >= 256
                    && EditorHelper.frameView!!::class != ComplexCollageView::class)
        ) {
            // The editing container is detached from the old frame view first, because Android
            // refuses to add a view that still has a parent; without this, the addView below would
            // throw.
            if (EditorHelper.frameView != null) {
                if (EditorHelper.editingContainer != null) {
                    EditorHelper.frameView!!.removeView(
                        EditorHelper
                            .editingContainer
                    )
                }
                rlMainWork.removeView(EditorHelper.frameView)
            }
            // Example: 260 gives a ComplexCollageView with offset 4, while 320 or more trips the
            // assertion. On the other branch, values 0 to 62 give a ThinGridView.
            if (EditorHelper.gridNumber >= 256) {
                if (EditorHelper.gridNumber - 256 >= 64) throw AssertionError()
                EditorHelper.frameView = ComplexCollageView(this)
            } else {
                if (EditorHelper.gridNumber >= 63) throw AssertionError()
                EditorHelper.frameView = ThinGridView(this)
            }
            // collageWidth and collageHeight carry the canvas size set in onCreate, so the frame
            // view is a canvasSize square centred in the work area.
            val fl: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                    EditorHelper.collageWidth,
                    EditorHelper.collageHeight
                )
            fl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            EditorHelper.frameView!!.layoutParams = fl
            rlMainWork.addView(EditorHelper.frameView)

            // The new view is loaded with the style already held in EditorHelper. A colour
            // background wins over a background image when both indices are non-negative, and a
            // negative index means none is set.
            EditorHelper.frameView!!.setGridNumber(EditorHelper.gridNumber)
            EditorHelper.frameView!!.setCornerRadious(EditorHelper.cornerRadius)
            if (EditorHelper.backgroundColorIndex >= 0) {
                EditorHelper.frameView!!.setCustomBackgroundColorId(EditorHelper.backgroundColorIndex)
            } else if (EditorHelper.backgroundImageIndex >= 0) {
                EditorHelper.frameView!!.setCustomBackgroundImageId(EditorHelper.backgroundImageIndex)
            }
            EditorHelper.frameView!!.setFrame(EditorHelper.currentFrame)

            // The container is added before the layer border, so the border is drawn above
            // stickers and text.
            if (EditorHelper.editingContainer != null) {
                EditorHelper.frameView!!.addView(EditorHelper.editingContainer)
                EditorHelper.frameView!!.addView(EditorHelper.frameView!!.layerBorder)
            }
        } else {
            // The view type already fits, so only the grid number is pushed to it.
            Log.e(className, "applyGridNumber: else")
            EditorHelper.frameView!!.setGridNumber(EditorHelper.gridNumber)
        }
        // First call only: the container is created at the collage size, so stickers share the
        // frame's coordinate area.
        if (EditorHelper.editingContainer == null) {
            Log.e(className, "applyGridNumber: if 2")
            EditorHelper.editingContainer = RelativeLayout(this)
            val fl: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                    EditorHelper.collageWidth,
                    EditorHelper.collageHeight
                )
            fl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            EditorHelper.editingContainer!!.setLayoutParams(fl)
            EditorHelper.frameView!!.addView(EditorHelper.editingContainer)
            EditorHelper.frameView!!.addView(EditorHelper.frameView!!.layerBorder)
        }

        // Makes this activity receive onPopupRequested from whichever frame view is now current.
        EditorHelper.frameView!!.mPopListener = this
    }

    /**
     * Shows a panel in the bottom fragment container and returns it, or returns null when the
     * class check fails or the commit throws IllegalStateException. Any text being edited is
     * applied first, and the old panel is removed first. Callers set listeners only on a non-null
     * result.
     */
    fun <T : Fragment> showBottomFragment(fragment: T): T? {
        commitTextFragment()
        clearBottomFragment()
        if (EditorHelper.currentFragment != null
            && EditorHelper.currentFragment!!::class != fragment::class
        ) {
            return null
        }
        val ll = this.findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout
        ll.visibility = View.GONE
        val fl = this.findViewById<View>(R.id.fragment_container) as FrameLayout
        fl.visibility = View.VISIBLE
        val fragmentTransaction: FragmentTransaction
        // commit() throws IllegalStateException when called after the activity state is saved; the
        // user gets a toast, and currentFragment stays null as set by clearBottomFragment.
        try {
            fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, fragment)
            fragmentTransaction.commit()
            EditorHelper.currentFragment = fragment
            // Runs the transaction now, so the fragment's views exist when callers set
            // visibilities or scroll positions on them right after this returns.
            supportFragmentManager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            Toast.makeText(this, "ERROR : please try again", Toast.LENGTH_LONG).show()
            return null
        }
        // Deactivates any selected sticker while a panel is open.
        EditorHelper.clearActiveStickers()
        invalidateOptionsMenu()
        return fragment
    }

    /**
     * Removes the current panel, pops the back stack, and restores the editing bar while hiding
     * both the fragment container and the popup pad. Unlike gotoMainPage, it neither commits text
     * nor refreshes the options menu.
     */
    private fun clearBottomFragment() {
        Log.e(
            javaClass.name,
            "clearBottomFragment: "
        )
        if (EditorHelper.currentFragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(EditorHelper.currentFragment!!).commit()
        }
        // Cleared even when no fragment was shown, so callers can test currentFragment for null
        // afterwards.
        EditorHelper.currentFragment = null
        supportFragmentManager.popBackStack()
        supportFragmentManager.executePendingTransactions()
        val fl = this.findViewById<View>(R.id.fragment_container) as FrameLayout
        fl.removeAllViews()
        fl.visibility = View.GONE
        val ll = this.findViewById<View>(R.id.llEditingBarContainer) as LinearLayout
        ll.visibility = View.VISIBLE
        val ll2 = findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout
        ll2.visibility = View.GONE
    }

    /**
     * Applies pending text only when the open panel is exactly a TextEditorFragment. Any exception
     * from applyText is swallowed, so a failure never blocks switching panels.
     */
    private fun commitTextFragment() {
        if (EditorHelper.currentFragment != null) {
            try {
                if (EditorHelper.currentFragment!!::class == TextEditorFragment::class) {
                    (EditorHelper.currentFragment as TextEditorFragment).applyText()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns to the plain editing view: applies pending text, deactivates stickers, removes the
     * panel, shows the editing bar, hides the popup pad and refreshes the options menu.
     */
    fun gotoMainPage() {
        Log.e(
            javaClass.name,
            "gotoMainPage: "
        )
        commitTextFragment()
        EditorHelper.clearActiveStickers()
        if (EditorHelper.currentFragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(EditorHelper.currentFragment!!).commit()
        }
        EditorHelper.currentFragment = null
        supportFragmentManager.popBackStack()
        supportFragmentManager.executePendingTransactions()
        val fl = this.findViewById<View>(R.id.fragment_container) as FrameLayout
        fl.removeAllViews()
        fl.visibility = View.GONE
        val ll = this.findViewById<View>(R.id.llEditingBarContainer) as LinearLayout
        ll.visibility = View.VISIBLE
        val ll2 = findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout
        ll2.visibility = View.GONE
        invalidateOptionsMenu()
    }

    /**
     * Shows the pad in its pick form (gallery, camera, cancel) and hides its edit form; both forms
     * live inside linearLayoutMenuPad.
     */
    private fun showPickMenuPad() {
        val ll = findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout
        ll.visibility = View.VISIBLE
        val llPick = findViewById<View>(R.id.linearLayoutMenuPadPick) as LinearLayout
        llPick.visibility = View.VISIBLE
        val llEdit = findViewById<View>(R.id.linearLayoutMenuPadEdit) as LinearLayout
        llEdit.visibility = View.GONE
    }

    /**
     * Opens the text editor for EditorHelper.selectedSticker, after closing any open panel.
     */
    fun showTextEditor() {
        if (EditorHelper.currentFragment != null) clearBottomFragment()
        showTextFragment()
    }

    /**
     * Opens a fresh TextEditorFragment without the class check of showBottomFragment. Callers must
     * close any current panel first, as showTextEditor and the text button do.
     */
    private fun showTextFragment() {
        val ll = findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout
        ll.visibility = View.GONE
        val fl = this.findViewById<View>(R.id.fragment_container) as FrameLayout
        fl.visibility = View.VISIBLE
        // Records the text editor as the current fragment; this is what commitTextFragment and
        // onBackPressed test before calling applyText.
        val textFragment: Fragment = TextEditorFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, textFragment)
        fragmentTransaction.commit()
        EditorHelper.currentFragment = textFragment
        supportFragmentManager.executePendingTransactions()
        invalidateOptionsMenu()
    }

    /**
     * Empty cell: shows the pick pad near the tap and stores the cell index in the pad's tag.
     * onClick later reads that tag to build the request code.
     */
    override fun onEmptyCellTapped(cellIndex: Int, point: Point) {
        Log.e(
            className,
            "onPickPopupMenu: $cellIndex ${point.x}:${point.y}"
        )
        showPickMenuPad()
        val llMenu = findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout
        // The tag is the only place the target cell is kept between the tap and the button click.
        llMenu.tag = cellIndex

        positionPopupMenu(point)
    }

    /**
     * Filled cell: shows the edit form (change, delete, cancel) and tags the pad with the cell
     * index, like the empty-cell case.
     */
    override fun onFilledCellTapped(cellIndex: Int, point: Point) {
        Log.e(className, "onRequestPopupMenu: $cellIndex")
        findViewById<View>(R.id.linearLayoutMenuPad).visibility = View.VISIBLE
        findViewById<View>(R.id.linearLayoutMenuPadPick).visibility =
            View.GONE
        findViewById<View>(R.id.linearLayoutMenuPadEdit).visibility =
            View.VISIBLE
        findViewById<View>(R.id.linearLayoutMenuPad).tag = cellIndex
        positionPopupMenu(point)
    }

    /**
     * Animates the editing bar's horizontal scroll to x over 1000 ms, and hands the optional
     * listener to ScrollEndListener on the animator set.
     */
    fun animateScrollX(x: Int, listener: Runnable? = null) {
        val scroll = ObjectAnimator.ofInt(
            findViewById<HorizontalScrollView>(R.id.svEditingContainer),
            "scrollX", x
        )
        val fireScrollEnd = AnimatorSet()
        fireScrollEnd.duration = 1000
        fireScrollEnd.addListener(ScrollEndListener(listener))
        fireScrollEnd.play(scroll)
        fireScrollEnd.start()
    }

    /**
     * Confirms leaving the editor. Yes resets EditorHelper and the page bitmaps, then finishes; No
     * only closes the dialog.
     */
    private fun showExitAlert() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.alert))
            .setMessage(getString(R.string.alert_editing_body))
            .setPositiveButton(
                getString(R.string.alert_yes_sure)
            ) { dialog, whichButton ->
                EditorHelper.resetAll()
                resetEditorState()
                finish()
            }.setNegativeButton(android.R.string.no, null).show()
    }

    /**
     * Places the pad relative to the tap, which is given in frame-view coordinates, by turning it
     * into margins. Example: frame left 40 and top 100, tap (200, 300), pad 300 by 200: menuLeft
     * is 240, then 90, and menuTop is 400, capped at screenHeight minus 200. It reads the pad's
     * last measured size, so the pad must have been laid out once.
     */
    private fun positionPopupMenu(point: Point) {
        if (EditorHelper.frameView == null) {
            return
        }
        // Both alignment rules are set on every call, to 0 when unused, because the params are
        // rebuilt each time and a stale rule would otherwise linger.
        val fl = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val menuWidth = findViewById<View>(R.id.linearLayoutMenuPad)
            .measuredWidth
        val menuHeight = findViewById<View>(R.id.linearLayoutMenuPad)
            .measuredHeight
        var menuLeft = EditorHelper.frameView!!.left + point.x
        var menuTop = EditorHelper.frameView!!.top + point.y
        // menuWidth is never negative, so this always moves left by half the pad width, centring
        // the pad on the tap horizontally.
        menuLeft = min(menuLeft, menuLeft - menuWidth / 2)
        // This keeps the pad's top at least one pad height above the screen bottom.
        menuTop = min(menuTop, EditorHelper.screenHeight - menuHeight)
        // When the pad would pass the frame's right edge it is pinned to the work area's right edge
        // instead, wholly inside it.
        if (menuLeft + menuWidth > EditorHelper.frameView!!.left + EditorHelper.frameView!!.measuredWidth) {
            fl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            menuLeft = 0
        } else {
            fl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        }

        // Only half the pad height is tested against the frame's bottom edge. The pad is then
        // pinned to the work area's bottom edge the same way as on the right.
        if (menuTop + menuHeight / 2 > EditorHelper.frameView!!.top + EditorHelper.frameView!!.measuredHeight) {
            fl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            menuTop = 0
        } else {
            fl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
        }

        // When a side is pinned, its margin was set to 0 above, so the alignment rule alone places
        // that side.
        fl.setMargins(menuLeft, menuTop, 0, 0)
        val llMenu = findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout
        llMenu.layoutParams = fl
    }

    /**
     * The layout panel passes a grid number; it is applied and the panel is closed.
     */
    override fun onLayoutSelected(layoutId: Int) {
        applyGridNumber(layoutId)
        gotoMainPage()
    }

    /**
     * The frame path is forwarded only when a frame view exists.
     */
    override fun onFrameSelected(path: String) {
        if (EditorHelper.frameView != null) EditorHelper.frameView!!.setFrame(path)
    }

    override fun onMainPageRequested() {
        gotoMainPage()
    }

    /**
     * Reloads the cell images through the chosen filter. The filter is stored even without a frame
     * view, and null is passed through as given.
     */
    override fun onEffectSelected(filter: BitmapFilter?) {
        if (EditorHelper.frameView != null) {
            EditorHelper.frameView!!.loadImage(filter, contentResolver)
        }
        EditorHelper.currentFilter = filter
    }

    /**
     * Request codes carry the cell index: 0x1000 + index for a gallery pick, whose URI comes from
     * the result intent, and 0x2000 + index for the camera, whose URI is the one inserted before
     * launch. Example: cell 3 gives 0x1003 or 0x2003, and either gives index 3. Cancelled results
     * return at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) return
        // Codes from 0x4000 up are tested first, so they never reach the cell branch.
        if (requestCode >= 0x4000) {
            Log.e(javaClass.name, "onActivityResult: if")
            var imageUri: Uri? = null
            if (data != null) {
                imageUri = data.data
            }
        } else if (requestCode >= 0x1000) {
            Log.e(javaClass.name, "onActivityResult: else if")
            val index: Int
            var imageUri: Uri? = null
            // Checked before 0x1000, so a camera code is not treated as a gallery code.
            if (requestCode >= 0x2000) {
                index = requestCode - 0x2000
                imageUri = this.imageUri
            } else {
                index = requestCode - 0x1000
                if (data != null) {
                    imageUri = data.data
                }
            }
            Log.d("TheImgUriIs", imageUri.toString())
            // A missing URI, such as a gallery result without data, ends with a toast and leaves
            // the cell unchanged.
            if (imageUri == null) {
                Log.e(javaClass.name, "onActivityResult: if if")
                val toast = Toast.makeText(
                    applicationContext,
                    "Select image error, please check your SD card and try again!",
                    Toast.LENGTH_LONG
                )
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                toast.show()
                return
            }

            // Devices below the memory threshold decode the photo center-cropped to the collage
            // size, and others decode at up to 1600 by 1600. Both paths store the URI and tile
            // bitmap for the same index.
            if (!isHighMemoryDevice) {
                Log.e(
                    javaClass.name,
                    "onActivityResult: if else if"
                )
                Glide.with(this).asBitmap().load(imageUri)
                    .apply(
                        RequestOptions()
                            .override(EditorHelper.collageWidth, EditorHelper.collageHeight)
                            .centerCrop()
                    ).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(ImageRequestListener())
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The URI is recorded only when the bitmap arrives, so a failed load
                            // leaves pageUris unchanged. If no frame view exists by then,
                            // applyGridNumber rebuilds it with the current grid number.
                            EditorHelper.pageUris[index] = imageUri
                            if (EditorHelper.frameView == null) {
                                applyGridNumber(EditorHelper.gridNumber)
                            }
                            EditorHelper.frameView?.setTileBitmap(
                                resource,
                                index
                            )
                            EditorHelper.frameView?.setImageUri(imageUri, index)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            } else {
                Log.e(
                    javaClass.name,
                    "onActivityResult: if else"
                )
                // The high-memory path sets no crop, so it keeps the photo's own proportions
                // within the 1600 pixel bound.
                Glide.with(this).asBitmap()
                    .apply(RequestOptions().override(1600, 1600)).load(imageUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(ImageRequestListener())
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            EditorHelper.pageUris[index] = imageUri
                            if (EditorHelper.frameView == null) {
                                applyGridNumber(EditorHelper.gridNumber)
                            }
                            EditorHelper.frameView?.setTileBitmap(
                                resource,
                                index
                            )
                            EditorHelper.frameView?.setImageUri(imageUri, index)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }
    }

    /**
     * Back is handled in priority order: an open text editor is applied and closed, then a visible
     * pad is hidden, then any other open panel is closed. With nothing open, it decides between
     * the exit dialog and a silent reset.
     */
    override fun onBackPressed() {
        Log.e(
            javaClass.name,
            "onBackPressed: onBackPressed"
        )
        // If applyText throws, gotoMainPage is skipped and the text editor stays open.
        if (EditorHelper.currentFragment != null && EditorHelper.currentFragment!!::class == TextEditorFragment::class) {
            Log.e(className, "onBackPressed: 1")
            try {
                (EditorHelper.currentFragment as TextEditorFragment).applyText()
                gotoMainPage()
            } catch (e: Exception) {
            }
        } else if ((findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).visibility ==
            View.VISIBLE
        ) {
            Log.e(className, "onBackPressed: 2")
            (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).visibility =
                View.GONE
        } else if (EditorHelper.currentFragment != null &&
            EditorHelper.currentFragment !is CollageLayoutFragment
        ) {
            Log.e(className, "onBackPressed: 3")
            shouldReopenFragment = false
            gotoMainPage()
        } else if (EditorHelper.currentFragment != null) {
            Log.e(className, "onBackPressed: 8")
            gotoMainPage()
        } else {
            // Counts empty page slots. With fewer than 12 null entries, for example one filled
            // cell in a 12-slot array giving 11, the user is asked to confirm.
            var count = 0
            for (pageBitmap in EditorHelper.pageBitmaps) if (pageBitmap == null) count++
            if (count < 12) {
                showExitAlert()
            } else {
                // Otherwise every cell is empty: the frame's style, ratio, tile size, stickers and
                // pages are reset to defaults before finishing.
                Log.e(className, "onBackPressed: 5")
                EditorHelper.clearActiveStickers()
                EditorHelper.frameView?.setLineThickness(0.02f)
                EditorHelper.frameView?.setShadowSize(0.00f)
                EditorHelper.frameView?.setCornerRadious(0.00f)
                EditorHelper.frameView?.setCustomBackgroundColorId(0)
                EditorHelper.frameView?.setFrame(null)
                EditorHelper.ratioIndex = 0
                EditorHelper.frameView?.setTileSize(EditorHelper.canvasSize, EditorHelper.canvasSize)
                EditorHelper.editingContainer?.removeAllViews()
                for (i in EditorHelper.pageBitmaps.indices) {
                    EditorHelper.frameView?.setTileBitmap(null, i)
                    EditorHelper.frameView?.setImageUri(null, i)
                    EditorHelper.pageUris[i] = null
                }
                for (i in EditorHelper.pageBitmaps.indices) {
                    EditorHelper.pageBitmaps[i] = null
                }

                // Re-applying the grid number lets the frame view refresh after its pages were
                // cleared.
                EditorHelper.frameView?.setGridNumber(EditorHelper.gridNumber)
                finish()
            }
        }
    }

    /**
     * Handles two sets of clicks. First come the pad buttons, matched by view id and acting on the
     * cell index in the pad's tag. Then come the editing-bar items, matched by the icon id that
     * onCreate stored as their tag.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == findViewById<View>(R.id.ibPickPopupCancel).id
            || id == findViewById<View>(R.id.ibEditPopupCancel).id
        ) {
            (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).visibility =
                View.GONE
        } else if (id == findViewById<View>(R.id.ibPickPopupGallery).id) {
            (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).visibility =
                View.GONE
            // The tag was set by onEmptyCellTapped or onFilledCellTapped; the cast fails if the
            // pad has not been tagged yet.
            val position =
                (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).tag as Int
            val intentGallery =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intentGallery.type = "image/*"
            // Without an app for ACTION_PICK the user gets a toast and no request is made.
            try {
                startActivityForResult(
                    intentGallery, 0x1000 + position
                )
            } catch (noGallery: ActivityNotFoundException) {
                Toast.makeText(
                    this@Ixtezo_EditingActivity, getString(R.string.no_gallery),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (id == findViewById<View>(R.id.ibPopupTakePicture).id) {
            (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).visibility =
                View.GONE
            val position =
                (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).tag as Int
            try {
                val intentCam =
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // A new MediaStore entry is made first, and its URI is kept in the imageUri field.
                // The camera writes there through EXTRA_OUTPUT, and onActivityResult reads it back
                // for 0x2000 codes. Any exception here is swallowed, so nothing visible happens.
                val values = ContentValues()
                values.put(MediaStore.Images.Media.TITLE, "img_" + System.currentTimeMillis() + ".jpg")
                imageUri =
                    contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                intentCam.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(
                    intentCam, 0x2000 + position
                )
            } catch (ignored: Exception) {
            }
        } else if (id == findViewById<View>(R.id.ibEditPopupChange).id) {
            (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).visibility =
                View.GONE
            // Change reopens the pad in pick form with its tag unchanged, so the next pick
            // replaces the same cell.
            val position =
                (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).tag as Int
            if (position >= 0 && position < EditorHelper.pageBitmaps.size) {
                showPickMenuPad()
            }
        } else if (id == findViewById<View>(R.id.ibEditPopupDelete).id) {
            (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).visibility =
                View.GONE
            val position =
                (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).tag as Int
            // Delete clears the tile bitmap, the view's URI and pageUris for the cell, within the
            // array bounds.
            if (position >= 0 && position < EditorHelper.pageBitmaps.size) {
                EditorHelper.frameView?.setTileBitmap(null, position)
                EditorHelper.frameView?.setImageUri(null, position)
                EditorHelper.pageUris[position] = null
            }
        }
        // The style panels share StyleFragment; only which of its shape, background and ratio
        // sections is visible differs, and ratio and background also scroll to the start.
        if (view.tag == R.drawable.ixtezo_ic_grid_button) {
            showBottomFragment(
                CollageLayoutFragment()
            )?.setLayoutSelectListener(this)
        } else if (view.tag == R.drawable.ixtezo_ic_editing_button) {
            val fragment = showBottomFragment(StyleFragment())
            if (fragment != null) {
                fragment.shapeLayout.visibility = View.VISIBLE
                fragment.bgLayout.visibility = View.GONE
                fragment.ratioLayout.visibility = View.GONE
            }
        } else if (view.tag == R.drawable.ixtezo_ic_ratio_button) {
            val fragment = showBottomFragment(StyleFragment())
            if (fragment != null) {
                fragment.shapeLayout.visibility = View.GONE
                fragment.bgLayout.visibility = View.GONE
                fragment.ratioLayout.visibility = View.VISIBLE
                fragment.ratioScrollView.scrollTo(0, 0)
            }
        } else if (view.tag == R.drawable.ixtezo_ic_background_button) {
            val fragment = showBottomFragment(StyleFragment())
            if (fragment != null) {
                fragment.shapeLayout.visibility = View.GONE
                fragment.bgLayout.visibility = View.VISIBLE
                fragment.ratioLayout.visibility = View.GONE
                fragment.bgScrollView.scrollTo(0, 0)
            }
        } else if (view.tag == R.drawable.ixtezo_ic_sticker_button) {
            val stickerFragment = showBottomFragment(
                StickerFragment()
            )
            if (stickerFragment != null) {
                stickerFragment.setStickerSelectListener(this)
                stickerFragment.setOpacityChangeListener(this)
            }
        } else if (view.tag == R.drawable.ixtezo_ic_text_button) {
            // The text button always starts a new text: any panel is closed, then selectedSticker
            // is cleared, so the editor does not open on an existing sticker.
            if (EditorHelper.currentFragment != null) {
                commitTextFragment()
                clearBottomFragment()
            }
            if (EditorHelper.currentFragment == null) {
                EditorHelper.selectedSticker = null
                showTextFragment()
            }
        } else if (view.tag == R.drawable.ixtezo_ic_frame_button) {
            showBottomFragment(
                FrameGroupFragment()
            )?.setFrameSelectListener(this)
        } else if (view.tag == R.drawable.ixtezo_ic_effect_button) {
            // The effects panel gets a preview bitmap decoded fresh from resources on each click,
            // plus this activity as its thumbnail callback.
            val filtersFragment = FiltersFragment()
            filtersFragment.listener = this
            val bmp: Bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.ixtezo_effect_preview
            )
            filtersFragment.originalImage = bmp
            showBottomFragment(filtersFragment)
        }
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles itself.
     * An undefined keyboard state leaves keyboardShown unchanged.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        // keyboardHidden is read from the new configuration and copied into
        // EditorHelper.keyboardShown.
        super.onConfigurationChanged(configuration)
        val keyboardState = configuration.keyboardHidden
        if (keyboardState == Configuration.KEYBOARDHIDDEN_NO) {
            EditorHelper.keyboardShown = true
        } else if (keyboardState == Configuration.KEYBOARDHIDDEN_YES) {
            EditorHelper.keyboardShown = false
        }
    }

    /**
     * Applies the slider value to the first active StickerView in the editing container and stops
     * there. With no container, n is 0 and nothing changes.
     */
    override fun onOpacityChanged(opacity: Float) {
        var i = 0
        val n =
            if (EditorHelper.editingContainer != null) EditorHelper
                .editingContainer!!.childCount else 0
        while (i < n) {
            val child = EditorHelper.editingContainer!!.getChildAt(i)
            if (child is StickerView) {
                if (child.active) {
                    child.setAlpha(opacity)
                    break
                }
            }
            i++
        }
    }

    /**
     * Deactivates other stickers, then adds a new sticker at the chosen opacity to the editing
     * container; nothing is added if the container is null.
     */
    override fun onStickerSelected(path: String, opacity: Float) {
        EditorHelper.clearActiveStickers()
        val stickerView = StickerView(this, path)
        stickerView.setAlpha(opacity)
        EditorHelper.editingContainer?.addView(stickerView)
    }

    /**
     * Builds the screen in order: it wires the pad buttons, fills the editing bar, checks memory
     * and sizes the canvas. Then it resets the shared frame view and container, creates the first
     * frame with grid 0, and schedules the first pick pad.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixtezo_activity_editing)
        // These six pad buttons are matched by id in onClick.
        val listenerArray = arrayOf<View>(
            findViewById(R.id.ibPickPopupCancel),
            findViewById(R.id.ibEditPopupCancel),
            findViewById(R.id.ibPickPopupGallery),
            findViewById(R.id.ibPopupTakePicture),
            findViewById(R.id.ibEditPopupChange),
            findViewById(R.id.ibEditPopupDelete)
        )
        for (view in listenerArray) {
            view.setOnClickListener(this)
        }
        val ll: LinearLayout
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val itemWidth = resources.getDimension(R.dimen.main_btn_scale)
        // All eight items fit when their total width is at most the screen width. Example: 8 × 120
        // px = 960 fits 1080 px, so items share the fixed container with weight 1. Otherwise each
        // keeps itemWidth in the scrollable row.
        val fixedLayoutWidth: Boolean = menuItems.size * itemWidth <= screenWidth
        if (fixedLayoutWidth) {
            ll = findViewById(R.id.llEditingBarContainer)
            ll.removeAllViews()
        } else {
            ll = findViewById(R.id.llEditingBarScrollable)
        }
        for (item in menuItems) {
            val view = layoutInflater.inflate(
                R.layout.ixtezo_layout_editing_bar_item, null
            )
            (view.findViewById<View>(R.id.tvName) as TextView).text = getString(item.nameResId)
            (view.findViewById<TextView>(R.id.tvName)).isSelected = true
            // The icon resource id serves as the dispatch key in onClick.
            view.tag = item.iconResId
            Glide.with(this).load(item.iconResId).fitCenter()
                .into(view.findViewById<View>(R.id.ibIcon) as ImageView)
            val parameter =
                LinearLayout.LayoutParams(if (fixedLayoutWidth) LinearLayout.LayoutParams.MATCH_PARENT else itemWidth.toInt(),
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            view.setOnClickListener(this)
            ll.addView(view, parameter)
        }

        if (!fixedLayoutWidth) {
            val scrollView = findViewById<View>(R.id.llEditingBarScrollable) as LinearLayout
            scrollView.post(ScrollToEditingBarRunnable(this))
        }

        // A memory class of at least 128 MB, or a large memory class of at least 512 MB, marks the
        // device as able to decode larger photos.
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        if (activityManager.memoryClass >= 128 || activityManager.largeMemoryClass >= 512) {
            isHighMemoryDevice = true
        }

        saveDirName = resources.getString(R.string.app_savedir)
        val saveDirPath = StringBuilder(
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .toString()
            ).toString()
        ).append("/").append(saveDirName).toString()

        val display = windowManager.defaultDisplay
        EditorHelper.screenWidth = display.width
        EditorHelper.screenHeight = display.height
        // The canvas is the smaller of 5/8 of the screen height and the screen width, times 0.8 on
        // extra-large screens. Example: 1080 by 1920 gives min(1200, 1080) = 1080, and 1600 by
        // 2560 extra-large gives 1600 × 0.8 = 1280. The collage is a square of that size.
        EditorHelper.canvasSize =
            (min(EditorHelper.screenHeight * 500f / 800f, EditorHelper.screenWidth.toFloat()) *
                    if ((resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)
                        >= Configuration.SCREENLAYOUT_SIZE_XLARGE
                    ) 0.8
                    else 1.0)
                .toInt()
        EditorHelper.collageWidth = EditorHelper.canvasSize
        EditorHelper.collageHeight = EditorHelper.canvasSize
        EditorHelper.backgroundBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.ixtezo_add_image
        )

        // The shared frame view and container are cleared before applyGridNumber runs, so views
        // left over from an earlier editing screen are not reused.
        EditorHelper.editingActivity = this
        EditorHelper.frameView = null
        EditorHelper.editingContainer = null
        val backBtn = findViewById<View>(R.id.backBtn) as ImageButton
        // The back and save buttons share one listener class, told apart by the index 0 or 1.
        backBtn.setOnClickListener(ButtonClickListener(0, this))
        val saveBtn =
            findViewById<View>(R.id.btnSave) as ImageButton
        saveBtn.setOnClickListener(ButtonClickListener(1, this))

        applyGridNumber(0)
        val adsManager = AdsManager(this, false, UnitLambda)
        adsManager.loadBanner(findViewById<View>(R.id.adsCont) as ConstraintLayout)

        // One second after creation, once layout has given sizes, the pick pad opens for cell 0 if
        // the centre cell is empty. Its y is clamped so it fits above screenHeight.
        Handler().postDelayed({
            // The delayed run is skipped if the frame view has gone by then.
            if (EditorHelper.frameView == null) return@postDelayed
            val rlWork = findViewById<View>(R.id.relativeLayoutMainWork) as RelativeLayout
            // The centre of the work area is hit-tested; the pad is opened only when that cell
            // exists and has no bitmap.
            val point = Point(rlWork.width / 2, rlWork.height / 2)
            val pressedIndex = EditorHelper.frameView!!.findPressedIndex(point)
            if (pressedIndex >= 0 && EditorHelper.pageBitmaps.size > pressedIndex
                && EditorHelper.pageBitmaps[pressedIndex] == null
            ) {
                val menuHeight = findViewById<View>(R.id.linearLayoutMenuPad)
                    .measuredHeight
                val btnlimitX = EditorHelper.frameView!!.width / 2
                // Example: centre y 500 and frame top 100 give 400, capped at screenHeight minus
                // the pad height.
                var btnlimitY = point.y - EditorHelper.frameView!!.top

                if (btnlimitY > EditorHelper.screenHeight - menuHeight) {
                    btnlimitY = EditorHelper.screenHeight - menuHeight
                }
                EditorHelper.frameView?.mCallbackListener?.onEmptyCellTapped(0, Point(btnlimitX, btnlimitY))
            }

        }, 1000)
    }

    /**
     * The collageSaved flag is read here when the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        // The collageSaved flag is consumed, so the reset-and-finish happens once.
        if (EditorHelper.collageSaved) {
            EditorHelper.collageSaved = false
            EditorHelper.resetAll()
            resetEditorState()
            finish()
        }
    }

    /**
     * Exceptions from super.onStart are swallowed. The pad is hidden in a runnable posted to it,
     * so the hide runs after the view is attached.
     */
    override fun onStart() {
        try {
            super.onStart()
        } catch (e: Exception) {
        }
        findViewById<View>(R.id.linearLayoutMenuPad).post {
            (findViewById<View>(R.id.linearLayoutMenuPad) as LinearLayout).visibility =
                View.GONE
        }
    }

    /**
     * Static-like members shared with other classes: the save folder name, plus helpers to show
     * the exit dialog and clear pages.
     */
    companion object {
        /**
         * Set from R.string.app_savedir in onCreate.
         */
        var saveDirName: String = ""
        fun showExitAlertFor(editor: Ixtezo_EditingActivity) {
            editor.showExitAlert()
        }

        /**
         * Nulls every page bitmap and lets the frame view, if any, refresh with the current grid
         * number. It is called after EditorHelper.resetAll on both exit paths.
         */
        fun resetEditorState() {
            for (i in EditorHelper.pageBitmaps.indices) {
                EditorHelper.pageBitmaps[i] = null
            }
            if (EditorHelper.frameView != null) {
                EditorHelper.frameView!!.setGridNumber(EditorHelper.gridNumber)
            }
        }

        /**
         * Runs once when the class is first initialised, loading the native image library before
         * any instance is created.
         */
        init {
            System.loadLibrary("NativeImageProcessor")
            Companion.saveDirName = ""
        }
    }

    /**
     * Frame-view callback. A filled tile shows the edit pad; otherwise the edit pad is shown and
     * then switched to its pick form by showPickMenuPad, so the tag and position still come from
     * onFilledCellTapped.
     */
    override fun onPopupRequested(point: Point, isTileFilled: Boolean, tileIndex: Int) {
        if (isTileFilled) {
            onFilledCellTapped(tileIndex, point)
        } else {
            onFilledCellTapped(tileIndex, point)
            showPickMenuPad()
        }
    }
}
