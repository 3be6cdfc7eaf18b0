/*
 * Accepts names ending in lowercase .jpg only, ignoring the directory.
 */
package app.collage.editor.ui

import java.io.File
import java.io.FilenameFilter

object JpgFilenameFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return name.endsWith(".jpg")
    }
}
