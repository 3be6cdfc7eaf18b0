/*
 * Holds one process-wide `AppsLogger`, which `LoggerFactory` creates on first access.
 */
package app.firestore

object AppsLazyHolder {
    val loggerLazy by lazy(LoggerFactory)

    object LoggerFactory : () -> AppsLogger {
        override fun invoke(): AppsLogger {
            return AppsLogger()
        }
    }
}
