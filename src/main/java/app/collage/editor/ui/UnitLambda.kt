/*
 * A shared no-argument function that does nothing when invoked.
 */
package app.collage.editor.ui

object UnitLambda : () -> Unit {
    override fun invoke() {
    }
}
