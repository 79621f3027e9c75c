package com.sybenor.bucketlist.base.extension

import android.content.Context
import com.sybenor.bucketlist.easypermissions.EasyPermissions

/** Whether every one of perms is granted; false without a context. */
fun hasPermissions(context: Context?, vararg perms: String): Boolean =
    context != null && EasyPermissions.hasPermissions(context, *perms)

fun hasPermission(context: Context?, vararg perms: String): Boolean = hasPermissions(context, *perms)
