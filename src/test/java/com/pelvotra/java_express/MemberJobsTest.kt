/*
 * Drives the admin member screens against the stub server: the member list and its search, the
 * detail sheet a row opens, the new and edit forms, and the member picker reached from the box
 * form. Each test opens the admin home on a tab and waits for the first page of 10 rows. It then
 * acts through views by id, so the rows and texts asserted come from the server's seed data and
 * from what earlier steps of the same test saved.
 */
package com.pelvotra.java_express

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvotra.java_express.box.BoxForm
import com.pelvotra.java_express.member.MemberForm
import com.pelvotra.java_express.member.SearchMember
import com.rengwuxian.materialedittext.MaterialEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MemberJobsTest : AppTest() {

    private fun members(admin: Activity) = admin.findViewById<RecyclerView>(R.id.RcvFrgMember)!!

    /**
     * Fills the two fields the server's storeMember requires, then takes a photo so the request
     * carries the Attachment part that a new member must have; without it the server answers that
     * Attachment may not be empty.
     */
    private fun fillAndSave(form: MemberForm, name: String, ktp: String) {
        form.findViewById<MaterialEditText>(R.id.EMemberFormName)!!.setText(name)
        form.findViewById<MaterialEditText>(R.id.EMemberFormKtp)!!.setText(ktp)
        click(form, R.id.ImgMemberFormKtp)
        takePhoto(form)
        click(form, R.id.BtnMemberFormAction)
    }

    @Test
    fun membersListSearchesOpensARowAndTheNewMemberForm() {
        val admin = adminHome(R.id.MnuMainAdminMember)
        val list = members(admin)
        waitRows(list, 10)
        // The server sends rows newest first by Id, so row 0 is the seeded member with the highest
        // Id.
        assertEquals("Lina Marlina", rowText(list, 0, R.id.TvColMemberName))
        // The server lowercases the term and looks for it inside Name or KTP, so "siti" leaves one
        // row.
        admin.findViewById<EditText>(R.id.EFrgMemberSearch)!!.setText("siti")
        waitRows(list, 1)
        clickRow(list, 0, R.id.LnrColMember)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Siti Aminah", sheet.findViewById<TextView>(R.id.TvMsgBottMemberName)!!.text.toString())
        assertEquals("3578000000000002", sheet.findViewById<TextView>(R.id.TvMsgBottMemberKtp)!!.text.toString())
        assertEquals("081234560002", sheet.findViewById<TextView>(R.id.TvMsgBottMemberPhone)!!.text.toString())
        sheet.dismiss()
        admin.findViewById<EditText>(R.id.EFrgMemberSearch)!!.setText("")
        waitRows(list, 10)
        click(admin, R.id.FabFrgMember)
        // The form learns it is a new record from the TypeRequest extra 1; a 0 here would mean the
        // extra was absent, since that is the default passed to getIntExtra.
        assertEquals(1, next(admin, MemberForm::class.java).intent.getIntExtra("TypeRequest", 0))
    }

    @Test
    fun newMemberIsStoredAndFoundInTheList() {
        val admin = adminHome(R.id.MnuMainAdminMember)
        waitRows(members(admin), 10)
        click(admin, R.id.FabFrgMember)
        val form = next(admin, MemberForm::class.java)
        fillAndSave(form, "Tono Sugiarto", "3578999")
        // Saving goes through the server first, so the test polls until the form finishes before
        // it reads the result code.
        waitUntil("the form to close") { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        admin.findViewById<EditText>(R.id.EFrgMemberSearch)!!.setText("tono s")
        waitRows(members(admin), 1)
        assertEquals("3578999", rowText(members(admin), 0, R.id.TvColMemberKtp))
    }

    @Test
    fun editedMemberKeepsItsPhotoWhenNoNewOneIsTaken() {
        val admin = adminHome(R.id.MnuMainAdminMember)
        waitRows(members(admin), 10)
        clickRow(members(admin), 0, R.id.LnrColMember)
        // The edit takes no new photo, so the server accepts it only if the form sends the stored
        // file name back as AttachmentOld; otherwise it refuses with a message naming an unknown
        // old photo.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.TvMsgBottMemberAction)!!.performClick()
        val form = next(admin, MemberForm::class.java)
        form.findViewById<MaterialEditText>(R.id.EMemberFormName)!!.setText("Lina M")
        val home = saved(form, R.id.BtnMemberFormAction, R.id.MnuMainAdminMember)
        waitRows(members(home), 10)
        assertEquals("Lina M", rowText(members(home), 0, R.id.TvColMemberName))
    }

    @Test
    fun memberPickerSearchesAddsAMemberAndReturnsTheTappedOne() {
        val boxForm = openForm(R.id.MnuMainAdminBox, R.id.FabFrgBox, BoxForm::class.java)
        click(boxForm, R.id.LnrBoxFormMember)
        forResult(boxForm, SearchMember::class.java) { picker ->
            val list = picker.findViewById<RecyclerView>(R.id.RcvSearchMember)!!
            waitRows(list, 10)
            picker.findViewById<EditText>(R.id.ESearchMemberBack)!!.setText("agus")
            waitRows(list, 1)
            click(picker, R.id.FabSearchMember)
            forResult(picker, MemberForm::class.java) { fillAndSave(it, "Agus Baru", "3578777") }
            // After the save the filtered list reloads to 2 rows, and the new member has the
            // highest Id, so it is row 0.
            waitRows(list, 2)
            clickRow(list, 0, R.id.LnrColMember)
        }
        assertEquals("Agus Baru", text(boxForm, R.id.TvBoxFormMember))
        assertEquals("Agus Baru", boxForm.findViewById<MaterialEditText>(R.id.EBoxFormNameCustomer)!!.text.toString())
    }
}
