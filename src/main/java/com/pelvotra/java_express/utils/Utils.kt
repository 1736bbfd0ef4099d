/*
 * Static helpers for the app, called through the companion object without an instance. They
 * reformat date strings through a set of shared SimpleDateFormat parsers, format numbers in the
 * Indonesian locale, split and join comma lists, check identifiers by regex, and write bitmaps,
 * logs and database copies to device storage. Most date converters catch ParseException and return
 * a fallback string instead of throwing, so callers get "", " ", a message or the input back on a
 * mismatch. The image helpers chain together: writeImage shrinks through getResizedBitmap before
 * compressing, and the saved path can go to ConvImageToBody for a multipart upload.
 */
package com.pelvotra.java_express.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.Html
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.pelvotra.java_express.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.nio.channels.FileChannel
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException

/**
 * The suppressions cover deprecated platform calls used below, such as activeNetworkInfo, the old
 * StaticLayout constructor and getExternalStorageDirectory. Only the keyboard and channel helpers
 * need an instance.
 */
@Suppress("DEPRECATION", "NAME_SHADOWING", "CAST_NEVER_SUCCEEDS", "UNUSED_EXPRESSION")
class Utils {
    private var hot_number = 0
    private var ui_hot: TextView? = null

    /**
     * Copies the whole source channel from position 0 into the destination. The nested finally
     * closes the destination channel even if closing the source throws. Closing each channel also
     * closes the stream it came from, so the caller must not reuse either stream.
     */
    @Throws(IOException::class)
    private fun copyFile(fromFile: FileInputStream, toFile: FileOutputStream) {
        var fromChannel: FileChannel? = null
        var toChannel: FileChannel? = null
        try {
            fromChannel = fromFile.channel
            toChannel = toFile.channel
            fromChannel!!.transferTo(0, fromChannel.size(), toChannel)
        } finally {
            try {
                fromChannel?.close()
            } finally {
                toChannel?.close()
            }
        }
    }

    /**
     * The view's window token picks the window whose keyboard is hidden, so the view has to be
     * attached to a window for this to act.
     */
    protected fun hideKeyboard(v: View) {
        val imm = v.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * The view is used only for its context. toggleSoftInput flips the current state, so calling
     * this while the keyboard is already up hides it.
     */
    protected fun showKeyboard(v: View) {
        val imm = v.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    companion object {
        /**
         * Log tag used only by createCacheDir.
         */
        private val TAG = "Utils"

        //nak gawe path e
        var Directory = "Java-Express/Image"
        /**
         * Parser behind TimeDate and TimeDateDay, shared by every call. Like every
         * SimpleDateFormat it is lenient by default, so out-of-range fields such as month 13 roll
         * into the next year instead of failing.
         */
        @SuppressLint("SimpleDateFormat")
        private val srcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        /**
         * Input pattern used only by Date().
         */
        @SuppressLint("SimpleDateFormat")
        private val srcDate = SimpleDateFormat("yyyy-MM-dd")

        /**
         * Day-first, dash-separated pattern used by the five converters that take date-and-time
         * strings. parse(String) stops once the pattern is matched, so an input that also carries
         * seconds still parses and the seconds are dropped.
         */
        @SuppressLint("SimpleDateFormat")
        private val srcdateDateFlight = SimpleDateFormat("dd-MM-yyyy HH:mm")

        /**
         * Slash-separated day/month/year pattern shared by DateNameMonth, DateDDName,
         * DateFindFlight, DateOfBirthRequest and the three private number extractors. Tomorrow and
         * today from getDatePlustOneDay and getDateTimeOri use the same layout.
         */
        @SuppressLint("SimpleDateFormat")
        private val srcDateMonthYear = SimpleDateFormat("dd/MM/yyyy")

        /**
         * Year-first slash pattern used only by DateyyyyMMddtoddMMyyyy.
         */
        @SuppressLint("SimpleDateFormat")
        private val srcDateyyyyMMdd = SimpleDateFormat("yyyy/MM/dd")
        /**
         * Reservation pattern, parsed by both DateReservation and TimeReservation.
         */
        @SuppressLint("SimpleDateFormat")
        private val srcDateyyyyMMddHHmmSS = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        /**
         * Overwritten by every TypeFace or TypeFacee call, so it holds only the last typeface
         * loaded and is not a cache.
         */
        private var fontsStyle: Typeface? = null
        /** Sharedpreference Constant */
        val C_PREFERENCE_MAGICAL_CAMERA = "MCPreference"
        // global topic to receive app wide push notifications
        val TOPIC_GLOBAL = "global"

        // broadcast receiver intent filters
        val REGISTRATION_COMPLETE = "registrationComplete"
        val PUSH_NOTIFICATION = "pushNotification"

        // id to handle the notification in the notification tray
        val NOTIFICATION_ID = 100
        val NOTIFICATION_ID_BIG_IMAGE = 101

        /**
         * These continue the integer sequence after the two notification ids, so none of the seven
         * values equals 100 or 101.
         */
        val IMAGE_GALLERY = 102
        val CATEGORY_LIST = 103
        val PRODUCT_PRICE = 104
        val PRODUCT_DESCRIPTION = 105
        val PRODUCT_STATUS_STOCK = 106
        val PRODUCT_WEIGHT_DELIVER = 107
        val PRODUCT_VARIANT = 108

        val SHARED_PREF = "ah_firebase"
        /**
         * On the JVM, \w already covers ASCII letters, digits and underscore, so this accepts one
         * or more of those and nothing else. The input comes back unchanged so the call can be
         * used inline. An empty string, spaces or a hyphen throw.
         */
        @Throws(IllegalArgumentException::class)
        fun validateShortcutOrId(shortcut: String): String {
            if (!shortcut.matches("^[\\d\\w_]+$".toRegex()))
                throw IllegalArgumentException("Not correct schortcut or _ID: $shortcut")
            return shortcut
        }
        /**
         * Accepts one or more ASCII digits only: "007" passes, while "-1" and "" throw.
         */
        @Throws(IllegalArgumentException::class)
        fun validateId(id: String): String {
            if (!id.matches("^\\d+$".toRegex()))
                throw IllegalArgumentException("Not correct _ID: $id")
            return id
        }
        /**
         * Accepts the same character set as validateShortcutOrId, because \w includes digits.
         */
        @Throws(IllegalArgumentException::class)
        fun validateActionName(action: String): String {
            if (!action.matches("^[\\w_]+$".toRegex()))
                throw IllegalArgumentException("Not correct action name: $action")
            return action
        }

        /**
         * The trim drops every character at or below the space code, control characters included.
         * So null, "" and "  \t" all give false.
         */
        fun notNullNotFill(validate: String?): Boolean {
            return validate != null && validate.trim { it <= ' ' } != ""
        }
        /**
         * Returns everything after the first 17 characters. A shorter input throws
         * StringIndexOutOfBoundsException.
         */
        fun authorIdFromProfileUrl(uploaderProfileUrl: String): String {
            return uploaderProfileUrl.substring(17)
        }
        /**
         * Keeps howMuch-3 characters and appends "...", so the result is exactly howMuch long. For
         * example, "abcdefghij" with 8 gives "abcde...". A value no longer than howMuch comes back
         * untouched. A howMuch below 3 with a longer value throws, because the end index goes
         * negative.
         */
        fun crop(value: String, howMuch: Int): String {
            if (value.length > howMuch) {
                return value.substring(0, howMuch - 3) + "..."
            }
            return value
        }
        /**
         * The count is passed twice: once to pick the plural form and once as the format argument,
         * so the resource text can embed the number with %d.
         */
        fun quantity(context: Context, resId: Int, quantity: Int): String {
            return context.resources.getQuantityString(resId, quantity, quantity)
        }
        /**
         * Treats duration as seconds and never carries minutes into hours. For example, 125 gives
         * secs 5 and mins 2, so "2:05"; 3700 gives "61:40". Seconds below 10 get a leading zero.
         */
        fun adaptDuration(duration: Long): String {
            val secs = duration % 60
            val mins = (duration - secs) / 60
            return mins.toString() + ":" + (if (secs < 10) "0$secs" else "" + secs)
        }

        /**
         * Month names come from the default locale. "kk" counts hours 1 to 24, so a midnight time
         * comes out as 24:mm. A mismatch returns a single space.
         */
        fun TimeDate(date: String): String? {
            return try {
                DateFormat.format("dd MMM yyyy kk:mm", srcFormat.parse(date)).toString()
            } catch (e: ParseException) {
                " "
            }
        }

        /**
         * Same as TimeDate with the full weekday name prepended and no space after the comma.
         */
        fun TimeDateDay(date: String): String? {
            return try {
                DateFormat.format("EEEE,dd MMM yyyy kk:mm", srcFormat.parse(date)).toString()
            } catch (e: ParseException) {
                " "
            }
        }
        /**
         * Renders a year-month-day string as day, short month and year. It returns a single space
         * on a mismatch, as TimeDate does.
         */
        fun Date(date: String): String? {
            return try {
                DateFormat.format("dd MMM yyyy", srcDate.parse(date)).toString()
            } catch (e: ParseException) {
                " "
            }
        }

        /**
         * Reads a year-first, slash-separated date and writes it day-first with a short month
         * name.
         */
        fun DateyyyyMMddtoddMMyyyy(date: String): String? {
            return try {
                DateFormat.format("dd MMM yyyy", srcDateyyyyMMdd.parse(date)).toString()
            } catch (e: ParseException) {
                " "
            }
        }

        /**
         * Reads a slash-separated day/month/year date into day, short month name and year.
         */
        fun DateNameMonth(date: String): String? {
            return try {
                DateFormat.format("dd MMM yyyy", srcDateMonthYear.parse(date)).toString()
            } catch (e: ParseException) {
                " "
            }
        }

        /**
         * Returns only the full weekday name. Unlike the converters above, it gives "" rather than
         * " " on a mismatch, so callers that test the result have to expect both.
         */
        fun DateDDName(date: String): String? {
            return try {
                DateFormat.format("EEEE", srcDateMonthYear.parse(date)).toString()
            } catch (e: ParseException) {
                ""
            }
        }

        /**
         * Weekday name from a dash-separated day-first date-and-time string.
         */
        fun DateddMMyyhhssToDD(date: String): String? {
            return try {
                DateFormat.format("EEEE", srcdateDateFlight.parse(date)).toString()
            } catch (e: ParseException) {
                ""
            }
        }

        /**
         * Turns day/month/year into year-month-day. The parsing and output are the same as
         * DateOfBirthRequest.
         */
        fun DateFindFlight(date: String): String? {
            return try {
                DateFormat.format("yyyy-MM-dd", srcDateMonthYear.parse(date)).toString()
            } catch (e: ParseException) {
                ""
            }
        }
        /**
         * Only the time part is re-rendered, with kk, so an hour of 00 shows as 24.
         */
        fun DateTimeToTime(date: String): String? {
            return try {
                DateFormat.format("kk:mm", srcdateDateFlight.parse(date)).toString()
            } catch (e: ParseException) {
                ""
            }
        }
        /**
         * Parses with the full date-and-time pattern, so a bare time string without the date fails
         * here and produces the message text.
         */
        fun TimehhmmssTohhmm(date: String): String? {
            return try {
                DateFormat.format("kk:mm", srcdateDateFlight.parse(date)).toString()
            } catch (e: ParseException) {
                "Not Format Data"
            }
        }
        /**
         * Keeps only the date part of a dash-separated date-and-time string and renders it with a
         * short month name.
         */
        fun DateTimeToDate(date: String): String? {
            return try {
                DateFormat.format("dd MMM yyyy", srcdateDateFlight.parse(date)).toString()
            } catch (e: ParseException) {
                ""
            }
        }

        /**
         * Same parse as DateTimeToDate, but keeps hours and minutes in the output.
         */
        fun Dateddmmyyhhss(date: String): String? {
            return try {
                DateFormat.format("dd MMM yyyy kk:mm", srcdateDateFlight.parse(date)).toString()
            } catch (e: ParseException) {
                ""
            }
        }

        /**
         * This is the only converter here with a non-null return type. On a mismatch it hands the
         * original string back, so the caller still has something to display.
         */
        fun DateReservation(date: String): String {
            return try {
                DateFormat.format("dd MMM yyyy", srcDateyyyyMMddHHmmSS.parse(date)).toString()
            } catch (e: ParseException) {
                date
            }
        }

        /**
         * Time part of a reservation string; gives "" on a mismatch.
         */
        fun TimeReservation(date: String): String? {
            return try {
                DateFormat.format("kk:mm", srcDateyyyyMMddHHmmSS.parse(date)).toString()
            } catch (e: ParseException) {
                ""
            }
        }
        /**
         * Same conversion as DateFindFlight, day/month/year into year-month-day.
         */
        fun DateOfBirthRequest(date: String): String? {
            return try {
                DateFormat.format("yyyy-MM-dd", srcDateMonthYear.parse(date)).toString()
            } catch (e: ParseException) {
                ""
            }
        }
        /**
         * For example, "a, ,b," splits into ["a"," ","b",""]. dropLastWhile removes the trailing
         * "", and trimming drops the blank piece, giving ["a","b"]. An empty source gives an empty
         * array.
         */
        fun extractTags(source: String): Array<String> {
            val result = LinkedList<String>()

            val tmp = source.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (aTmp in tmp) {
                val t = aTmp.trim { it <= ' ' }

                if (t.trim { it <= ' ' }.length > 0) {
                    result.add(t)
                }
            }

            return result.toTypedArray()
        }

        /**
         * Joins with the delimiter placed only between items. For example, ["a","b","c"] through
         * the public overload gives "a / b / c". An empty array returns noneText, and a single
         * item is returned as is.
         */
        private fun adaptTags(tags: Array<String>, noneText: String, delimiter: String): String {
            if (tags.isEmpty())
                return noneText
            else if (tags.size == 1)
                return tags[0]

            val buf = StringBuffer()

            for (i in 0 until tags.size - 1) {
                buf.append(tags[i])
                buf.append(delimiter)
            }

            buf.append(tags[tags.size - 1])

            return buf.toString()
        }
        fun adaptTags(tags: Array<String>, noneText: String): String {
            return adaptTags(tags, noneText, " / ")
        }
        /**
         * Any nonzero value, negatives included, maps to true.
         */
        fun adaptBoolean(value: Int): Boolean {
            return value != 0
        }
        /**
         * getString converts non-string elements such as numbers into their text form, and the
         * array keeps the JSON order.
         */
        @Throws(JSONException::class)
        fun stringArrayFromJson(jsonArr: JSONArray): Array<String> {
            return Array(jsonArr.length()) { i -> jsonArr.getString(i) }
        }

        /**
         * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
         * caller owns both. If an exception stops the loop, the bytes already written stay in the
         * output and the caller is not told.
         */
        fun copyStream(`is`: InputStream, os: OutputStream) {
            try {
                val bytes = ByteArray(1024)

                while (true) {

                    val count = `is`.read(bytes, 0, 1024)

                    if (count == -1)
                        break

                    os.write(bytes, 0, count)
                }
            } catch (e: Exception) {
            }

        }

        /**
         * Chooses a location by the external storage state: when mounted it uses context.getDir,
         * which makes the directory under the app's data folder if needed; otherwise it uses the
         * app cache folder. The mkdirs step covers a directory that does not exist yet.
         */
        private fun createCacheDir(context: Context, dirName: String): File {
            val dir: File

            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                dir = context.getDir(dirName, Context.MODE_PRIVATE)
                Log.i(TAG, "Cache dir initialized at SD card " + dir.absolutePath)
            } else {
                dir = context.cacheDir
                Log.i(TAG, "Cache dir initialized at phone storage " + dir.absolutePath)
            }

            if (!dir.exists()) {
                Log.i(TAG, "Cache dir not existed, creating")
                dir.mkdirs()
            }

            return dir
        }

        /**
         * Loads "font/<fnt>.ttf" from assets on every call, so fnt is given without the extension.
         * createFromAsset throws a RuntimeException when no such asset exists.
         */
        fun TypeFace(tv: TextView, asm: AssetManager, fnt: String) {
            //untuk sample : TypeFace(mTextField, assets, "Schyler-Regular");
            //tinggal nambah variable sesuai dengan nama font
            fontsStyle = Typeface.createFromAsset(asm, "font/$fnt.ttf")
            tv.typeface = fontsStyle
        }
        /**
         * Identical to TypeFace except that it looks for an upper-case ".TTF" extension. Asset
         * names are case-sensitive, so the two functions find different files.
         */
        fun TypeFacee(tv: TextView, asm: AssetManager, fnt: String) {
            //untuk sample : TypeFace(mTextField, assets, "Schyler-Regular");
            //tinggal nambah variable sesuai dengan nama font
            fontsStyle = Typeface.createFromAsset(asm, "font/$fnt.TTF")
            tv.typeface = fontsStyle
        }
        /**
         * Reads the string in the default time zone and returns epoch milliseconds. Any failure
         * returns 0, which the caller cannot tell apart from the epoch itself.
         */
        private fun timeStringtoMilis(time: String): Long {
            try {
                @SuppressLint("SimpleDateFormat") val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val d = f.parse(time)
                return d.time
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }

        }
        /**
         * When the automatic-time setting reads "0", it tries to write "1". The returned value
         * does not depend on that setting: it is always the current time in Date.toString form.
         */
        fun getSettingTime( mContext: Context): String {
            var date2: String

            val autoTime = Settings.System.getString(
                mContext.contentResolver,
                Settings.Global.AUTO_TIME
            )
            if (autoTime.contentEquals("0")) {
                Settings.System.putString(mContext.contentResolver, Settings.Global.AUTO_TIME, "1")
            }

            val systemTime = System.currentTimeMillis()
            val date = Date(systemTime)
            Log.d("Date", date.toString())
            date2 = date.toString()
            return date2
        }

        /**
         * Uses the same pattern as srcFormat, so the output can be passed back into TimeDate,
         * TimeDateDay or timeStringtoMilis.
         */
        fun getDateTime(): String {

            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return dateFormat.format(Date())
        }
        /**
         * Produces a 14-digit timestamp to the second. Two calls within the same second return the
         * same value.
         */
        fun getRandomTime(): String {

            val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            return dateFormat.format(Date())
        }
        /**
         * Calendar adds three months and clamps the day to the end of the target month. For
         * example, day 31 landing in a 30-day month becomes day 30.
         */
        fun getDateTimeTreeMonth(): String {

            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val cal = Calendar.getInstance()
            cal.add(Calendar.MONTH, 3)
            return dateFormat.format(cal.time)
        }
        /**
         * Tomorrow in the day/month/year slash layout that srcDateMonthYear parses.
         */
        fun getDatePlustOneDay(): String {

            val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_MONTH, 1)
            return dateFormat.format(cal.time)
        }
        fun getDateTimeOri(): String {
            return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
        }
        /**
         * The dash layout matches srcdateDateFlight for its leading part, and the seconds are
         * ignored when it is parsed back.
         */
        fun getDateTimeer(): String {

            val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            return dateFormat.format(Date())
        }
        /**
         * Same layout as srcDate, so the value can go straight into Date().
         */
        fun getDateTimeSql(): String {
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        }

        /**
         * Two-digit month, "01" to "12".
         */
        fun getMonthNow(): String {
            return SimpleDateFormat("MM", Locale.getDefault()).format(Date())
        }
        /**
         * Abbreviated month name, which depends on the default locale.
         */
        fun getMonthNameNow(): String {
            return SimpleDateFormat("MMM", Locale.getDefault()).format(Date())
        }

        /**
         * Two-digit day of the month.
         */
        fun getDatePending(): String {
            return SimpleDateFormat("dd", Locale.getDefault()).format(Date())
        }

        /**
         * Same pattern as the output of TimeDateDay.
         */
        fun getTimeDayOri(): String {
            return SimpleDateFormat("EEEE,dd MMM yyyy kk:mm", Locale.getDefault()).format(Date())
        }

        /**
         * Same 14-digit second-resolution stamp as getRandomTime, so names made in the same second
         * repeat.
         */
        fun getDateTimeNameFile(): String {

            val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            return dateFormat.format(Date())
        }
        /**
         * Returns the day of a day/month/year string as an Int, or 0 on a mismatch; 0 is never a
         * real day. Because parsing is lenient, a day of 32 in January rolls over to 1.
         */
        private fun getDayNumber(date: String): Int {
            return try {
                Integer.valueOf(DateFormat.format("dd", srcDateMonthYear.parse(date)).toString())
            } catch (e: ParseException) {
                0
            }

        }
        /**
         * Month number from 1 to 12 after lenient rollover, or 0 when the string does not parse.
         */
        private fun getMonthNumber(date: String): Int {
            return try {
                Integer.valueOf(DateFormat.format("MM", srcDateMonthYear.parse(date)).toString())
            } catch (e: ParseException) {
                0
            }
        }
        /**
         * Four-digit year as an Int, or 0 when the string does not parse.
         */
        private fun getYearsNumber(date: String): Int {
            return try {
                Integer.valueOf(DateFormat.format("yyyy", srcDateMonthYear.parse(date)).toString())
            } catch (e: ParseException) {
                0
            }
        }
        /**
         * First overwrites the error log file with sdbname through writeToSDFile. It then copies a
         * database file at a fixed path under the data directory to "<external
         * root>/NEEDS/BackUp/<sdbname>.db". An IOException is only printed, and no toast appears
         * in that case.
         */
        fun exportDB(context: Context, sdbname: String) {
            writeToSDFile(sdbname)
            val sd = Environment.getExternalStorageDirectory()
            val data = Environment.getDataDirectory()

            val backupDBPath = "NEEDS/BackUp/$sdbname.db"
            val currentDB = File(
                data,
                "/data/needshotelandticketing.acme.example.appdev/databases/needstkthtl.db"
            )
            val backupDB = File(sd, backupDBPath)
            // The backup path always has folders in it, so parentFile is not null here, and mkdirs
            // builds the missing folders.
            backupDB.parentFile!!.mkdirs()
            try {
                val src = FileInputStream(currentDB).channel
                val dst = FileOutputStream(backupDB).channel
                dst.transferFrom(src, 0, src.size())
                src.close()
                dst.close()
                Toast.makeText(context, "Backup Sucess", Toast.LENGTH_LONG).show()
            } catch (e: IOException) {
                e.printStackTrace()

            }
        }
        /**
         * Copies a backup from the external backup folder over a fixed database path under the
         * data directory. sdbname is used as given, with no ".db" appended as exportDB does, so
         * callers pass the full file name. When the external root cannot be written, nothing
         * happens and no toast is shown.
         */
        fun importDB(context: Context, sdbname: String) {

            //create new instance of InputStream and OutputStream to import the database
            //this operation also brings the backup .db file from the SD card into the mobile device's
            //database folder
            try {
                val sd = Environment.getExternalStorageDirectory()
                val data = Environment.getDataDirectory()
                if (sd.canWrite()) {
                    val backupDBPath = "NEEDS/BackUp/$sdbname"
                    val currentDB = File(
                        data,
                        "/data/corrective.clientco.acme.example.corrective/databases/correctivepetirs.db"
                    )
                    val backupDB = File(sd, backupDBPath)
                    val src = FileInputStream(backupDB).channel
                    val dst = FileOutputStream(currentDB).channel
                    dst.transferFrom(src, 0, src.size())
                    src.close()
                    dst.close()
                    Toast.makeText(context, "Restore Sucess", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "Restore Gagal Silahkan Coba Lagi", Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Only logs the result. MOUNTED marks storage readable and writable, MOUNTED_READ_ONLY
         * marks it readable only, and any other state marks both false.
         */
        fun checkExternalMedia() {
            var mExternalStorageAvailable = false
            var mExternalStorageAvaliable = false

            val extStorageState = Environment.getExternalStorageState()
            if (Environment.MEDIA_MOUNTED == extStorageState) {
                mExternalStorageAvailable = true
                mExternalStorageAvaliable = true
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY == extStorageState) {
                mExternalStorageAvailable = true
                mExternalStorageAvaliable = false
            } else {
                mExternalStorageAvailable = false
                mExternalStorageAvaliable = false
            }

            Log.i(
                "ile written to",
                "External Media: readable=" + mExternalStorageAvailable + " writable=" + mExternalStorageAvaliable
            )
        }
        /**
         * FileOutputStream is opened without append, so each call replaces the file and only the
         * latest text is kept, followed by a newline from println.
         */
        fun writeToSDFile(sbug:String) {
            // Find the root of the external storage.
            val root = Environment.getExternalStorageDirectory()
            val path = root.path
            Log.i("External",path)

            // mkdirs returns false when the folder already exists; the result is ignored and the
            // write goes ahead.
            val dir = File(path + "/Eazy-Trade/Image/")
            dir.mkdirs()
            val file = File(dir, "LogErorr.txt")
            try {
                val f = FileOutputStream(file)
                val pw = PrintWriter(f)
                pw.println(sbug)
                pw.flush()
                pw.close()
                f.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            Log.i("ile written to", file.toString())
        }

        /**
         * Does not trim. For example, "a, b" gives "a" and " b", and "a,,b" keeps the empty middle
         * piece. Only trailing empty pieces are dropped.
         */
        fun convertStringToArraylist(s:String):Array<String>{
            return s.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        /**
         * Splits in exactly the same way as convertStringToArraylist.
         */
        fun convertStringToArraylistFoto(s:String):Array<String>{
            return s.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /**
         * Removes both grouping and decimal marks. For example, "1.250.000" gives "1250000", but
         * "12,50" gives "1250", so any decimal part is merged into the digits.
         */
        fun RupiahToString(ir:String):String{
            return ir.replace(".","").replace(",","")
        }

        /**
         * The Indonesian locale groups thousands with dots, so 1250000 gives "1.250.000".
         */
        fun Rupiah(ir:Int):String{
            return NumberFormat.getNumberInstance(Locale("in", "ID")).format(ir.toLong())
        }
        fun RupiahString(ir:String):String{
            return NumberFormat.getNumberInstance(Locale("in", "ID")).format(ir.toDouble())
        }
        fun RupiahDouble(ir:Double):String{
            return NumberFormat.getNumberInstance(Locale("in", "ID")).format(ir)
        }
        /**
         * A null amount is formatted as 0, giving "0".
         */
        fun ConverCurdoe(ir:Double?):String {
            return NumberFormat.getNumberInstance(Locale("in", "ID")).format(ir ?: 0.0)
        }
        /**
         * Produces a 12-digit id with second resolution. format receives the Long milliseconds,
         * which DateFormat accepts as a Number.
         */
        fun getUniqId(): String {
            val dateFormat = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault())
            val date = Date()
            return dateFormat.format(date.time)
        }
        /**
         * An empty value plays the shake animation, marks the view selected so a state-based
         * background can show the error, and returns false. A filled value clears the selected
         * state.
         */
        fun textviewvalidation(tv:TextView,svalidation:String, context: Context):Boolean{
            if (TextUtils.isEmpty(svalidation)) {
                tv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
                tv.isSelected=true
                return false
            }else {
                tv.isSelected=false
                return true
            }
        }
        /**
         * From API 24 on, the legacy mode flag keeps the same result as the single-argument call
         * used on older versions.
         */
        fun fromHtml(source: String): Spanned {
            val result: Spanned
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
            } else {
                result = Html.fromHtml(source)
            }
            return result
        }
        /**
         * For example, "12345678" gives "1234****", and exactly four characters give "****".
         * Shorter input returns a message string rather than throwing, so the result has to be
         * checked as text.
         */
        fun replaceLastFour(s: String): String {
            // Pastikan panjang string minimal 4 karakter
            if (s.length < 4) {
                return "Error: The provided string is not greater than four characters long."
            }

            // Ganti empat karakter terakhir dengan "*"
            val modifiedString = s.substring(0, s.length - 4) + "****"
            return modifiedString
        }
        /**
         * Wraps plain text as a body with the multipart form media type, for use as a non-file
         * field in a multipart request.
         */
        fun createPartFromString(descriptionString: String): RequestBody {
            return RequestBody.create(
                MultipartBody.FORM, descriptionString
            )
        }
        fun CopyFileDrawablee(context: Context) {
            val state: String

            state = Environment.getExternalStorageState()
            if (Environment.MEDIA_MOUNTED == state) {
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY == state) {
            }

            // The logo is written to "<external root>/<Directory>/picture.png" and overwrites the
            // same name on every call. PNG is lossless, so the quality value 100 has no effect.
            val bm = BitmapFactory.decodeResource(context.resources, R.drawable.logo_full_circle)

            val path: String
            path = Environment.getExternalStorageDirectory().path
            val dir = File(path, Directory)

            if (!dir.exists()) {
                dir.mkdirs()
            }
            val imgname = "picture.png"
            val imagePath = dir.absolutePath + "/" + imgname

            try {
                val out = FileOutputStream(imagePath)
                bm.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
            }
        }
        /**
         * Calls writeFileExternalStorage before saving the bitmap as JPEG at quality 90 to
         * "<external root>/<Directory>/<snamefile>.jpg". The built path is returned even when the
         * write failed.
         */
        fun CopyFileDrawables(context: Context, bitmap: Bitmap, snamefile: String): String {
            val file : File
            writeFileExternalStorage()
            val path: String
            path = Environment.getExternalStorageDirectory().path
            file = File(path, Directory)

            if (!file.exists()) {
                file.mkdirs()
            }


            val path123 = file.absolutePath + "/" + snamefile + ".jpg"

            try {
                val out = FileOutputStream(path123)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
            }

            return path123

        }
        /**
         * Returns at once unless external storage is mounted. Otherwise it appends a fixed marker
         * text to a file named after Directory inside the public Pictures folder. createNewFile
         * needs that file's parent folder to exist; when it does not, the IOException is caught
         * and printed and the method returns.
         */
        fun writeFileExternalStorage() {
            val state = Environment.getExternalStorageState()
            if (Environment.MEDIA_MOUNTED != state) {
                return
            }

            val file = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), Directory
            )
            try {
                file.createNewFile()
                val fos = FileOutputStream(file, true)
                val data = "FILEIMAGE  Eazy-Trade".toByteArray()
                fos.write(data)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            return

        }
        /**
         * Works on a mutable copy, so a resource bitmap can be passed in and the original is left
         * unchanged. Text is drawn in yellow at 20 px with a bold font loaded from assets on every
         * call.
         */
        fun drawMultilineTextToBitmap(
            bitmap: Bitmap,
            gText: String,
            context: Context
        ): Bitmap {
            var bitmap: Bitmap = bitmap

            var bitmapConfig: Bitmap.Config? = bitmap.config
// set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888
            }
// resource bitmaps are imutable,
// so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true)
            val canvas = Canvas(bitmap)
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.setColor(Color.YELLOW)
            textPaint.style = Paint.Style.FILL
            textPaint.textSize = 20F
            textPaint.typeface =
                Typeface.createFromAsset(context.assets,"fonts/MavenPro-Bold.ttf")
            textPaint.textAlign = Paint.Align.RIGHT
// text wraps at the canvas width minus 320
            val width = canvas.width - 320
            // The text wraps at the canvas width minus 320; for example, a 1080-wide bitmap gives
            // 760 px. Spacing multiplier 1, extra spacing 0 and no font padding keep lines tight.
            val staticLayout = StaticLayout(
                gText,
                textPaint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                false
            )
            val textHeight = staticLayout.height
            // The origin moves to 10 px from the right edge and 100 px above the bottom. With
            // right-aligned paint, each line ends at that x, so text taller than 100 px runs past
            // the bottom edge.
            val x = bitmap.width - 10F
            val y = bitmap.height - 100F
            Log.d("H", bitmap.height.toString())
            Log.d("W", bitmap.width.toString())
            // The save/restore pair undoes the translation, so the canvas is back at its original
            // origin after drawing.
            canvas.save()
            canvas.translate(x, y)
            staticLayout.draw(canvas)
            canvas.restore()
            return bitmap
        }
        /**
         * Saves as JPEG at quality 70 directly in the public Pictures folder, replacing any file
         * with the same name. The path is added to the Crashlytics log on every call, and the
         * error message is added on failure. The path is returned either way.
         */
        fun CopyImage(bmap: Bitmap, snamefile: String): String {
            val file: File
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!file.exists()) {
                file.mkdirs()
            }

            var path1 = file.absolutePath + "/" + snamefile + ".jpg"
            try {

                val out = FileOutputStream(path1)
                bmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                Firebase.crashlytics.log("message : " + e.message);
            }

           Firebase.crashlytics.log("CopyImage : " + path1);
            return path1
        }
        fun LocationFilePicture(simage: String): String {
            val root = Environment.getExternalStorageDirectory()

            val uri = "file://" + root.absolutePath + "/" + Directory + "/"
            return uri + simage
        }
        /**
         * Starts with a placeholder part named "Image" that has an empty file name and an empty
         * body, which is what comes back when filePath is empty. A non-empty path replaces it with
         * a file part under the given param name. OkHttp reads the file only when the request is
         * sent, so a missing file fails at that point.
         */
        fun ConvImageToBody(filePath:String,param:String): MultipartBody.Part? {
            var fileToUpload: MultipartBody.Part? = null
            try {

                fileToUpload = MultipartBody.Part.createFormData("Image", "", createPartFromString(""))

            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (filePath != "") {
                val file = File(filePath)


                val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
                fileToUpload =
                    MultipartBody.Part.createFormData(param, file.name, requestBody)
            }

            return fileToUpload

        }
        /**
         * Compresses in memory at quality 60, then writes to a single fixed file at the external
         * root, so each call replaces the previous image. IOException is passed to the caller.
         */
        @Throws(IOException::class)
        fun savebitmap(bmp: Bitmap): File {
            val bytes = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes)
            val f = File(
                (Environment.getExternalStorageDirectory()).toString() + File.separator + "testimage.jpg"
            )
            f.createNewFile()
            //write the bytes in file
            val fo = FileOutputStream(f)
            fo.write(bytes.toByteArray())

            // remember close de FileOutput
            fo.close()
            return f
        }

        /**
         * Reports whether the active network is connected or still connecting. It does not check
         * that any server is actually reachable.
         */
        fun isInternetAvailable(context: Context): Boolean {
            val connectivityManager = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }

        /**
         * The file name uses the English locale so the timestamp digits stay ASCII. A second call
         * within the same second deletes and replaces the earlier file. The absolute path is
         * returned even if compression failed.
         */
        fun writeImage(bitmap: Bitmap, path: String, quality: Int, newWidth: Int, newHeight: Int): String {
            var newWidth = newWidth
            var newHeight = newHeight
            val folder = File(Environment.getExternalStorageDirectory(), path)

            if (!folder.exists()) {
                folder.mkdirs()
            }

            val image = File(
                    folder,
                    "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date()) + ".jpg"
            )
            val absolutePath = image.absolutePath

            if (image.exists()) {
                image.delete()
            }
            // Only when both sizes are 0 does it fall back to half size: for example, 4000x3000
            // becomes 2000x1500. A single 0 is passed through to the resize unchanged.
            if (newWidth == 0 && newHeight == 0) {
                newWidth = bitmap.width / 2
                newHeight = bitmap.height / 2
            }
            val b = getResizedBitmap(bitmap, newWidth, newHeight)
            try {
                val out = FileOutputStream(image.path)
                b.compress(Bitmap.CompressFormat.JPEG, quality, out)
                out.close()
            } catch (e: Exception) {
                Log.e("PictureDemo", "Exception in photoCallback", e)
            }

            return absolutePath
        }
        /**
         * Scales each axis on its own, so the aspect ratio is not kept. For example, 1000x500 to
         * 250x250 uses factors 0.25 and 0.5. Filtering is off, so pixels are sampled rather than
         * smoothed.
         */
        fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
            val width = bm.width
            val height = bm.height
            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height
            // CREATE A MATRIX FOR THE MANIPULATION
            val matrix = Matrix()
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight)

            // "RECREATE" THE NEW BITMAP
            val resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)

            // The final copy is always a new immutable RGB_565 bitmap. It drops alpha and uses 2
            // bytes per pixel instead of 4.
            return resizedBitmap.copy(Bitmap.Config.RGB_565, false)


        }


    }

}
