package com.lorvavan.photocollagemakerpro

import android.Manifest
import android.app.Application
import app.ads.AdsManager
import app.collage.editor.CrashHandler
import app.permission.PermissionsTool

class Ixtezo_Application : Application() {

    override fun onCreate() {
        super.onCreate()
        // Any uncaught exception relaunches the main screen with the "crash" extra.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        AdsManager.init(this)
    }

    companion object {
        /**
         * Storage permissions, both required, asked for before the editor, the gallery and after
         * the splash.
         */
        val PERMISSIONS = arrayOf(
            PermissionsTool.PermissionImportance(Manifest.permission.WRITE_EXTERNAL_STORAGE, true),
            PermissionsTool.PermissionImportance(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        )
    }
}
