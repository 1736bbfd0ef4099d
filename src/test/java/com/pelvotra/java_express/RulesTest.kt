/*
 * Checks the rules that the forms, lists and helpers keep: the order in which each form reports a
 * missing field, the red snackbar texts for server refusals, empty replies and error statuses,
 * list paging, the session store, and several utility, validation, download-status and Parcelable
 * round trips. Server-facing tests run against the stub server, whose seed data supplies the
 * refusals asserted here. After answerAll(status) the tests expect replies of that status.
 */
package com.pelvotra.java_express

import android.app.DownloadManager
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.box.BoxForm
import com.pelvotra.java_express.checkbox.CheckBox
import com.pelvotra.java_express.checkbox.ColBoxHistory
import com.pelvotra.java_express.checkbox.ColBoxHistoryImage
import com.pelvotra.java_express.checkbox.ColBoxHistoryItem
import com.pelvotra.java_express.checkpoint.ColMemberPoint
import com.pelvotra.java_express.checkpoint.ColMemberPointHistory
import com.pelvotra.java_express.loker.ColLokerRental
import com.pelvotra.java_express.loker.Loker
import com.pelvotra.java_express.loker.LokerRentalForm
import com.pelvotra.java_express.member.ColMember
import com.pelvotra.java_express.member.MemberForm
import com.pelvotra.java_express.rentalitem.ColBoxRental
import com.pelvotra.java_express.utils.Utils
import com.pelvotra.java_express.utils.ValidationText
import com.rengwuxian.materialedittext.MaterialEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class RulesTest : AppTest() {

    /**
     * A form marks the field it refuses by selecting that field's view, and these tests read that
     * flag.
     */
    private fun selected(form: android.app.Activity, id: Int) = form.findViewById<View>(id)!!.isSelected

    private fun error(form: android.app.Activity, id: Int) = form.findViewById<MaterialEditText>(id)!!.error?.toString()

    private fun newBoxForm() = openForm(R.id.MnuMainAdminBox, R.id.FabFrgBox, BoxForm::class.java)

    private fun newLokerForm() = openForm(R.id.MnuMainAdminLoker, R.id.FabFrgLoker, LokerRentalForm::class.java)

    private fun newMemberForm() = openForm(R.id.MnuMainAdminMember, R.id.FabFrgMember, MemberForm::class.java)

    /** The edit form of the first row of the list [listId] on the admin tab [tab]. */
    private fun <T : android.app.Activity> editForm(tab: Int, listId: Int, rows: Int, rowId: Int, actionId: Int, type: Class<T>): T {
        val admin = adminHome(tab)
        waitRows(admin.findViewById(listId)!!, rows)
        clickRow(admin.findViewById(listId)!!, 0, rowId)
        // The row opens a detail sheet, found as the latest dialog, and its action view opens the
        // edit form.
        ShadowDialog.getLatestDialog().findViewById<View>(actionId)!!.performClick()
        return next(admin, type)
    }

    /** Sends the forms again to a server that answers with no body, then the locker and member forms to an error status. */
    private fun sendToAPlainServer(box: BoxForm, loker: LokerRentalForm, member: MemberForm) {
        val forms = listOf(Triple(box, R.id.BtnBoxFormAction, R.id.CrtBoxForm),
            Triple(loker, R.id.BtnLokerRentalFormAction, R.id.CrtLokerRentalForm),
            Triple(member, R.id.BtnMemberFormAction, R.id.CrtMemberForm))
        // A 204 reply has no body to read, and each form then shows the resulting
        // NullPointerException text in its red snackbar.
        answerAll(204)
        for ((form, action, root) in forms) {
            click(form, action)
            redSnackbarReads(form.findViewById(root)!!, "java.lang.NullPointerException")
        }
        answerAll(500)
        // drop(1) leaves the box form out of the 500 round, so only the locker and member forms
        // are checked for the status line.
        for ((form, action, root) in forms.drop(1)) {
            click(form, action)
            redSnackbarReads(form.findViewById(root)!!, "HTTP 500 Internal Server Error")
        }
    }

    @Test
    fun boxFormChecksDatesItemAndPhotoInOrderAndSendsNothingUntilThen() {
        val form = newBoxForm()
        val empty = form.getString(R.string.msgempty)
        click(form, R.id.BtnBoxFormAction)
        // The first tap on an empty form stops at the entry date, before any other field is looked
        // at.
        assertTrue(selected(form, R.id.LnrBoxFormDateIn))
        click(form, R.id.LnrBoxFormDateIn)
        pickDate(2026, 11, 1)
        click(form, R.id.BtnBoxFormAction)
        // Once the entry date is set, the same tap moves on to the expiry date, so a field is
        // checked only after every earlier one passes.
        assertFalse(selected(form, R.id.LnrBoxFormDateIn))
        assertTrue(selected(form, R.id.LnrBoxFormDateExpired))
        click(form, R.id.LnrBoxFormDateExpired)
        pickDate(2027, 0, 1)
        click(form, R.id.BtnBoxFormAction)
        // The item number is refused through the field's error text, not the selected flag, and
        // that text is the msgempty string.
        assertEquals(empty, error(form, R.id.EBoxFormNoItem))
        form.findViewById<MaterialEditText>(R.id.EBoxFormNoItem)!!.setText("BX-200")
        click(form, R.id.BtnBoxFormAction)
        assertTrue(selected(form, R.id.ImgBoxForm))
        // mBottomSheetDialog is still null after every refusal; the test takes this as the sign
        // that the form never went on to send.
        assertNull(form.mBottomSheetDialog)
    }

    @Test
    fun lokerFormChecksDateLockerPhotoAndDownPaymentInOrder() {
        val form = newLokerForm()
        click(form, R.id.BtnLokerRentalFormAction)
        assertTrue(selected(form, R.id.LnrLokerRentalFormDateIn))
        click(form, R.id.LnrLokerRentalFormDateIn)
        pickDate(2026, 11, 1)
        click(form, R.id.BtnLokerRentalFormAction)
        assertTrue(selected(form, R.id.LnrLokerRentalFormLoker))
        click(form, R.id.LnrLokerRentalFormLoker)
        pick(form, Loker::class.java, R.id.RcvLoker, 10, 0, R.id.LnrColLoker)
        click(form, R.id.BtnLokerRentalFormAction)
        assertFalse(selected(form, R.id.LnrLokerRentalFormLoker))
        assertTrue(selected(form, R.id.ImgLokerRentalForm))
        click(form, R.id.ImgLokerRentalForm)
        takePhoto(form)
        click(form, R.id.BtnLokerRentalFormAction)
        assertEquals(form.getString(R.string.msgempty), error(form, R.id.ELokerRentalFormDp))
        assertNull(form.mBottomSheetDialog)
    }

    @Test
    fun memberFormChecksNameKtpAndPhotoInOrder() {
        val form = newMemberForm()
        click(form, R.id.BtnMemberFormAction)
        assertEquals(form.getString(R.string.msgempty), error(form, R.id.EMemberFormName))
        form.findViewById<MaterialEditText>(R.id.EMemberFormName)!!.setText("Tono")
        click(form, R.id.BtnMemberFormAction)
        assertEquals(form.getString(R.string.msgempty), error(form, R.id.EMemberFormKtp))
        form.findViewById<MaterialEditText>(R.id.EMemberFormKtp)!!.setText("3578999")
        click(form, R.id.BtnMemberFormAction)
        // With both text fields filled, the member form is refused next for the missing KTP photo.
        assertTrue(selected(form, R.id.ImgMemberFormKtp))
        assertNull(form.mBottomSheetDialog)
    }

    @Test
    fun loginChecksBothFieldsAndShowsAWrongPasswordInRed() {
        val login = launch(Login::class.java)
        click(login, R.id.BtnLogin)
        assertEquals(login.getString(R.string.msgempty), error(login, R.id.MeLoginUserName))
        login.findViewById<MaterialEditText>(R.id.MeLoginUserName)!!.setText("admin")
        click(login, R.id.BtnLogin)
        assertEquals(login.getString(R.string.msgempty), error(login, R.id.MeLoginPassword))
        assertNull(login.mBottomSheetDialog)
        login.findViewById<MaterialEditText>(R.id.MeLoginPassword)!!.setText("salah")
        click(login, R.id.BtnLogin)
        // The red snackbar carries the message the server's login returns when no user has that
        // username and password.
        assertEquals("Username atau password salah", redSnackbar(login.findViewById(R.id.CrtLogin)!!))
        assertFalse(SessionManager(login).isLoggedIn)
        assertNull(startedNext(login))
    }

    @Test
    fun formsShowARefusalAnEmptyReplyAndAnErrorStatusInRed() {
        val box = newBoxForm()
        fillBoxForm(box, "BX-200")
        click(box, R.id.BtnBoxFormAction)
        // Each refusal text is the server's own message: a failed member lookup when a box rental
        // is stored, an open rental on the chosen locker, and a KTP that another member already
        // holds.
        assertEquals("Member tidak ditemukan", redSnackbar(box.findViewById(R.id.CrtBoxForm)!!))

        val loker = newLokerForm()
        fillLokerForm(loker, 9)
        click(loker, R.id.BtnLokerRentalFormAction)
        assertEquals("Loker L-03 sudah disewa", redSnackbar(loker.findViewById(R.id.CrtLokerRentalForm)!!))

        val member = newMemberForm()
        member.findViewById<MaterialEditText>(R.id.EMemberFormName)!!.setText("Budi Kedua")
        member.findViewById<MaterialEditText>(R.id.EMemberFormKtp)!!.setText("3578000000000001")
        click(member, R.id.ImgMemberFormKtp)
        takePhoto(member)
        click(member, R.id.BtnMemberFormAction)
        assertEquals("KTP 3578000000000001 sudah terdaftar", redSnackbar(member.findViewById(R.id.CrtMemberForm)!!))
        // The same three filled forms are then reused for the empty-reply round and the
        // error-status round.
        sendToAPlainServer(box, loker, member)
    }

    @Test
    fun editFormsShowAnEmptyReplyAndAnErrorStatusInRed() {
        // Edit forms of the first row of each list; the locker list has only 3 rows to wait for,
        // and the others a full page of 10.
        sendToAPlainServer(
            editForm(R.id.MnuMainAdminBox, R.id.RcvFrgBox, 10, R.id.LnrColBoxRental, R.id.TvMsgBottomBoxAction, BoxForm::class.java),
            editForm(R.id.MnuMainAdminLoker, R.id.RcvFrgLoker, 3, R.id.LnrColLokerRental, R.id.TvMsgBottomBoxAction, LokerRentalForm::class.java),
            editForm(R.id.MnuMainAdminMember, R.id.RcvFrgMember, 10, R.id.LnrColMember, R.id.TvMsgBottMemberAction, MemberForm::class.java))
    }

    @Test
    fun listsAskForTheNextPageOnScrollAndNoneAfterTheLast() {
        val admin = adminHome(R.id.MnuMainAdminMember)
        val list = admin.findViewById<RecyclerView>(R.id.RcvFrgMember)!!
        waitRows(list, 10)
        list.scrollToPosition(9)
        // The seed holds 12 members: page 1 gives 10, scrolling to row 9 loads page 2 with the
        // last 2, and the server reports last_page as (12 + 9) / 10 = 2.
        waitRows(list, 12)
        list.scrollToPosition(11)
        // Scrolling to the end of the last page must start no request, so the progress bar stays
        // hidden and the count stays at 12.
        idle()
        assertEquals(View.GONE, admin.findViewById<View>(R.id.PbrFrgMember)!!.visibility)
        assertEquals(12, rows(list))
    }

    @Test
    fun lockerGridToastsAFailedPage() {
        logIn()
        // The 500 status is set before the screen opens, so even its first page request fails.
        answerAll(500)
        val loker = launch(Loker::class.java)
        waitUntil("the failure toast") { ShadowToast.getTextOfLatestToast() == "HTTP 500 Internal Server Error" }
        assertEquals(View.GONE, loker.findViewById<View>(R.id.PbrLoker)!!.visibility)
    }

    @Test
    fun sessionIsKeptUntilLogout() {
        val app = RuntimeEnvironment.getApplication()
        // Each check builds a new SessionManager, so the login state must outlive a single
        // instance.
        assertFalse(SessionManager(app).isLoggedIn)
        SessionManager(app).setLogIn(7, "kasir", "Kasir Satu", "token-7")
        val session = SessionManager(app)
        assertTrue(session.isLoggedIn)
        assertEquals("kasir", session.userName)
        assertEquals(7, session.userId)
        assertEquals("token-7", session.apiToken)
        // The arguments of updateMember are positional; the two asserts below read back two of the
        // values passed here.
        session.updateMember(3, "M-3", 1, 0, "", "Budi", "0812", 1, "Jl. Darmo", "", "", 0, 1, "2026-12-01", 2,
            "Surabaya", "budi", "", "", "token-7", 1, 0, "", "", "", "", "", "")
        assertEquals(2, session.memberActived)
        assertEquals(0, session.memberIsActive)
        session.setLogOut()
        assertFalse(SessionManager(app).isLoggedIn)
    }

    @Test
    fun utilsReadTimesDatesAndAmountsAsWritten() {
        // TimeDate turns "yyyy-MM-dd HH:mm:ss" into day, short month name, year, hours and
        // minutes, and drops the seconds.
        assertEquals("18 Dec 2026 12:30", Utils.TimeDate("2026-12-18 12:30:00"))
        // DateOfBirthRequest reads day/month/year and writes year-month-day.
        assertEquals("2026-12-05", Utils.DateOfBirthRequest("05/12/2026"))
        assertEquals("0", Utils.ConverCurdoe(null))
        assertNotNull(Utils.ConvImageToBody("", "Image"))
    }

    @Test
    fun validationTakesDecimalsLargeAmountsAndDescriptionsWithDigits() {
        val login = launch(Login::class.java)
        val check = ValidationText(login)
        val field = MaterialEditText(login)
        field.setText("1.5")
        assertTrue(check.valPriceBuySmaller(field, 1000))
        assertTrue(check.valMinBuySmaller(field, 2))
        // This is 11 digits, above Int's largest value of 2147483647.
        field.setText("99999999999")
        assertFalse(check.valPriceBuySmaller(field, 1000))
        assertFalse(check.valMinBuySmaller(field, 2))
        field.setText("Box 2 kg, biru.")
        // A description with digits, a comma and a full stop gives false from valDescProduct.
        assertFalse(check.valDescProduct(field))
    }

    @Test
    fun downloadStatusesReadAsMessages() {
        val box = launch(CheckBox::class.java)
        val dir = File("Pictures")
        val url = "http://127.0.0.1/files/box1.png"
        // statusMessage maps each DownloadManager status to a fixed text; only the success text
        // uses the folder and the last segment of the url.
        assertEquals("Download has been failed, please try again", box.statusMessage(url, dir, DownloadManager.STATUS_FAILED))
        assertEquals("Paused", box.statusMessage(url, dir, DownloadManager.STATUS_PAUSED))
        assertEquals("Pending", box.statusMessage(url, dir, DownloadManager.STATUS_PENDING))
        assertEquals("Downloading...", box.statusMessage(url, dir, DownloadManager.STATUS_RUNNING))
        assertEquals("Image downloaded successfully in Pictures/box1.png",
            box.statusMessage(url, dir, DownloadManager.STATUS_SUCCESSFUL))
        // 0 is no DownloadManager status and gives the fallback text.
        assertEquals("There's nothing to download", box.statusMessage(url, dir, 0))
    }

    @Test
    fun modelsThatTravelInIntentsSurviveAParcel() {
        for (type in listOf(ColBoxHistoryItem::class.java, ColBoxHistory::class.java, ColBoxHistoryImage::class.java,
                ColMemberPoint::class.java, ColMemberPointHistory::class.java, ColBoxRental.Data::class.java,
                ColLokerRental.Data::class.java, ColMember.Data::class.java)) {
            val model = type.getDeclaredConstructor().newInstance()
            // Only fields with @SerializedName are filled. String, boxed Integer and Double fields
            // get values made from their index, so no two of them match, while fields of other
            // types, primitive int and double included, keep their defaults.
            type.declaredFields.filter { it.isAnnotationPresent(SerializedName::class.java) }.forEachIndexed { i, field ->
                field.isAccessible = true
                when (field.type) {
                    String::class.java -> field.set(model, "${field.name}-$i")
                    Integer::class.java -> field.set(model, i + 1)
                    java.lang.Double::class.java -> field.set(model, i + 0.5)
                }
            }
            val parcel = Parcel.obtain()
            (model as Parcelable).writeToParcel(parcel, 0)
            // Writing leaves the position at the end of the data, so it must go back to 0 before
            // createFromParcel reads.
            parcel.setDataPosition(0)
            // Each model exposes its Creator as the public static field CREATOR, which is read
            // here by reflection.
            val creator = type.getField("CREATOR").get(null) as Parcelable.Creator<*>
            // Comparing the Gson JSON of both objects checks every serialized field at once, and
            // the class name labels a failure.
            assertEquals(type.simpleName, Gson().toJson(model), Gson().toJson(creator.createFromParcel(parcel)))
            parcel.recycle()
        }
    }
}
