package com.sybenor.bucketlist.base.apiManager

import android.content.Context
import android.content.pm.PackageManager

import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

class RequestInterceptor(val context: Context?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        // Cancelling the call and throwing `IOException` makes OkHttp report the request as failed
        // I/O without sending it.
        if (context == null) {
            chain.call().cancel()
            throw IOException("SOME ERROR OCCURED HTTP")
        }
        val builder = request.newBuilder()

        var versionCode = ""
        builder.removeHeader("Pragma")

        builder.header("Cache-Control", "public")
        var versionName: String? = null
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ExceptionLogger.getLogger(Utility::class.java).logException(e)
            e.printStackTrace()
        }

        builder.header("AndroidVersionName", versionName!!)

        // If this lookup fails, `versionCode` keeps its initial value and the header is still
        // sent.
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

            val versionNumber = packageInfo.versionCode
            versionCode = versionNumber.toString()

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ExceptionLogger.getLogger(Utility::class.java).logException(e)
        }

        builder.header("AndroidVersionCode", versionCode)

        // Both the token and the user are looked up through `Repository` on every request, so a
        // login or logout applies to the next call without rebuilding the client.
        val sessionToken = Repository.getInstance(context).getSessionToken()
        if (sessionToken != null) {
            builder.header("x-access-token", sessionToken)
        }

        val currentUser = Repository.getInstance(context).getCurrentUser()
        // A missing user or a user without an id falls back to the device id, so each request
        // carries exactly one of `x-key` or `x-uuid`.
        if(currentUser?.userId != null){
            builder.header("x-key", currentUser.userId!!)
        }else {
            val uuid = Utility.getSecureAndroidId(context)
            builder.header("x-uuid", uuid)
        }


        var mResponse = chain.proceed(builder.build())

        mResponse = mResponse.newBuilder().build()
        return mResponse
    }

    companion object {
        /**
         * The chain with the timeouts of the called method's @SpecificTimeout, if it has one.
         * Timeouts can only be changed in an application interceptor (ApiRepository's), so the
         * check is made there.
         */
        fun withSpecificTimeout(chain: Interceptor.Chain): Interceptor.Chain {
            // Custom timeout check via reflection
            val invocation = chain.request().tag(Invocation::class.java)
            var specificTimeout: SpecificTimeout? = null
            // Only requests made through Retrofit carry an `Invocation` tag; any other request
            // keeps the client's 60-second timeouts.
            if (invocation != null) {
                val method = invocation.method()
                specificTimeout = method?.getAnnotation(SpecificTimeout::class.java)
            }

            // For example, a method annotated with duration 120 and unit SECONDS gets 120-second
            // connect, read and write timeouts for that call only.
            if (specificTimeout != null) {
                Log.debug("⏰ Setting custom timeout: ${specificTimeout.duration}")
                return chain.withConnectTimeout(
                    specificTimeout.duration,
                    specificTimeout.unit
                ).withReadTimeout(specificTimeout.duration, specificTimeout.unit).withWriteTimeout(
                    specificTimeout.duration,
                    specificTimeout.unit
                )
            }
            return chain
        }
    }
}
