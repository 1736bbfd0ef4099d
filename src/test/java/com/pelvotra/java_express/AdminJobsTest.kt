/*
 * Robolectric tests of the staff side: logging in, switching the admin tabs, logging out from the
 * setting tab, and the rental item screen. Each test runs against a freshly seeded stub server
 * through the AppTest helpers. Activities are started by hand: next takes the intent an activity
 * asked for and launches it. waitUntil is used wherever a reply arrives on another thread.
 */
package com.pelvotra.java_express

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.box.FrgBox
import com.pelvotra.java_express.loker.FrgLoker
import com.pelvotra.java_express.member.FrgMember
import com.pelvotra.java_express.member.SearchMember
import com.pelvotra.java_express.rentalitem.RentalItem
import com.pelvotra.java_express.rentalitem.RentalItemForm
import com.pelvotra.java_express.setting.FrgSetting
import com.rengwuxian.materialedittext.MaterialEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class AdminJobsTest : AppTest() {

    /**
     * The fragment now in the admin container; the !! fails the test if none is attached.
     */
    private fun shown(admin: MainActivityAdmin): Fragment = admin.supportFragmentManager.findFragmentById(R.id.FrmMainAdmin)!!

    @Test
    fun staffLogInAndLandOnTheAdminHome() {
        val main = launch(MainActivity::class.java)
        click(main, R.id.ImgMainActivityLogin)
        val login = next(main, Login::class.java)
        login.findViewById<MaterialEditText>(R.id.MeLoginUserName)!!.setText("admin")
        login.findViewById<MaterialEditText>(R.id.MeLoginPassword)!!.setText("admin123")
        click(login, R.id.BtnLogin)
        // Polls with a peek that does not consume the started intent, so next can still launch it
        // afterwards.
        waitUntil("the admin home") { startedNext(login) == MainActivityAdmin::class.java.name }
        val session = SessionManager(login)
        assertTrue(session.isLoggedIn)
        assertEquals("admin", session.userName)
        // The seed's admin account has id 1, which login must copy into the session.
        assertEquals(1, session.userId)
        assertTrue(shown(next(login, MainActivityAdmin::class.java)) is FrgBox)

        // With the session already stored, the login icon is expected to lead straight to the
        // admin home instead of the login screen.
        click(main, R.id.ImgMainActivityLogin)
        assertEquals(MainActivityAdmin::class.java.name, startedNext(main))
    }

    @Test
    fun adminHomeShowsBoxLokerMemberAndSetting() {
        val admin = adminHome()
        assertTrue(shown(admin) is FrgBox)
        // Box is checked first because it is the default tab, and then each other menu id is
        // paired with the fragment class it must show.
        for ((tab, type) in listOf(R.id.MnuMainAdminLoker to FrgLoker::class.java,
                R.id.MnuMainAdminMember to FrgMember::class.java, R.id.MnuMainAdminSetting to FrgSetting::class.java)) {
            showTab(admin, tab)
            assertEquals(type, shown(admin).javaClass)
            // isShown also requires the view to be attached and visible, not just created.
            assertTrue(shown(admin).view!!.isShown)
        }
    }

    @Test
    fun settingShowsTheUserAndLogsOut() {
        val admin = adminHome(R.id.MnuMainAdminSetting)
        assertEquals("admin", text(admin, R.id.TvFrgSettingName))
        click(admin, R.id.TvFrgSettingLogout)
        // Confirms the logout question shown as an alert dialog, and idle then runs the posted
        // work before the session is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(SessionManager(admin).isLoggedIn)
        assertTrue(admin.isFinishing)
    }

    @Test
    fun rentalItemScreenListsBoxRentalsAndItsFormPicksAMember() {
        // Stores the session directly, so the rental item screen can load without going through
        // the login screen.
        logIn()
        val screen = launch(RentalItem::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.RcvRentalItem)!!
        // The first page holds 10 rows, newest first, so BX-012 leads.
        waitRows(list, 10)
        assertEquals("BX-012", rowText(list, 0, R.id.TvColBoxRentalBox))
        click(screen, R.id.FabRentalItem)
        val form = next(screen, RentalItemForm::class.java)
        click(form, R.id.LnrRentalItemFormMember)
        next(form, SearchMember::class.java)
    }
}
