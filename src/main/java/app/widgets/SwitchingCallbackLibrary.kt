// The library kinds (0 to 6) of the merged lambda class SwitchingCallback's onChanged: copies of
// Chucker's observers (throwable and transaction screens), which Chucker holds itself; nothing of the app
// makes these kinds. Kept out of the build (README).
package app.widgets

import android.view.MenuItem
import androidx.core.view.isVisible
import com.chuckerteam.chucker.R
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.data.entity.RecordedThrowable
import com.chuckerteam.chucker.internal.ui.throwable.ThrowableActivity
import com.chuckerteam.chucker.internal.ui.throwable.ThrowableListFragment
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity
import com.chuckerteam.chucker.internal.ui.transaction.TransactionListFragment
import com.chuckerteam.chucker.internal.ui.transaction.TransactionOverviewFragment
import com.chuckerteam.chucker.internal.ui.transaction.TransactionPayloadFragment
import java.text.DateFormat

/**
 * Updates Chucker's throwable and transaction screens from an observed value. The kind decides
 * both the value's type and the target it writes to. Kinds 0, 1, 3, 4 and 5 read a nullable
 * binding or adapter field off the target and throw UninitializedPropertyAccessException naming
 * that field when it is null. Kinds 1 and 4 swap an adapter's list and toggle an empty-state view,
 * and kind 5 fills the overview rows field by field. A kind outside 0 to 6 does nothing.
 */
private fun SwitchingCallback.onLibraryChanged(value: Any?) {
    when (kind) {
        0 -> {
            val recordedThrowable = value as RecordedThrowable
            val errorDetailsBinding = (target as ThrowableActivity).errorBinding
                ?: throw UninitializedPropertyAccessException("errorBinding")
            // The date uses a short date and a medium time in the device's default locale.
            errorDetailsBinding.c.text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(recordedThrowable.date)
            errorDetailsBinding.a.e.text = recordedThrowable.b
            errorDetailsBinding.a.b.text = recordedThrowable.d
            errorDetailsBinding.a.d.text = recordedThrowable.e
            errorDetailsBinding.b.text = recordedThrowable.f
        }
        1 -> {
            val throwables = value as List<*>
            val activityThrowableListFragment = target as ThrowableListFragment
            val adapter = activityThrowableListFragment.errorsAdapter ?: throw UninitializedPropertyAccessException("errorsAdapter")
            // The list goes in through castUnchecked, and notifyDataSetChanged then redraws every
            // row, because no per-item change is reported.
            adapter.b = castUnchecked(throwables)
            adapter.notifyDataSetChanged()
            // The binding is fetched only after the adapter was updated. A null binding therefore
            // throws with the new list already in place.
            val binding = activityThrowableListFragment.errorsBinding ?: throw UninitializedPropertyAccessException("errorsBinding")
            // An empty list shows binding.d and a non-empty one hides it.
            binding.d.isVisible = throwables.isEmpty()
        }
        2 -> {
            val decodeUrl = value as Boolean
            val menuItem = target as MenuItem
            // The icon is the opposite of the flag: true shows the encoded icon and false the
            // decoded one.
            menuItem.setIcon(
          if (decodeUrl) {
              R.drawable.chucker_ic_encoded_url_white
          } else {
              R.drawable.chucker_ic_decoded_url_white
          })
        }
        3 -> {
            // A null string clears the toolbar text.
            val string = value as String?
            val activityTransaction = target as TransactionActivity
            val toolbar = activityTransaction.transactionBinding
                ?: throw UninitializedPropertyAccessException("transactionBinding")
            toolbar.a.text = string
        }
        4 -> {
            val httpTransactionTuples = value as List<*>
            val activityTransactionListFragment = target as TransactionListFragment
            val adapter = activityTransactionListFragment.transactionsAdapter ?: throw UninitializedPropertyAccessException("transactionsAdapter")
            adapter.b = castUnchecked(httpTransactionTuples)
            adapter.notifyDataSetChanged()
            val binding = activityTransactionListFragment.transactionsBinding ?: throw UninitializedPropertyAccessException("transactionsBinding")
            binding.d.isVisible = httpTransactionTuples.isEmpty()
        }
        5 -> {
            // The Pair's type arguments are not checked at runtime. A wrong element type fails
            // only where first and second are used.
            val pair = value as Pair<HttpTransaction?, Boolean>
            val activityTransactionOverviewFragment = target as TransactionOverviewFragment
            val transaction = pair.first
            val decodeUrl = pair.second
            val binding = activityTransactionOverviewFragment.overviewBinding ?: throw UninitializedPropertyAccessException("overviewBinding")
            // A null transaction sets these texts to null.
            binding.q.text = transaction?.getFormattedUrl(decodeUrl)
            binding.d.text = transaction?.method
            binding.e.text = transaction?.protocol
            // Unlike the lines around it, this one never sets null. A null transaction or status
            // shows the text "null" because toString runs on the null.
            binding.m.text = transaction?.status.toString()
            binding.h.text = transaction?.responseSummaryText
            val sslSecure = transaction?.isSsl
            // Three states: null hides k, true shows it with the yes text and false shows it with
            // the no text.
            if (sslSecure == null) {
                binding.k.isVisible = false
            } else if (sslSecure) {
                binding.k.isVisible = true
                binding.l.setText(R.string.chucker_yes)
            } else {
                binding.k.isVisible = true
                binding.l.setText(R.string.chucker_no)
            }
            // These rows are only ever made visible here. A null value leaves their text and
            // visibility as they were.
            if (transaction?.responseTlsVersion != null) {
                binding.o.text = transaction.responseTlsVersion
                binding.n.isVisible = true
            }
            if (transaction?.responseCipherSuite != null) {
                binding.b.text = transaction.responseCipherSuite
                binding.a.isVisible = true
            }
            binding.g.text = transaction?.requestDateString
            binding.j.text = transaction?.responseDateString
            binding.c.text = transaction?.durationString
            binding.f.text = transaction?.requestSizeString
            binding.i.text = transaction?.responseSizeString
            binding.p.text = transaction?.totalSizeString
        }
        6 -> {
            // The pair is passed on without any check of its contents.
            TransactionPayloadFragment.b0(target as TransactionPayloadFragment, value as Pair<*, *>)
        }
    }
}
