/*
 * Validates form input for one Activity. Each check reads a field's text, trims it, and tests it:
 * some only test for blank text, and others use a letters-only pattern, Android's email or phone
 * patterns, a numeric minimum, a length band or a match against a first password field. When a
 * check fails, it shows the msgempty string, calls requestFocus and plays the shake animation. The
 * error goes on the TextInputLayout for EditText checks and on the field itself for
 * MaterialEditText checks. Most checks return true on failure and false on success; validatebirth
 * and validatenationlatity return the opposite.
 */
package com.pelvotra.java_express.utils

import android.app.Activity
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.rengwuxian.materialedittext.MaterialEditText
import com.pelvotra.java_express.R
import java.util.regex.Pattern

/**
 * mActivity supplies the error strings and the shake animation, and its window gets the soft-input
 * mode set in requestFocus, so one instance only serves views in that Activity.
 */
class ValidationText(private val mActivity: Activity) {


    /**
     * Fails on blank text or on any character outside ASCII letters and whitespace, via
     * isValidSparator: "abc def" passes, while "abc1" and "é" fail.
     */
    fun validateName(editText: EditText,inputLayout: TextInputLayout): Boolean {

        // The trim predicate it <= ' ' strips leading and trailing spaces and control characters
        // such as tab and newline, so "\t \n" counts as blank; every check in this class trims
        // this way.
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || isValidSparator(editText.text.toString().trim { it <= ' ' })) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        // Turning the error off on the layout removes a message left by an earlier failed call, so
        // a corrected field stops showing it.
        inputLayout.setErrorEnabled(false)
        return false

    }


    /**
     * Presence only, so any non-blank text passes, including digits and symbols.
     */
    fun validateUserName(editText: EditText, inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }

    /**
     * Same rule as validateName: blank text or any character that is not an ASCII letter or
     * whitespace fails.
     */
    fun validateKec(editText: EditText,inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0 || isValidSparator(editText.text.toString().trim { it <= ' ' })) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }

    /**
     * The MaterialEditText checks put the error on the field itself rather than on a surrounding
     * layout; on success they call setEnabled(true) and return false.
     */
    fun valDescProduct(editText: MaterialEditText): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false

    }

    /**
     * Only presence is tested and the text is not parsed, so "abc" passes here just as "12" does;
     * valDistance and valStockAmount below follow the same rule.
     */
    fun valWeight(editText: MaterialEditText): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    fun valDistance(editText: MaterialEditText): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    fun valStockAmount(editText: MaterialEditText): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }




    /**
     * Fails when the trimmed text is shorter than four characters; "abc" fails and "abcd" passes,
     * and padding spaces do not count toward the length.
     */
    fun validationpassword(editText: EditText,inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length < 4) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }




    /**
     * validcolour and valcolur below run the same presence check and differ only in name.
     */
    fun validcolour(editText: EditText,inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }

    fun valcolur(editText: EditText,inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }



    /**
     * The text is read with !!, so a field reporting null text throws a NullPointerException
     * instead of showing an error; the same holds for each check below that uses text!!.
     */
    fun valPriceBuy(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Fails when the number in the field is below iSmaller. With iSmaller 5000, "4500" fails,
     * "5000" passes and "abc" is read as 0 and fails.
     */
    fun valPriceBuySmaller(editText: MaterialEditText,iSmaller: Int): Boolean {
        var stValue=editText.text!!.toString().trim { it <= ' ' }
        // Blank or non-numeric text is replaced by "0" before comparing, so it fails only when
        // iSmaller is above 0; with iSmaller 0, blank text passes.
        if (stValue.toDoubleOrNull() == null) stValue="0"
        if (stValue.length == 0 || stValue.toDouble() < iSmaller) {
            editText.setError(mActivity.getString(R.string.msgempty))
            // The first setError shows msgempty alone. When the value is below the minimum, this
            // line replaces it with msgempty followed by " Rp " and iSmaller, for example msgempty
            // + " Rp 5000".
            if(stValue.toDouble() < iSmaller && stValue.length>0) editText.setError(mActivity.getString(R.string.msgempty)+ " Rp "+iSmaller.toString())
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }


    /**
     * Presence only; the day count is not parsed, so its range and numeric form are not checked.
     */
    fun valTempoDay(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Presence only: any non-blank location passes.
     */
    fun valBirthLocation(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }


    /**
     * Presence only, unlike valPriceBuySmaller; the text is not parsed or compared to a minimum.
     */
    fun valPriceSell(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Presence only; valMinBuySmaller is the variant that checks a minimum.
     */
    fun valMinBuy(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Same parsing as valPriceBuySmaller: blank or non-numeric text becomes "0". The longer
     * message joins msgempty and iSmaller with a single space and has no " Rp "; with iSmaller 3,
     * "2" shows msgempty + " 3".
     */
    fun valMinBuySmaller(editText: MaterialEditText,iSmaller: Int): Boolean {
        var stValue=editText.text!!.toString().trim { it <= ' ' }
        if (stValue.toDoubleOrNull() == null) stValue="0"
        if (stValue.length == 0 || stValue.toDouble() < iSmaller) {
            editText.setError(mActivity.getString(R.string.msgempty))
            if(stValue.toDouble() < iSmaller) editText.setError(mActivity.getString(R.string.msgempty)+" "+iSmaller.toString())
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }


    /**
     * The return value is reversed from most checks here: false means the field is blank and now
     * shows an error, and true means it passed.
     */
    fun validatebirth(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
           inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return false
        }
       inputLayout.setErrorEnabled(false)
        return true
    }

    /**
     * Like validatebirth, this returns false on failure and true on success, so callers must not
     * treat its result like the other validators'.
     */
    fun validatenationlatity(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return false
        }
        inputLayout.setErrorEnabled(false)
        return true
    }


    /**
     * Fails on blank text or text that Patterns.PHONE does not fully match; the trimmed text is
     * what gets matched.
     */
    fun valPhone(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 || !isValidPhone(editText.text.toString().trim { it <= ' ' })) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Presence only, with no minimum length, so "a" passes here though it fails validatepassword
     * and validationpassword.
     */
    fun valPassword(editText: MaterialEditText): Boolean {

        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Accepts only trimmed lengths of 6 or more. Blank text fails in the first branch, and lengths
     * 1 to 5 fall through to the error at the end: "abcd" (4) fails and "abcdef" (6) passes.
     */
    fun valPasswordLength(editText: MaterialEditText): Boolean {
        val length = editText.text!!.toString().trim { it <= ' ' }.length
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 || editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        // This branch is the success path, taken only when the length is outside 1 to 5; because
        // blank text already returned, that means 6 or more.
        if (1 > length || 5 < length) {
            editText.setEnabled(true)
            return false
        }

        // Reached for trimmed lengths 1 to 5, with the same error effects as the blank case.
        editText.setError(mActivity.getString(R.string.msgempty))
        requestFocus(editText)
        editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
        return true
    }

     /**
      * Presence only, on EditText with a TextInputLayout for the error.
      */
     fun validatereceived(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    /**
     * Only the typed text is checked, so text not picked from the AutoCompleteTextView's
     * suggestions still passes if it is not blank.
     */
    fun validatedistrict(editText: AutoCompleteTextView,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

     fun validateEmail(inputEmail: EditText, inputLayoutEmail: TextInputLayout): Boolean {

        if (inputEmail.text.toString().trim { it <= ' ' }.length == 0 || !isValidEmail(inputEmail.text.toString().trim { it <= ' ' })) {
            inputLayoutEmail.setError(mActivity.getString(R.string.msgempty))
            requestFocus(inputEmail)
            inputEmail.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayoutEmail.setErrorEnabled(false)
        return false

    }

    /**
     * Same email rule as validateEmail, with the error shown on the MaterialEditText itself.
     */
    fun valEmail(editText: MaterialEditText): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0 || !isValidEmail(editText.text.toString().trim { it <= ' ' })) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false

    }

     /**
      * Presence only, whatever the parameter names suggest.
      */
     fun validateaddres(inputPassword: EditText, inputLayoutPassword: TextInputLayout): Boolean {

        if (inputPassword.text.toString().trim { it <= ' ' }.length == 0 ) {
            inputLayoutPassword.setError(mActivity.getString(R.string.msgempty))
            requestFocus(inputPassword)
            inputPassword.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayoutPassword.setErrorEnabled(false)
        return false

    }

    /**
     * Fails only on blank trimmed text.
     */
    fun valtittle(editText: EditText, inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0  || editText.text.toString() == "") {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }

    /**
     * Only the typed text of the AutoCompleteTextView is checked, as in validatedistrict.
     */
    fun vallokirigasi(editText: AutoCompleteTextView, inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0  || editText.text.toString() == "") {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }



    /**
     * valdes and valnoresi below run the same presence check as valtittle.
     */
    fun valdes(editText: EditText, inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0  || editText.text.toString() == "") {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }

    fun valnoresi(editText: EditText,inputLayout: TextInputLayout): Boolean {

        if (editText.text.toString().trim { it <= ' ' }.length == 0  || editText.text.toString() == "") {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false

    }


    /**
     * Mixes two lengths: blank is judged on trimmed text, but the minimum of four uses the raw
     * length. "  ab" has raw length 4, so it passes, while "abc" fails.
     */
    fun validatepassword(inputPassword: MaterialEditText): Boolean {

        if (inputPassword.text!!.toString().trim { it <= ' ' }.length == 0 || inputPassword.text!!.length < 4) {
            inputPassword.setError(mActivity.getString(R.string.msgempty))
            requestFocus(inputPassword)
            inputPassword.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputPassword.setEnabled(true)
        return false

    }

    /**
     * Presence only; the text is not parsed as a date.
     */
    fun valdateRecived(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    /**
     * Start and end dates and the time fields below are checked one by one for presence; nothing
     * compares start with end or in with out.
     */
    fun valDateStart(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    fun valTimeIn(editText: EditText, inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    fun valTimeOut(editText: EditText, inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    fun valDateEnd(editText: EditText, inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    fun valOverTimeIn(editText: EditText, inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    fun valOverTimeOut(editText: EditText, inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    /**
     * Presence only, so content and length are not checked and any non-blank text passes.
     */
    fun valNik(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 || editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Presence only, on a MaterialEditText.
     */
    fun valNameRecived(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 || editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }



    /**
     * Unlike validateName, this MaterialEditText check does not apply the letters-only pattern;
     * digits pass.
     */
    fun valName(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 || editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Same length band as valPasswordLength: blank and trimmed lengths 1 to 5 fail, and 6 or more
     * pass, so "user1" (5) fails and "user12" (6) passes.
     */
    fun valUserNameLenght(editText: MaterialEditText): Boolean {
        val length = editText.text!!.toString().trim { it <= ' ' }.length
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 || editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        if (1 > length || 5 < length) {
            editText.setEnabled(true)
            return false
        }
        editText.setError(mActivity.getString(R.string.msgempty))
        requestFocus(editText)
        editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
        return true
    }

    /**
     * Presence only.
     */
    fun valAddress(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    fun valNameSupp(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    /**
     * The checks from here to valSiup all run the same presence test on a MaterialEditText.
     */
    fun valNameShop(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    fun valVariantName(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    fun valProdName(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }
    /**
     * Presence only; shop address text is not otherwise validated.
     */
    fun valAddShop(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 ) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    fun valFloorMall(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 ) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    /**
     * Only presence is tested; the number's format and length are not.
     */
    fun valNpwp(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 ) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }

    fun valSiup(editText: MaterialEditText): Boolean {
        if (editText.text!!.toString().trim { it <= ' ' }.length == 0 ) {
            editText.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        editText.setEnabled(true)
        return false
    }




    /**
     * The quantity is not parsed, so "0" and "abc" both pass as long as the field is not blank.
     */
    fun valqty(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    /**
     * valJobs, valUnits and valRemarks share this presence check on EditText with a
     * TextInputLayout.
     */
    fun valJobs(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    fun valUnits(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }

    fun valRemarks(editText: EditText,inputLayout: TextInputLayout): Boolean {
        if (editText.text.toString().trim { it <= ' ' }.length == 0 || editText.text.toString().trim { it <= ' ' }.length == 0) {
            inputLayout.setError(mActivity.getString(R.string.msgempty))
            requestFocus(editText)
            editText.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayout.setErrorEnabled(false)
        return false
    }





    /**
     * The isEmpty guard makes blank input false before matching; the callers have already trimmed,
     * so surrounding spaces do not reach the pattern.
     */
    private fun isValidEmail(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Whether text counts as a phone number is decided by Patterns.PHONE, which must match the
     * whole string.
     */
    private fun isValidPhone(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.PHONE.matcher(email).matches()
    }

    /**
     * Returns true when the text is not made up only of ASCII letters and whitespace, so callers
     * treat true as invalid: "abc" gives false, and "abc1" and "" give true.
     */
    private fun isValidSparator(email: String): Boolean {
        return !Pattern.compile("^[A-Za-z\\s]{1,}[A-Za-z\\s]{0,}\$")
            .matcher(email).matches()
    }

    /**
     * Every failing check calls this. If the view accepts focus, the window's soft-input mode is
     * set so the keyboard is shown; if the view refuses focus, the mode is left unchanged.
     */
    public fun requestFocus(view: View) {

        if (view.requestFocus()) {
            // The mode is set on the Activity's window, not on the view, so it stays in effect for
            // that window after the check returns.
            mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }




     /**
      * Fails only when the trimmed text is blank and the raw length is under four. "   " (three
      * spaces) fails, "    " (four spaces) passes, and "ab" passes because its trimmed text is not
      * blank.
      */
     fun validatepasswordOld(inputPassword: EditText, inputLayoutPassword: TextInputLayout): Boolean {

        if (inputPassword.text.toString().trim { it <= ' ' }.length == 0) {
            if (inputPassword.text.length < 4) {
                inputLayoutPassword.setError(mActivity.getString(R.string.msgempty))
                requestFocus(inputPassword)
                inputPassword.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
                return true
            }
        }
        inputLayoutPassword.setErrorEnabled(false)
        return false

    }


     /**
      * First applies the same blank test as validatepasswordOld to the repeat field, then requires
      * the trimmed repeat to equal the trimmed first field. Any error is shown on the repeat
      * field, never on inputPasswordfirst.
      */
     fun validaterepeatPassw(inputPasswordfirst: MaterialEditText, inputPassword: MaterialEditText): Boolean {
        if (inputPassword.text.toString().trim { it <= ' ' }.length == 0) {
            if (inputPassword.text!!.length < 4) {
                inputPassword.setError(mActivity.getString(R.string.msgempty))
                requestFocus(inputPassword)
                inputPassword.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
                return true
            }
        }
        // Comparison is on trimmed text, so "secret " and "secret" match, while "Secret" and
        // "secret" do not because case counts.
        if (inputPassword.text.toString().trim { it <= ' ' } != inputPasswordfirst.text.toString().trim { it <= ' ' }) {
            inputPassword.setError(mActivity.getString(R.string.msgempty))
            requestFocus(inputPassword)
            inputPassword.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputPassword.setEnabled(true)
        return false

    }

    /**
     * Same two-step rule as validaterepeatPassw, but for EditText fields, with errors shown on
     * inputLayoutPassword.
     */
    fun validaterepeatPasswNew(
        inputPasswordfirst: EditText,
        inputPassword: EditText,
        inputLayoutPassword: TextInputLayout
    ): Boolean {
        if (inputPassword.text.toString().trim { it <= ' ' }.length == 0) {
            if (inputPassword.text.length < 4) {
                inputLayoutPassword.setError(mActivity.getString(R.string.msgempty))
                requestFocus(inputPassword)
                inputPassword.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
                return true
            }
        }
        // A mismatch after trimming fails; because the blank test above returns early only for
        // short blank input, a blank repeat of four or more spaces reaches this comparison.
        if (inputPassword.text.toString().trim { it <= ' ' } != inputPasswordfirst.text.toString().trim { it <= ' ' }) {
            inputLayoutPassword.setError(mActivity.getString(R.string.msgempty))
            requestFocus(inputPassword)
            inputPassword.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake))
            return true
        }
        inputLayoutPassword.setErrorEnabled(false)
        return false

    }
}
