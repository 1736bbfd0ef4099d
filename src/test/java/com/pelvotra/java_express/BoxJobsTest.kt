/*
 * Robolectric tests of the box rental tab. They cover paging and searching the list, opening a
 * row's bottom sheet, barcode search, adding and editing a rental, the photo preview and the
 * warehouse picker. Each test reaches the tab through adminHome and waits for the first page of 10
 * rows before acting, because rows arrive from the stub server asynchronously. Forms are saved
 * through saved, which waits for the return to the admin home and reselects the box tab.
 */
package com.pelvotra.java_express

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScanner
import com.github.chrisbanes.photoview.PhotoView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.pelvotra.java_express.box.BoxForm
import com.pelvotra.java_express.member.SearchMember
import com.pelvotra.java_express.warehouse.SearchWareHouse
import com.rengwuxian.materialedittext.MaterialEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class BoxJobsTest : AppTest() {

    private fun boxes(admin: MainActivityAdmin) = admin.findViewById<RecyclerView>(R.id.RcvFrgBox)!!

    /** Opens the row of box [code] and returns its bottom sheet. */
    private fun openRow(admin: MainActivityAdmin, code: String): android.app.Dialog {
        // The box is searched only among the first 10 rows, and first throws if no row carries the
        // code.
        val list = boxes(admin)
        waitRows(list, 10)
        // rowText scrolls each row into view before reading it, since off-screen rows have no view
        // holder.
        val position = (0 until rows(list)).first { rowText(list, it, R.id.TvColBoxRentalBox) == code }
        clickRow(list, position, R.id.LnrColBoxRental)
        // A row tap shows a bottom sheet dialog, which is the latest dialog Robolectric has
        // tracked.
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun boxRentalsListPagesSearchesAndOpensARow() {
        val admin = adminHome()
        val list = boxes(admin)
        waitRows(list, 10)
        assertEquals("BX-012", rowText(list, 0, R.id.TvColBoxRentalBox))
        // Scrolling to the tenth row triggers the next page, and the seed's 12 rentals fill it to
        // 12.
        list.scrollToPosition(9)
        waitRows(list, 12)
        // Lower-case input must still match BX-003, leaving one row.
        admin.findViewById<EditText>(R.id.EFrgBoxSearch)!!.setText("bx-003")
        waitRows(list, 1)
        clickRow(list, 0, R.id.LnrColBoxRental)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("BX-003", sheet.findViewById<TextView>(R.id.TvMsgBottomBoxCode)!!.text.toString())
        assertEquals("Agus Salim", sheet.findViewById<TextView>(R.id.TvMsgBottomMember)!!.text.toString())
        // Dates show as day/month/year.
        assertEquals("03/11/2026", sheet.findViewById<TextView>(R.id.TvMsgBottomDateIn)!!.text.toString())
        // Clearing the search must bring back the first page of 10.
        admin.findViewById<EditText>(R.id.EFrgBoxSearch)!!.setText("")
        waitRows(list, 10)
    }

    @Test
    fun scannedCodeComesBackAsTheSearch() {
        val admin = adminHome()
        waitRows(boxes(admin), 10)
        click(admin, R.id.ImgFrgBoxBarcode)
        forResult(admin, ScannerQrCode::class.java) { scanner ->
            val field = ScannerQrCode::class.java.getDeclaredField("codeScanner").apply { isAccessible = true }
            val codeScanner = field.get(scanner) as CodeScanner
            codeScanner.decodeCallback!!.onDecoded(Result("BX-005", null, null, BarcodeFormat.QR_CODE))
        }
        // The scanned code comes back to the list as its search text, narrowing it to one row.
        waitRows(boxes(admin), 1)
        assertEquals("BX-005", rowText(boxes(admin), 0, R.id.TvColBoxRentalBox))
    }

    @Test
    fun newBoxRentalIsStoredAndListedFirst() {
        val form = openForm(R.id.MnuMainAdminBox, R.id.FabFrgBox, BoxForm::class.java)
        click(form, R.id.LnrBoxFormMember)
        // Row 0 of the member picker is the newest member, expected later as Lina Marlina.
        pick(form, SearchMember::class.java, R.id.RcvSearchMember, 10, 0, R.id.LnrColMember)
        click(form, R.id.LnrBoxFormWareHouse)
        // The picker lists 2 warehouses, and row 1 is the one the list later shows as Gudang
        // Timur.
        pick(form, SearchWareHouse::class.java, R.id.RcvSearchWareHouse, 2, 1, R.id.LnrColBoxWareHouse)
        // Date picker months are zero-based, so (2026, 11, 20) becomes 20/12/2026 and (2027, 0,
        // 20) becomes Exp:20/01/2027 below.
        fillBoxForm(form, "BX-100")
        val list = boxes(saved(form, R.id.BtnBoxFormAction, R.id.MnuMainAdminBox))
        waitRows(list, 10)
        assertEquals("BX-100", rowText(list, 0, R.id.TvColBoxRentalBox))
        assertEquals("Lina Marlina", rowText(list, 0, R.id.TvColBoxRentalMember))
        assertEquals("20/12/2026", rowText(list, 0, R.id.TvColBoxRentalDate))
        assertEquals("Exp:20/01/2027", rowText(list, 0, R.id.TvColBoxRentalMemberExpired))
        assertEquals("GD :Gudang Timur", rowText(list, 0, R.id.TvColBoxRentalWarehouse))
    }

    @Test
    fun editedBoxRentalIsStoredWithoutPickingItsDatesAgain() {
        val admin = adminHome()
        // The bottom sheet's action text opens the same form in edit mode.
        openRow(admin, "BX-012").findViewById<TextView>(R.id.TvMsgBottomBoxAction)!!.performClick()
        val form = next(admin, BoxForm::class.java)
        // The form comes prefilled with the stored expiry date, so saving without picking dates
        // must keep it.
        assertEquals("12/12/2026", text(form, R.id.TvBoxFormDateExpired))
        form.findViewById<MaterialEditText>(R.id.EBoxFormNoItem)!!.setText("BX-012A")
        val list = boxes(saved(form, R.id.BtnBoxFormAction, R.id.MnuMainAdminBox))
        waitRows(list, 10)
        assertEquals("BX-012A", rowText(list, 0, R.id.TvColBoxRentalBox))
        assertEquals("Exp:12/12/2026", rowText(list, 0, R.id.TvColBoxRentalMemberExpired))
    }

    @Test
    fun rentalPhotoOpensInThePreview() {
        val admin = adminHome()
        // Tapping the sheet's photo opens the preview with the stub server's file URL as the
        // ImageUrl extra.
        openRow(admin, "BX-012").findViewById<android.view.View>(R.id.ImgMsgBottomBox)!!.performClick()
        val preview = next(admin, ImagePreview::class.java)
        assertEquals(fileUrl("rental.png"), preview.intent.getStringExtra("ImageUrl"))
        // The image loads asynchronously, so the test waits for the PhotoView to get a drawable.
        waitUntil("the photo") { preview.findViewById<PhotoView>(R.id.photoView)!!.drawable != null }
    }

    @Test
    fun warehousePickerReturnsTheTappedWarehouse() {
        val form = openForm(R.id.MnuMainAdminBox, R.id.FabFrgBox, BoxForm::class.java)
        click(form, R.id.LnrBoxFormWareHouse)
        forResult(form, SearchWareHouse::class.java) {
            val list = it.findViewById<RecyclerView>(R.id.RcvSearchWareHouse)!!
            waitRows(list, 2)
            assertEquals("Pilih Gudang", text(it, R.id.TvActionBarNormal))
            assertEquals("Surabaya", rowText(list, 0, R.id.TvColBoxWareHouseLocation))
            clickRow(list, 0, R.id.LnrColBoxWareHouse)
        }
        // The picked row's name, not the location it lists, is what the form displays.
        assertEquals("Gudang Utama", text(form, R.id.TvBoxFormWareHouse))
    }
}
