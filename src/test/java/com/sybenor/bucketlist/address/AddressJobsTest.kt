// Addresses through MainActivity: the address book (list, edit, delete), the add form with its PIN-code lookup, and the checkout's address step, checked against the backend stand-in.
package com.sybenor.bucketlist.address

import android.view.View
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.cart.CartRig
import com.sybenor.bucketlist.orderProcess.PaymentOptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressJobsTest {
    /**
     * Launched afresh in setUp for each test with the default user signed in; the checkout test
     * for a user with no address reassigns it after signing in again.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        AppRig.signIn()
        main = AppRig.launch()
    }

    /**
     * Full names in the order the backend lists the addresses, used as the expected order on
     * screen; no addresses give an empty list.
     */
    private fun names(): List<String> = CartRig.addresses().let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("full_name") } }

    private fun addressBook(): AddressListFragment {
        // Code 55 brings up the address book, as the cast below requires.
        AppRig.send(main, 55)
        val book = AppRig.screen(main) as AddressListFragment
        val count = CartRig.addresses().length()
        // Waits until the adapter holds every address the backend has and the list has laid out a
        // row, since the callers click getChildAt(0).
        assertTrue(AppRig.waitUntil { book.mAddressAdapter.addressList.size == count && book.binding!!.rvAddress.childCount > 0 })
        return book
    }

    private fun addForm(): AddAddressFragment {
        // Code 38 with the two arguments "true" and "" brings up the empty add form.
        AppRig.send(main, 38, listOf("true", ""))
        return AppRig.screen(main) as AddAddressFragment
    }

    /** Types an address into the form, waits for the PIN-code lookup to fill the city, and saves. */
    private fun save(form: AddAddressFragment, phone: String, pincode: String): String {
        // The city is never typed: the wait holds until the PIN-code lookup fills it. The value
        // shown then is returned, so the caller can compare it with the lookup's own answer.
        val city = form.binding!!.run {
            etFirstName.setText("Ravi"); etLastName.setText("Kumar"); etContactNumber.setText(phone)
            etEmail.setText("ravi@example.com"); etAddress.setText("5 Hill Road"); etPincode.setText(pincode)
            assertTrue(AppRig.waitUntil { etCity.text.isNotEmpty() })
            etCity.text.toString()
        }
        form.binding!!.btnAddAddress.performClick()
        AppRig.idle()
        return city
    }

    @Test
    fun addressBookListsTheAddressesAndDeletesOne() {
        // Makes sure there are at least two addresses, so one is still left after the delete.
        if (CartRig.addresses().length() < 2) CartRig.addAddress("Second", "110001")
        val book = addressBook()
        assertEquals(names(), book.mAddressAdapter.addressList.map { it.fullName })
        val before = CartRig.addresses().length()
        val gone = book.mAddressAdapter.addressList[0].addressId
        // Tapping the row's title opens the delete sheet as a child of the book; single() fails if
        // none or more than one is shown.
        book.binding!!.rvAddress.getChildAt(0).findViewById<View>(R.id.title_text).performClick()
        AppRig.idle()
        val sheet = book.childFragmentManager.fragments.filterIsInstance<DeleteAddressBottomSheet>().single()
        sheet.requireView().findViewById<View>(R.id.btn_delete).performClick()
        // Both counts must drop by one. For example, 3 on the backend before the tap gives 3 - 1 =
        // 2, both on the backend and in the adapter.
        assertTrue(AppRig.waitUntil { CartRig.addresses().length() == before - 1 && book.mAddressAdapter.addressList.size == before - 1 })
        assertFalse(book.mAddressAdapter.addressList.any { it.addressId == gone })
    }

    @Test
    fun theDeleteSheetClosesWhenTheActivityIsRecreated() {
        val book = addressBook()
        book.binding!!.rvAddress.getChildAt(0).findViewById<View>(R.id.title_text).performClick()
        AppRig.idle()
        assertEquals(1, book.childFragmentManager.fragments.filterIsInstance<DeleteAddressBottomSheet>().size)
        assertTrue(FeedScreens.closedAfterRecreation(main, DeleteAddressBottomSheet::class.java))
    }

    @Test
    fun addAddressLooksUpThePinCodeAndSaves() {
        val before = CartRig.addresses().length()
        val form = addForm()
        // The expected city line is the lookup's city and state joined by a comma with no space,
        // so a city "A" in state "B" shows "A,B".
        val pin = CartRig.api("GET", "fetchCityFromPincode?pincode=400001").getJSONObject("result")
        assertEquals("${pin.getString("city_name")},${pin.getString("state_name")}", save(form, "9812345678", "400001"))
        assertTrue(AppRig.waitUntil { CartRig.addresses().length() == before + 1 })
        // The new address is appended, so it sits at index before, just past the old ones.
        val added = CartRig.addresses().getJSONObject(before)
        assertEquals("Ravi Kumar", added.getString("full_name"))
        assertEquals(pin.getString("city_name"), added.getString("city"))
        // A successful save also leaves the form.
        assertTrue(AppRig.waitUntil { AppRig.screen(main) !is AddAddressFragment })
    }

    @Test
    fun theAddFormOpensWithNoErrorOrLoaderShowing() {
        // A showing PIN-code label alone would refuse the save ("Enter Correct Pincode")
        addForm().binding!!.run {
            for (v in listOf(tvEnterFirstNameError, tvEnterLastNameError, tvEnterNumberError, tvEnterEmailError,
                    tvEnterAddressError, tvEnterPincodeError, pbLoader)) assertEquals(View.GONE, v.visibility)
        }
    }

    @Test
    fun editFromTheAddressBookSavesTheChange() {
        val book = addressBook()
        book.binding!!.rvAddress.getChildAt(0).findViewById<View>(R.id.btn_edit).performClick()
        AppRig.idle()
        val form = AppRig.screen(main) as AddAddressFragment
        // The id is read before saving, to prove that the edit changed the first address in place
        // rather than adding another.
        val id = CartRig.addresses().getJSONObject(0).getString("address_id")
        form.binding!!.run {
            // Waits until the form shows the stored address, judged by its city field, before
            // changing anything.
            assertTrue(AppRig.waitUntil { etCity.text.isNotEmpty() })
            etAddress.setText("14 Lake Road")
            btnAddAddress.performClick()
        }
        assertTrue(AppRig.waitUntil { CartRig.addresses().getJSONObject(0).getString("address") == "14 Lake Road" })
        // The same id at index 0 means the address was updated, not replaced.
        assertEquals(id, CartRig.addresses().getJSONObject(0).getString("address_id"))
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is AddressListFragment })
    }

    @Test
    fun theFormRefusesABadNumberAndAPinCodeWeDoNotDeliverTo() {
        val before = CartRig.addresses().length()
        val form = addForm()
        // "0812345678" has ten digits yet is refused with the ten-digit message, so the check is
        // more than a length check; 411001 itself saves in the checkout test.
        save(form, "0812345678", "411001")
        assertEquals("Please Enter 10 Digit Number", form.binding!!.tvEnterNumberError.text.toString())

        form.binding!!.run {
            etContactNumber.setText("9812345678")
            // 560001 draws the pincode error from the lookup, and Save is pressed anyway.
            etPincode.setText("560001")
            assertTrue(AppRig.waitUntil { tvEnterPincodeError.text.toString() == "Please Enter Correct Pincode" })
            btnAddAddress.performClick()
        }
        // The condition never holds, so this waits out the full 500 timeout and gives any save
        // request time to land before the count is checked.
        AppRig.waitUntil(500) { false }
        assertEquals(before, CartRig.addresses().length())
        assertTrue(AppRig.screen(main) is AddAddressFragment)
    }

    @Test
    fun checkoutAddressStepDeliversToTheAddressPicked() {
        // Guarantees a second address for the pick at index 1.
        if (CartRig.addresses().length() < 2) CartRig.addAddress("Second", "110001")
        CartRig.fill("v2a")
        // Index 1 picks the second address in backend order, the same one names()[1] gives.
        val pay: PaymentOptionsFragment = CartRig.checkout(main, address = 1)
        assertEquals(names()[1], pay.binding!!.tvSendTo.text.toString())
    }

    @Test
    fun aFirstAddressSavedAtCheckoutOpensTheAddressStep() {
        // Signing in again switches to a user with no saved address, so the cart's Continue leads
        // to the add form instead of the address step; the activity is then launched anew for this
        // user.
        AppRig.signIn("vikram@example.com", "vikram1234") // no saved address
        CartRig.fill("v2a")
        main = AppRig.launch()
        val summary = CartRig.openCart(main)
        assertTrue(AppRig.waitUntil { summary.binding!!.rvCartProducts.childCount > 0 })
        summary.binding!!.btnContinue.performClick()
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is AddAddressFragment })
        save(AppRig.screen(main) as AddAddressFragment, "9812345678", "411001")
        // After the first address is saved, the flow moves on to the address step.
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is AddressSelectionFragment })
        val step = AppRig.screen(main) as AddressSelectionFragment
        assertTrue(AppRig.waitUntil { step.binding!!.rvAddress.childCount == 2 }) // the address and the "add address" row
        // This user has only the one address just saved.
        assertEquals(listOf("Ravi Kumar"), names())
    }

    @Test
    fun theAddressStepsLastRowOpensTheAddForm() {
        CartRig.fill("v2a")
        val summary = CartRig.openCart(main)
        assertTrue(AppRig.waitUntil { summary.binding!!.rvCartProducts.childCount > 0 })
        summary.binding!!.btnContinue.performClick()
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is AddressSelectionFragment })
        val rows = (AppRig.screen(main) as AddressSelectionFragment).binding!!.rvAddress
        val count = CartRig.addresses().length()
        // The address step has one row per address plus a last add row, so count addresses make
        // count + 1 rows, and the last row sits at index count.
        assertTrue(AppRig.waitUntil { rows.adapter!!.itemCount == count + 1 })
        // Scrolling first makes a holder for the last row exist before it is looked up.
        rows.scrollToPosition(count)
        assertTrue(AppRig.waitUntil { rows.findViewHolderForAdapterPosition(count) != null })
        rows.findViewHolderForAdapterPosition(count)!!.itemView.performClick()
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is AddAddressFragment })
    }

    @Test
    fun deliveryReviewShowsTheCartTotalAndTheFirstAddress() {
        CartRig.fill("v2a")
        // Code 41 brings up the delivery review, which is checked against the cart's amount_to_pay
        // and the first address's full name.
        AppRig.send(main, 41)
        val review = AppRig.screen(main) as AddressFragment
        val total = CartRig.cart().getJSONObject("price_details").getString("amount_to_pay")
        assertTrue(AppRig.waitUntil { review.binding!!.tvAmountToPay.text.toString() == total })
        assertTrue(AppRig.waitUntil { review.binding!!.tvFullName.text.toString() == names()[0] })
    }
}
