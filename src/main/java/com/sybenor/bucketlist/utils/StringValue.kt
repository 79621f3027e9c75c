/*
 * Holds text either as a literal string or as a string resource with format arguments.
 */
package com.sybenor.bucketlist.utils

import androidx.annotation.StringRes

sealed class StringValue {
    data class DynamicString(val value: String) : StringValue()
    class StringResource(
        @param:StringRes val resId: Int,
        vararg val args: Any
    ) : StringValue()
}
