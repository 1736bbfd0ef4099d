/*
 * Robolectric tests of the screens reachable without logging in: the first screen, the box
 * tracking screen, the member point screen, downloading a box photo and the search sheet's error
 * cases. The search helper opens a row's bottom sheet, types a number and sends it, and the stub
 * server's lookup answer then starts the next screen asynchronously. The download test also drives
 * the shadow DownloadManager's statuses and the storage permission dialog.
 */
package com.pelvotra.java_express

import android.Manifest
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvotra.java_express.checkbox.CheckBox
import com.pelvotra.java_express.checkpoint.CheckPoint
import com.rengwuxian.materialedittext.MaterialEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class GuestJobsTest : AppTest() {

    /** Types [number] into the bottom sheet of the row [rowId] and sends it. */
    private fun search(main: MainActivity, rowId: Int, number: String) {
        click(main, rowId)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<MaterialEditText>(R.id.EMsgBottSearchTittle)!!.setText(number)
        sheet.findViewById<View>(R.id.TvMsgBottSearchAction)!!.performClick()
    }

    private fun openBox(code: String): CheckBox {
        val main = launch(MainActivity::class.java)
        search(main, R.id.LnrCheckBoxMainActivity, code)
        // Any started activity ends the wait, and next then checks that it is CheckBox.
        waitUntil("the box screen") { startedNext(main) != null }
        return next(main, CheckBox::class.java)
    }

    @Test
    fun firstScreenHasItsTwoRowsAndTheLoginIcon() {
        val main = launch(MainActivity::class.java)
        assertNotNull(main.findViewById<LinearLayout>(R.id.LnrCheckBoxMainActivity))
        assertNotNull(main.findViewById<LinearLayout>(R.id.LnrCheckPointMainActivity))
        assertNotNull(main.findViewById<ImageView>(R.id.ImgMainActivityLogin))
    }

    @Test
    fun checkBoxShowsTheBoxTrackingAndPhotos() {
        // JX-1001 is a seeded box with 3 tracking steps and 2 photos.
        val box = openBox("JX-1001")
        assertEquals("Check Box", text(box, R.id.TvActionBarNormal))
        assertEquals("JX-1001", text(box, R.id.TvCheckBoxCode))
        assertEquals("B-2026-11", text(box, R.id.TvCheckBoxBatch))
        assertEquals("Siti Aminah-Jl. Pemuda 5, Semarang", text(box, R.id.TvCheckBoxSender))
        val tracking = box.findViewById<RecyclerView>(R.id.RcvCheckBox)!!
        assertEquals(3, rows(tracking))
        // The last step, at index 2, is the receipt by the sender.
        assertEquals("Box diterima oleh Siti Aminah", rowText(tracking, 2, R.id.TvColCheckBoxItemSub))
        assertEquals(2, rows(box.findViewById(R.id.RcvCheckBoxImage)!!))
    }

    @Test
    fun checkPointShowsTheMembersPointsAndHistory() {
        val main = launch(MainActivity::class.java)
        // Members are looked up by KTP number.
        search(main, R.id.LnrCheckPointMainActivity, "3578000000000001")
        waitUntil("the point screen") { startedNext(main) != null }
        val point = next(main, CheckPoint::class.java)
        // The header total reads Point while each history row reads Poin.
        assertEquals("25 Point", text(point, R.id.TvCheckPointPoint))
        assertEquals("Budi Santoso", text(point, R.id.TvCheckPointName))
        assertEquals("Jl. Raya Darmo 1, Surabaya", text(point, R.id.TvCheckPointAdd))
        val history = point.findViewById<RecyclerView>(R.id.RcvCheckPoint)!!
        assertEquals(2, rows(history))
        assertEquals("10 Poin", rowText(history, 0, R.id.TvColCheckPoint))
    }

    @Test
    fun tappingABoxPhotoDownloadsItAndToastsEachStatus() {
        val box = openBox("JX-1001")
        clickRow(box.findViewById(R.id.RcvCheckBoxImage)!!, 0, R.id.ImgColCheckBoxImage)
        val downloads = shadowOf(box.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // The shadow's request ids are not known in advance, so the first of 0 and 1 that holds a
        // request is used.
        val id = (0L..1L).first { downloads.getRequest(it) != null }
        val request = shadowOf(downloads.getRequest(id))
        assertEquals(fileUrl("box1.png"), request.uri.toString())
        // The activity keeps the tapped photo's URL in imageUrl as well as sending it to the
        // download.
        assertEquals(fileUrl("box1.png"), box.imageUrl)
        // The activity polls the download's status, so each status set here is waited on until its
        // toast appears.
        request.status = DownloadManager.STATUS_RUNNING
        waitUntil("the running toast") { ShadowToast.getTextOfLatestToast() == "Downloading..." }
        request.status = DownloadManager.STATUS_SUCCESSFUL
        waitUntil("the done toast") {
            ShadowToast.getTextOfLatestToast() == "Image downloaded successfully in Pictures/box1.png"
        }

        // Where the storage permission was refused before, accepting the explanation asks for it again
        shadowOf(box.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        box.askPermissions()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(box.isFinishing)
        val asked = shadowOf(box).lastRequestedPermission
        // Granting the permission restarts the download, which raises the request count from 1 to
        // 2.
        box.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(2, downloads.requestCount)

        // A download removed from its notification ends the polling without a crash
        val crashes = ArrayList<Throwable>()
        // The polling runs off the main thread, so a crash there would reach the default handler;
        // collecting into a list turns it into a test failure.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // Removes the newest request, as dismissing its notification would, and the 500 ms sleep
        // gives the poller time to notice.
        box.getSystemService(DownloadManager::class.java)!!.remove((0L..2L).last { downloads.getRequest(it) != null })
        Thread.sleep(500)
        // The original handler is restored before the assertion, so a failure does not leave later
        // tests with the collecting handler.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun searchSheetRefusesAnEmptyFieldAndShowsAnUnknownNumberInRed() {
        val main = launch(MainActivity::class.java)
        search(main, R.id.LnrCheckBoxMainActivity, "")
        val sheet = ShadowDialog.getLatestDialog()
        // An empty field gets the msgempty error, and the progress bar stays hidden because
        // nothing is sent.
        assertEquals(main.getString(R.string.msgempty), sheet.findViewById<MaterialEditText>(R.id.EMsgBottSearchTittle)!!.error.toString())
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.PbrMsgBottSearch)!!.visibility)

        sheet.findViewById<MaterialEditText>(R.id.EMsgBottSearchTittle)!!.setText("JX-404")
        sheet.findViewById<View>(R.id.TvMsgBottSearchAction)!!.performClick()
        // An unknown box number shows a red snackbar on the CrtMainActivity coordinator and starts
        // no screen.
        assertEquals("Box JX-404 tidak ditemukan", redSnackbar(main.findViewById(R.id.CrtMainActivity)!!))
        assertNull(startedNext(main))

        search(main, R.id.LnrCheckPointMainActivity, "123")
        // The point row's search has its own message, so the test waits for the snackbar text to
        // change to it.
        waitUntil("the second snackbar") {
            main.findViewById<android.widget.TextView>(R.id.snackbar_text)?.text == "Member dengan KTP 123 tidak ditemukan"
        }
        assertNull(startedNext(main))
    }
}
