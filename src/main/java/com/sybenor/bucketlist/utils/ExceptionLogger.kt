/*
 * Reports a throwable to the console, to Log.logMessage and to Firebase Crashlytics. forClass and
 * its aliases return one shared instance and set one shared caller class, so every report is
 * tagged with the class from the latest forClass call.
 */
package com.sybenor.bucketlist.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

class ExceptionLogger() {
    /**
     * A null throwable does nothing, and any Exception thrown while reporting is caught and
     * dropped, so this never throws to the caller.
     */
    fun logException(myException: Throwable?) {
        try {
            if (myException != null) {
                myException.printStackTrace()
                val exceptionMessage = myException?.message
                // Null if forClass has never been called.
                val mClass = if (callerClass != null) callerClass!!.name else null

                Log.logMessage(
                    mClass, "❌" + myException.localizedMessage
                )

                // A null message is sent as an empty string.
                FirebaseCrashlytics.getInstance().log(myException?.message?:"")
                FirebaseCrashlytics.getInstance().recordException(myException);

            }
        } catch (e: Exception) {

        }
    }

    // Other names callers use for logException.
    fun log(e: Throwable?) = logException(e)
    fun logError(e: Throwable?) = logException(e)
    fun report(e: Throwable?) = logException(e)
    fun handleException(e: Throwable?) = logException(e)

    companion object {
        private var instance: ExceptionLogger? = null
        private var callerClass: Class<*>? = null

        @JvmStatic
        @Synchronized
        fun forClass(clazz: Class<*>): ExceptionLogger {
            if (instance == null) {
                instance = ExceptionLogger()
            }
            // This is replaced on every call, even when the instance already exists.
            callerClass = clazz
            return instance!!
        }

        // Other names callers use for forClass.
        @JvmStatic fun getLogger(clazz: Class<*>) = forClass(clazz)
        @JvmStatic fun getInstance(clazz: Class<*>) = forClass(clazz)
        @JvmStatic fun get(clazz: Class<*>) = forClass(clazz)
        @JvmStatic fun getLoggerFor(clazz: Class<*>) = forClass(clazz)
        @JvmStatic fun from(clazz: Class<*>) = forClass(clazz)
        @JvmStatic fun create(clazz: Class<*>) = forClass(clazz)
    }
}
