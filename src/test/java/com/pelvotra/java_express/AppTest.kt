package com.pelvotra.java_express

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvotra.eazytrader.utils.SessionManager
import com.pelvotra.java_express.connection.JavaExpressConnection
import com.pelvotra.java_express.loker.Loker
import com.pelvotra.java_express.member.SearchMember
import com.rengwuxian.materialedittext.MaterialEditText
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.JavaExpressServer
import java.io.File
import java.net.InetSocketAddress

/** Runs each test against a fresh stub server started in-process, with the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private lateinit var server: JavaExpressServer

    @Before
    fun startServer() {
        server = JavaExpressServer(File(System.getProperty("basedir"), "stubs/server/seed.json"), 0)
        JavaExpressConnection.baseUrl = "http://127.0.0.1:${server.port()}/api/"
    }

    private var plain: HttpServer? = null

    @After
    fun stopServer() {
        server.stop()
        plain?.stop(0)
    }

    /** Points the app at a plain server that answers every request with [status] and no body. */
    fun answerAll(status: Int) {
        plain?.stop(0)
        plain = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(status, -1); it.close() }
            start()
        }
        JavaExpressConnection.baseUrl = "http://127.0.0.1:${plain!!.address.port}/api/"
    }

    fun fileUrl(name: String) = "http://127.0.0.1:${server.port()}/files/$name"

    /** Stores a staff session as Login does, with a token the stub server gave. */
    fun logIn() {
        val user = JavaExpressConnection.GolekConn().loginMember("", "admin", "admin123").blockingGet().users!!
        SessionManager(RuntimeEnvironment.getApplication()).setLogIn(user.id!!, user.userName!!, user.name!!, user.apiToken!!)
    }

    /** The admin home of a logged-in user, on the tab [tab]. */
    fun adminHome(tab: Int = R.id.MnuMainAdminBox): MainActivityAdmin {
        if (!SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn) logIn()
        return launch(MainActivityAdmin::class.java).also { showTab(it, tab) }
    }

    /** The form that the add button [fab] of the admin tab [tab] opens. */
    fun <T : Activity> openForm(tab: Int, fab: Int, type: Class<T>): T {
        val admin = adminHome(tab)
        click(admin, fab)
        return next(admin, type)
    }

    /** Fills the box form's dates, item number and photo. */
    fun fillBoxForm(form: Activity, noItem: String) {
        click(form, R.id.LnrBoxFormDateIn)
        pickDate(2026, 11, 20)
        click(form, R.id.LnrBoxFormDateExpired)
        pickDate(2027, 0, 20)
        form.findViewById<MaterialEditText>(R.id.EBoxFormNoItem)!!.setText(noItem)
        click(form, R.id.ImgBoxForm)
        takePhoto(form)
    }

    /** Fills the locker form's member (the newest), the locker at [position], the date, down payment and photo. */
    fun fillLokerForm(form: Activity, position: Int) {
        click(form, R.id.LnrLokerRentalFormMember)
        pick(form, SearchMember::class.java, R.id.RcvSearchMember, 10, 0, R.id.LnrColMember)
        click(form, R.id.LnrLokerRentalFormLoker)
        pick(form, Loker::class.java, R.id.RcvLoker, 10, position, R.id.LnrColLoker)
        click(form, R.id.LnrLokerRentalFormDateIn)
        pickDate(2026, 11, 24)
        form.findViewById<MaterialEditText>(R.id.ELokerRentalFormDp)!!.setText("200000")
        click(form, R.id.ImgLokerRentalForm)
        takePhoto(form)
    }

    /** Sends [form] with its button [action] and returns the admin home it goes back to, on [tab]. */
    fun saved(form: Activity, action: Int, tab: Int): MainActivityAdmin {
        click(form, action)
        waitUntil("the admin home") { startedNext(form) == MainActivityAdmin::class.java.name }
        return next(form, MainActivityAdmin::class.java).also { showTab(it, tab) }
    }

    fun showTab(admin: MainActivityAdmin, tab: Int) {
        admin.findViewById<BottomNavigationView>(R.id.BnvMainAdmin)!!.selectedItemId = tab
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Lets the main looper run until the condition holds: replies arrive on other threads. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Starts the activity that [from] asked for, as the system would, and checks its class. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started from $from")
        assertEquals(type.name, intent.component!!.className)
        return launch(type, intent)
    }

    fun startedNext(from: Activity): String? = shadowOf(from).peekNextStartedActivity()?.component?.className

    /** Runs the activity that [from] started for a result, lets [use] finish it, and hands the result back. */
    fun <T : Activity> forResult(from: Activity, type: Class<T>, use: (T) -> Unit) {
        val started = shadowOf(from).nextStartedActivityForResult ?: error("nothing started for a result")
        assertEquals(type.name, started.intent.component!!.className)
        val picker = launch(type, started.intent)
        use(picker)
        waitUntil("${type.simpleName} to finish") { picker.isFinishing }
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    /** Picks the row at [position] of the list [listId] in the picker that [from] opened. */
    fun <T : Activity> pick(from: Activity, type: Class<T>, listId: Int, rows: Int, position: Int, rowId: Int) =
        forResult(from, type) {
            waitRows(it.findViewById(listId)!!, rows)
            clickRow(it.findViewById(listId)!!, position, rowId)
        }

    /** Answers the camera request of [from] with a photo, as the camera app does. */
    fun takePhoto(from: Activity) {
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        idle()
    }

    /** Picks a day in the date dialog that is showing, as a user does. */
    fun pickDate(year: Int, month: Int, day: Int) {
        idle()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun click(root: Activity, id: Int) {
        root.findViewById<View>(id)!!.performClick()
        idle()
    }

    fun rows(list: RecyclerView) = list.adapter!!.itemCount

    fun waitRows(list: RecyclerView, count: Int) = waitUntil("$count rows") { rows(list) == count }

    /** Clicks a view of the row at [position], once the list has laid it out. */
    fun clickRow(list: RecyclerView, position: Int, id: Int) {
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)!!.performClick()
        idle()
    }

    fun rowText(list: RecyclerView, position: Int, id: Int): String {
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id)!!.text.toString()
    }

    fun text(root: Activity, id: Int): String = root.findViewById<TextView>(id)!!.text.toString()

    /** Waits until the snackbar under [root] reads [expected], and checks that it is red. */
    fun redSnackbarReads(root: View, expected: String) {
        waitUntil("a snackbar reading $expected") { root.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() == expected }
        assertEquals(android.graphics.Color.RED, root.findViewById<TextView>(R.id.snackbar_text)!!.currentTextColor)
    }

    /** The red snackbar's text under [root], once it shows. */
    fun redSnackbar(root: View): String {
        waitUntil("a snackbar") { root.findViewById<TextView>(R.id.snackbar_text) != null }
        val text = root.findViewById<TextView>(R.id.snackbar_text)!!
        assertTrue(text.currentTextColor == android.graphics.Color.RED)
        return text.text.toString()
    }
}
