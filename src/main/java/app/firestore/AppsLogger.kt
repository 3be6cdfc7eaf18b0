/*
 * An empty class; `AppsFailureListener` uses its class name as the log tag.
 */
package app.firestore

class AppsLogger
