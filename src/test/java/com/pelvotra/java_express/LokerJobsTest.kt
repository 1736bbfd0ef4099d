/*
 * Robolectric tests of the locker rental tab. They cover searching the rental list and its bottom
 * sheet, adding a rental, moving an edited rental to another locker, and the locker grid's status
 * colours, search and selection. Forms open from the tab's add button or a row's sheet, and the
 * locker grid returns its choice through forResult. Row counts come from the stub server's seed: 3
 * rentals and 10 lockers.
 */
package com.pelvotra.java_express

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelvotra.java_express.loker.Loker
import com.pelvotra.java_express.loker.LokerRentalForm
import com.rengwuxian.materialedittext.MaterialEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LokerJobsTest : AppTest() {

    private fun rentals(admin: MainActivityAdmin) = admin.findViewById<RecyclerView>(R.id.RcvFrgLoker)!!

    @Test
    fun lokerRentalsListSearchesOpensARowAndTheLockers() {
        val admin = adminHome(R.id.MnuMainAdminLoker)
        val list = rentals(admin)
        // The newest rental, L-03, comes first, and its date carries a Pay: prefix.
        waitRows(list, 3)
        assertEquals("L-03", rowText(list, 0, R.id.TvColLokerRentalBox))
        assertEquals("Pay:03/12/2026", rowText(list, 0, R.id.TvColLokerRentalMemberExpired))
        // The search matches the member name regardless of case, leaving Siti Aminah's L-02.
        admin.findViewById<EditText>(R.id.EFrgLokerSearch)!!.setText("siti")
        waitRows(list, 1)
        clickRow(list, 0, R.id.LnrColLokerRental)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("L-02", sheet.findViewById<TextView>(R.id.TvMsgBottomBoxCode)!!.text.toString())
        assertEquals("Siti Aminah", sheet.findViewById<TextView>(R.id.TvMsgBottomMember)!!.text.toString())
        // The sheet is dismissed so it does not stay over the list for the clicks that follow.
        sheet.dismiss()
        admin.findViewById<EditText>(R.id.EFrgLokerSearch)!!.setText("")
        waitRows(list, 3)
        // The check icon opens the locker grid on its own, outside any form.
        click(admin, R.id.ImgFrgLokerCheck)
        next(admin, Loker::class.java)
    }

    @Test
    fun newLokerRentalIsStoredAndListedFirst() {
        val form = openForm(R.id.MnuMainAdminLoker, R.id.FabFrgLoker, LokerRentalForm::class.java)
        // Picks the newest member, the locker at row 0, 24/12/2026 (month 11 is December,
        // zero-based), a 200000 down payment and a photo.
        fillLokerForm(form, 0)
        // The form joins the locker number and its warehouse into one label.
        assertEquals("L-12 GD:Gudang Timur", text(form, R.id.TvLokerRentalFormLoker))

        val list = rentals(saved(form, R.id.BtnLokerRentalFormAction, R.id.MnuMainAdminLoker))
        // The new rental raises the list from 3 to 4 and is shown first.
        waitRows(list, 4)
        assertEquals("L-12", rowText(list, 0, R.id.TvColLokerRentalBox))
        assertEquals("Lina Marlina", rowText(list, 0, R.id.TvColLokerRentalMember))
        assertEquals("24/12/2026", rowText(list, 0, R.id.TvColLokerRentalDate))
    }

    @Test
    fun editedLokerRentalMovesToAnotherLocker() {
        val admin = adminHome(R.id.MnuMainAdminLoker)
        waitRows(rentals(admin), 3)
        clickRow(rentals(admin), 0, R.id.LnrColLokerRental)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.TvMsgBottomBoxAction)!!.performClick()
        val form = next(admin, LokerRentalForm::class.java)
        // The stored down payment is shown as a decimal number, so 150000 reads 150000.0.
        assertEquals("150000.0", form.findViewById<MaterialEditText>(R.id.ELokerRentalFormDp)!!.text.toString())
        click(form, R.id.LnrLokerRentalFormLoker)
        // Row 1 of the grid is L-11, the locker the edited rental moves to.
        pick(form, Loker::class.java, R.id.RcvLoker, 10, 1, R.id.LnrColLoker)

        val list = rentals(saved(form, R.id.BtnLokerRentalFormAction, R.id.MnuMainAdminLoker))
        // Editing keeps the count at 3; the row stays first with its member and the new locker.
        waitRows(list, 3)
        assertEquals("L-11", rowText(list, 0, R.id.TvColLokerRentalBox))
        assertEquals("Agus Salim", rowText(list, 0, R.id.TvColLokerRentalMember))
    }

    @Test
    fun lockersShowTheirStatusSearchAndReturnTheTappedOne() {
        val form = openForm(R.id.MnuMainAdminLoker, R.id.FabFrgLoker, LokerRentalForm::class.java)
        click(form, R.id.LnrLokerRentalFormLoker)
        forResult(form, Loker::class.java) { loker ->
            val grid = loker.findViewById<RecyclerView>(R.id.RcvLoker)!!
            waitRows(grid, 10)
            // Backgrounds are compared through their constant state, and the two states must
            // differ for the status check to tell free from rented.
            val free = ContextCompat.getDrawable(loker, R.drawable.elipze_bg_green_custome)!!.constantState
            val rented = ContextCompat.getDrawable(loker, R.drawable.elipze_bg_primary_custome)!!.constantState
            assertNotEquals(free, rented)
            fun status(position: Int): Any? {
                // The text read is discarded and only scrolls the row into view, so its view
                // holder exists.
                rowText(grid, position, R.id.TvColLokerNoLoker)
                return grid.findViewHolderForAdapterPosition(position)!!.itemView
                    .findViewById<View>(R.id.LnrColLokerStatus)!!.background.constantState
            }
            // Row 0 must be free (green) and row 9 rented.
            assertEquals(free, status(0))
            assertEquals(rented, status(9))
            // The filter ignores case: l-0 keeps 9 of the 10 lockers, and L-09 comes first.
            loker.findViewById<EditText>(R.id.ELokerBack)!!.setText("l-0")
            waitRows(grid, 9)
            assertEquals("L-09", rowText(grid, 0, R.id.TvColLokerNoLoker))
            loker.findViewById<EditText>(R.id.ELokerBack)!!.setText("")
            waitRows(grid, 10)
            // After the filter is cleared, row 0 is L-12, which the form then shows with its
            // warehouse.
            clickRow(grid, 0, R.id.LnrColLoker)
        }
        assertEquals("L-12 GD:Gudang Timur", text(form, R.id.TvLokerRentalFormLoker))
    }
}
