/*
 * Keeps the app's session state and cached form data in one private SharedPreferences file, read
 * and written only through this class. Each setter stages values on a single Editor created with
 * the object and then calls commit(), so the write is on disk before the method returns. Getters
 * read straight from the preferences and fall back to a fixed default when a key is absent. Login,
 * logout, registration and member-update methods each write a group of flags and fields in one
 * commit. The login, verify and active flags they set are what isLoggedIn, isVerify and isActive
 * later report.
 */
package com.pelvotra.eazytrader.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * The lint suppression covers the edit() result being held in a field. Every write method below
 * ends in commit(), so values it stages do not stay pending after it returns.
 */
@Suppress("PrivatePropertyName")
@SuppressLint("CommitPrefEdits")
class SessionManager(private val _context: Context) {

	/**
	 * Opened from the constructor's Context with MODE_PRIVATE, so only this app can read the file.
	 * Every getter reads through this object, and each instance built with this name works on the
	 * same stored data.
	 */
	private val pref: SharedPreferences = _context.getSharedPreferences("java-express-2021.xml", Context.MODE_PRIVATE)
	/**
	 * One Editor is taken once and shared by all setters. A value put on it stays staged until the
	 * next commit(), so a put without its own commit would be written by whichever method commits
	 * next, possibly a different one.
	 */
	private val editor: SharedPreferences.Editor = pref.edit()
	private var PRIVATE_MODE = 0

private val PREF_NAME = "go-eazy-trade.xml"
    /**
     * These strings are the keys actually saved on the device. Renaming a property is harmless,
     * but changing a string orphans any value already stored under the old key, and the matching
     * getter then returns its default.
     */
    private val IS_LOGIN = "IsLoggedIns"
    private val IS_FIRST_TIME = "IsFirstTime"
    private val IS_VERIFY = "IsVerify"
    /**
     * The API token key is written by setApiToken, setLogIn, registerdefault and updateMember;
     * whichever of them ran last decides what apiToken returns.
     */
    private val API_TOKEN = "ApiToken"
    /**
     * Stored as an Int. setLogIn and setLogOut write 0, updateMember writes 1, and setIsActive
     * writes any value it is given.
     */
    private val IS_ACTIVE = "IsActive"
    private val IS_EXPIRED = "IsExpired"
    private val IS_KEYACTIVE = "IsKeyActive"
    private val FCM_TOKEN = "FcmToken"
    private val CODE_USERSR = "CodeUsers"
    private val CODE_SUPPLIER = "CodeSupplier"

    /**
     * ID and MEMBERID are separate keys. ID is written by setLogIn and registerdefault and read by
     * userId. MEMBERID is written by registerdefault and updateMember and read by memberId.
     */
    private val ID = "Id"

    private val CODE = "Code"
    private val USERNAME = "UserName"
    private val PASSWORD = "Password"
    private val TOKEFCM = "TokenFcm"
    private val CURRDOLLAR = "CurrenncyDollar"
    
    //member
    private val MEMBERID = "MemberId"
    private val MEMBERCODE = "MemberCode"
    private val MEMBERNAME = "MemberName"
    private val MEMBERSHIPID = "MemberShipId"
    private val MEMBERIDREFF = "MemberIdReff"
    private val MEMBERNOREF = "MemberNoReff"
    private val MEMBERPHONE = "MemberPhone"
    private val MEMBERIDCITY = "MemberIdCity"
    private val MEMBERCITY = "MemberCity"
    private val MEMBERADDRESS = "MemberAddress"
    private val MEMBERIMAGE = "MemberImage"
    private val MEMBERMAIL = "MemberMail"
    private val MEMBERISACTIVE = "MemberIsActive"
    private val MEMBERUSERENTRY = "MemberUserEntry"
    private val MEMBERCREATEAT = "MemberCreateAT"
    private val MEMBERACTIVED = "MemberActived"
    private val MEMBERUSERNAME = "MemberUserName"
    private val MEMBERPASSWORD = "MemberPassword"
    private val MEMBERFCMTOKEN = "MemberFcmToken"
    /**
     * Balance and point values are kept as strings, and their getters fall back to "0" rather than
     * "". A missing balance therefore still reads as a number-like string.
     */
    private val MEMBERSALDO = "MemberSaldo"
    private val MEMBERSALDOTRADE = "MemberSaldoTrade"
    private val MEMBERSALDOBONUS = "MemberSaldoBonus"
    private val MEMBERPOINT = "MemberPoint"
    private val MEMBERSALDOTRADEDOLLAR = "MemberSaldoTradeDollar"
    private val MEMBERSALDOBONUSDOLLAR = "MemberSaldoBonusDollar"
    private val MEMBEREXPIREDDATE = "MemberEXPIREDDATE"

    //member bank
    private val MEMBERBANKID = "MemberBankId"
    private val MEMBERBANKNAME = "MemberBankName"
    private val MEMBERBANKIMAGE = "MemberBankImage"
    private val MEMBERBANKCODE = "MemberBankCode"
    private val MEMBERBANKABBRIVATION = "MemberBankAbbrivation"
    private val MEMBERBANKREMARKS = "MemberBankRemarks"
    private val MEMBERBANKNAMEACCOUNT = "MemberBankNameAccount"
    private val MEMBERBANKNAMEREK = "MemberBankNameRek"

    //packet
    private val CHOOSEPACKETID = "ChoosePacketId"
    private val CHOOSEPACKETPARENT = "ChoosePacketParent"
    private val CHOOSEPACKETNAME = "ChoosePacketName"
    private val CHOOSEPACKETREMARKS = "ChoosePacketRemarks"
    private val CHOOSEPACKETPRICE = "ChoosePacketPrice"
    private val CHOOSEPACKETIMAGE = "ChoosePacketImage"
    private val CHOOSEPACKETPRICERP = "ChoosePacketPriceRp"

    //payment
    private val CHOOSEPAYMENTID = "ChoosePaymentId"
    private val CHOOSEPAYMENTNAME = "ChoosePaymentName"
    private val CHOOSEPAYMENTIMAGE = "ChoosePaymentImage"
    private val CHOOSEPAYMENTREK = "ChoosePaymentRek"
    private val CHOOSEPAYMENTREKACC = "ChoosePaymentRekAcc"

    //register
    private val REGNAME = "RegMemberName"
    private val REGCODEREFF = "RegMemberCodeReff"
    private val REGIDCITY = "RegMemberIdCity"
    private val REGCITY = "RegMemberCity"
    private val REGADDRESS = "RegMemberAddress"
    private val REGPHONE = "RegMemberPhone"
    private val REGEMAIL = "RegMemberEmail"
    private val REGPASSW = "RegMemberPassw"
    private val REGIMAGEKTP = "RegMemberImageKtp"
    private val REGIMAGESELFIEKTP = "RegMemberImageSelfieKtp"
    private val REGIMAGESELFIE = "RegMemberImageSelfie"

    //regbank
    private val REGBANKID = "RegBankId"
    private val REGBANKNAME = "RegBankName"
    private val REGBANKIMAGE = "RegBankImage"
    private val REGBANKCODE = "RegBankCode"
    private val REGBANKABBRIVATION = "RegBankAbbrivation"
    private val REGBANKREMARKS = "RegBankRemarks"
    private val REGBANKNAMEACCOUNT = "RegBankNameAccount"
    private val REGBANKNAMEREK = "RegBankNameRek"

    //top up
    private val TOPUPNOMINAL = "TopUpNominal"
    private val TOPUPREK = "TopUpRek"
    private val TOPUPACCOUNT = "TopUpAccunt"

    /**
     * Plain in-memory fields that are never written to the preferences. They start as null, belong
     * to this one instance only, and are gone once the instance is dropped.
     */
    var btAddress: String? = null
    var btName: String ?=null

    //slide
    private val ARRINFOSLIDE = "ArrInfoSlide"
    /**
     * Also in-memory only. Both start at 0 on every new instance and are not restored from
     * storage.
     */
    var width: Int = 0
    var height: Int = 0

    private val APPSETMENUTRADECLICK = "AppSetMenuTradeClick"

    /**
     * The !! means a null argument throws NullPointerException before anything is staged, so
     * nothing is written. Most single-value setters here follow the same pattern.
     */
    fun setTopUpNominal(data:String?) {
        editor.putString(TOPUPNOMINAL, data!!)

        // commit changes
        editor.commit()
    }

    fun setNoReff(data:String?) {
        editor.putString(MEMBERNOREF, data!!)

        // commit changes
        editor.commit()
    }

    fun setExpiredDate(data:String?) {
        editor.putString(MEMBEREXPIREDDATE, data!!)
        // commit changes
        editor.commit()
    }

    /**
     * Stored with putBoolean under IS_EXPIRED. memberIsExpired reads it back and defaults to false
     * when it was never set.
     */
    fun setIsExpired(data:Boolean?) {
        editor.putBoolean(IS_EXPIRED, data!!)
        // commit changes
        editor.commit()
    }

    fun setTopUpRek(data:String?) {
        editor.putString(TOPUPREK, data!!)
        // commit changes
        editor.commit()
    }

    fun setTopUpAccount(data:String?) {
        editor.putString(TOPUPACCOUNT, data!!)
        // commit changes
        editor.commit()
    }
    fun setApiToken(data:String?) {
        editor.putString(API_TOKEN, data!!)
        // commit changes
        editor.commit()
    }
    /**
     * Stored as an Int, not a Boolean. isKeyActive reads it back with getInt and defaults to 0.
     */
    fun setKeyActive(data:Int?) {
        editor.putInt(IS_KEYACTIVE, data!!)
        // commit changes
        editor.commit()
    }
    /**
     * Always stores false whatever the argument is. After any call, isFirstTime reads false, where
     * before the first call it reads true.
     */
    fun setFirstTime(data:Boolean?) {
        editor.putBoolean(IS_FIRST_TIME, false)
        // commit changes
        editor.commit()
    }
    fun setMemberShipId(data:Int?) {
        editor.putInt(MEMBERSHIPID, data!!)
        // commit changes
        editor.commit()
    }
    fun setMemberPoint(data:String?) {
        editor.putString(MEMBERPOINT, data!!)
        // commit changes
        editor.commit()
    }
    fun setMemberSaldoTradeDollar(data:String?) {
        editor.putString(MEMBERSALDOTRADEDOLLAR, data!!)
        // commit changes
        editor.commit()
    }
    fun setCurrencyDollar(data:String?) {
        editor.putString(CURRDOLLAR, data!!)
        // commit changes
        editor.commit()
    }
    /**
     * Unlike the setters above, null is accepted here. The Editor contract treats putString with
     * null as removing the key. Example: setMemberSaldo(null), then memberSaldo returns the
     * default "0".
     */
    fun setMemberSaldo(data:String?) {
        editor.putString(MEMBERSALDO, data)

        // commit changes
        editor.commit()
    }

    fun setMemberSaldoBonus(data:String?) {
        editor.putString(MEMBERSALDOBONUS, data)
        // commit changes
        editor.commit()
    }
    fun setMemberSaldoTrade(data:String?) {
        editor.putString(MEMBERSALDOTRADE, data)
        // commit changes
        editor.commit()
    }
    fun setMemberSaldoBonusDollar(data:String?) {
        editor.putString(MEMBERSALDOBONUSDOLLAR, data)
        // commit changes
        editor.commit()
    }
    fun setIsActive(data:Int?) {
        editor.putInt(IS_ACTIVE, data!!)
        // commit changes
        editor.commit()
    }

    /**
     * Resets only the verify, login and active flags. Username, password, token, IDs and member
     * data stay stored, so getters such as apiToken still return the old values after logout.
     */
    fun setLogOut() {
        editor.putBoolean(IS_VERIFY, false)
        editor.putBoolean(IS_LOGIN, false)
        editor.putInt(IS_ACTIVE, 0)
        // commit changes
        editor.commit()
    }

    /**
     * Marks the session as both verified and logged in, but sets IS_ACTIVE to 0. A later
     * updateMember call is what moves isActive to 1.
     */
    fun setLogIn(
        id:Int,
        username:String,
        pass:String,
        token:String
    ) {
        // All seven values are staged first and then committed together, so they reach storage in
        // one write.
        editor.putBoolean(IS_VERIFY, true)
        editor.putBoolean(IS_LOGIN, true)
        editor.putInt(IS_ACTIVE, 0)
        editor.putString(USERNAME, username)
        editor.putString(PASSWORD, pass)
        editor.putString(API_TOKEN, token)
        editor.putInt(ID, id)
        editor.commit()
    }

    /**
     * Writes the same key that registerdefault also sets; appSetMenuTradeClick returns whichever
     * value was committed last.
     */
    fun setApp(appSetTradeClick: String) {
        editor.putString(APPSETMENUTRADECLICK, appSetTradeClick)
        // commit changes
        editor.commit()
    }

    /**
     * Leaves the session verified but not logged in. Example: after this call, isVerify is true
     * and isLoggedIn is false until setLogIn or updateMember runs.
     */
    fun registerdefault(
        stoken :String,
        isuerid:Int,
        sCode :String,
        idMember : Int,
        memberName : String,
        appSetTradeClick: String
    ) {
        // The token and both IDs are stored here, so apiToken, userId and memberId already hold
        // values even though isLoggedIn is still false.
        editor.putBoolean(IS_VERIFY, true)
        editor.putBoolean(IS_LOGIN, false)
        editor.putString(CODE_USERSR, sCode)
        editor.putString(API_TOKEN, stoken)
        editor.putInt(ID, isuerid)
        editor.putInt(MEMBERID, idMember)
        editor.putString(MEMBERNAME, memberName)
        editor.putString(APPSETMENUTRADECLICK, appSetTradeClick)
        editor.commit()
    }

    //register
    fun registerMember(
        name: String,
        reffCode: String,
        idCity: Int,
        city: String,
        address: String,
        phone: String,
        email: String,
        pass: String,
        imgKtp: String,
        imgSelfieKtp: String,
        imgSelfie: String
    ) {
        // Registration input goes under the Reg* keys, kept apart from the Member* keys of the
        // logged-in member. Filling this form does not change memberName or memberPhone; the reg
        // getters return these values.
        editor.putString(REGNAME, name)
        editor.putString(REGCODEREFF, reffCode)
        editor.putInt(REGIDCITY, idCity)
        editor.putString(REGCITY, city)
        editor.putString(REGADDRESS, address)
        editor.putString(REGPHONE, phone)
        editor.putString(REGEMAIL, email)
        editor.putString(REGPASSW, pass)
        editor.putString(REGIMAGEKTP, imgKtp)
        editor.putString(REGIMAGESELFIEKTP, imgSelfieKtp)
        editor.putString(REGIMAGESELFIE, imgSelfie)
        // commit changes
        editor.commit()
    }

    //register
    fun upgradeMember(
        name: String,
        idCity: Int,
        city: String,
        address: String,
        phone: String,
        imgKtp: String,
        imgSelfieKtp: String,
        imgSelfie: String
    ) {
        // Writes a subset of the same Reg* keys. The referral code, email and password saved
        // earlier by registerMember are left in place, and so are still returned by their getters.
        editor.putString(REGNAME, name)
        editor.putInt(REGIDCITY, idCity)
        editor.putString(REGCITY, city)
        editor.putString(REGADDRESS, address)
        editor.putString(REGPHONE, phone)
        editor.putString(REGIMAGEKTP, imgKtp)
        editor.putString(REGIMAGESELFIEKTP, imgSelfieKtp)
        editor.putString(REGIMAGESELFIE, imgSelfie)
        // commit changes
        editor.commit()
    }

    // logged-in member data; the isActive argument is not stored, IS_ACTIVE is always set to 1
    fun updateMember(
        memberId: Int,
        Code: String,
        membershipId: Int,
        idReff: Int,
        NoReff: String,
        Name: String,
        Phone: String,
        idCity: Int,
        Address: String,
        Image: String,
        Mail: String,
        memberIsActive: Int,
        userEntry: Int,
        Createt: String,
        actived: Int,
        City: String,
        UserName: String,
        Password: String,
        Fcm: String,
        ApiToken: String,
        isActive: Int,
        idBank: Int,
        codeBank: String,
        nameBank: String,
        abbrivation: String,
        accountName: String,
        rekening: String,
        imageBank: String
    ) {
        // Sets verify and login together with the full member and bank record in a single commit,
        // so readers never see the flags without the member data.
        editor.putBoolean(IS_VERIFY, true)
        editor.putBoolean(IS_LOGIN, true)
        editor.putInt(MEMBERID, memberId)
        editor.putString(MEMBERCODE, Code)
        editor.putInt(MEMBERSHIPID, membershipId)
        editor.putInt(MEMBERIDREFF, idReff)
        editor.putString(MEMBERNOREF, NoReff)
        editor.putString(MEMBERNAME, Name)
        editor.putString(MEMBERPHONE, Phone)
        editor.putInt(MEMBERIDCITY, idCity)
        editor.putString(MEMBERADDRESS, Address)
        editor.putString(MEMBERIMAGE, Image)
        editor.putString(MEMBERMAIL, Mail)
        editor.putInt(MEMBERISACTIVE, memberIsActive)
        editor.putInt(MEMBERUSERENTRY, userEntry)
        editor.putString(MEMBERCREATEAT, Createt)
        editor.putInt(MEMBERACTIVED, actived)
        editor.putString(MEMBERCITY, City)
        editor.putString(MEMBERUSERNAME, UserName)
        editor.putString(MEMBERPASSWORD, Password)
        editor.putString(MEMBERFCMTOKEN, Fcm)
        editor.putString(API_TOKEN, ApiToken)
        editor.putInt(IS_ACTIVE, 1)
        // Bank details go under the Member bank keys, separate from the RegBank keys filled by
        // registerMemberBank.
        editor.putInt(MEMBERBANKID, idBank)
        editor.putString(MEMBERBANKCODE, codeBank)
        editor.putString(MEMBERBANKNAME, nameBank)
        editor.putString(MEMBERBANKNAMEACCOUNT, accountName)
        editor.putString(MEMBERBANKIMAGE, imageBank)
        editor.putString(MEMBERBANKABBRIVATION, abbrivation)
        editor.putString(MEMBERBANKNAMEREK, rekening)
        // commit changes
        editor.commit()
    }

    //register bank
    fun registerMemberBank(idBank: Int,
                           code: String,
                           name: String,
                           abbrivation: String,
                           remarks: String,
                           account: String,
                           rekening: String
    ) {
        // Bank choice made during registration, read back by the regBank getters. Keys not written
        // here keep their stored value, or return "" if never set.
        editor.putInt(REGBANKID, idBank)
        editor.putString(REGBANKCODE, code)
        editor.putString(REGBANKNAME, name)
        editor.putString(REGBANKABBRIVATION, abbrivation)
        editor.putString(REGBANKREMARKS, remarks)
        editor.putString(REGBANKNAMEACCOUNT, account)
        editor.putString(REGBANKNAMEREK, rekening)
        // commit changes
        editor.commit()
    }

    //choose packet
    fun choosePacket(packetId: Int,
                           parent: Int,
                           packetName: String,
                           packetRemarks: String,
                           packetPrice: Int,
                           packetPriceRp: String,
                           image: String

    ) {
        // The price is kept twice: as an Int under CHOOSEPACKETPRICE, read by choosePacketPrice,
        // and as a preformatted string read by choosePacketPriceRp.
        editor.putInt(CHOOSEPACKETID, packetId)
        editor.putInt(CHOOSEPACKETPARENT, parent)
        editor.putString(CHOOSEPACKETNAME, packetName)
        editor.putInt(CHOOSEPACKETPRICE, packetPrice)
        editor.putString(CHOOSEPACKETPRICERP, packetPriceRp)
        editor.putString(CHOOSEPACKETREMARKS, packetRemarks)
        editor.putString(CHOOSEPACKETIMAGE, image)
        // commit changes
        editor.commit()
    }

    //choose payment
    fun choosePayment(packetId: Int,
                           bankName: String,
                           accBank: String,
                           accRek: String,
                           image: String

    ) {
        // The parameter named packetId is stored under the payment ID key. accBank goes to
        // CHOOSEPAYMENTREK and accRek to CHOOSEPAYMENTREKACC.
        editor.putInt(CHOOSEPAYMENTID, packetId)
        editor.putString(CHOOSEPAYMENTNAME, bankName)
        editor.putString(CHOOSEPAYMENTREK, accBank)
        editor.putString(CHOOSEPAYMENTREKACC, accRek)
        editor.putString(CHOOSEPAYMENTIMAGE, image)
        // commit changes
        editor.commit()
    }


    /**
     * False until setLogIn or updateMember stores true. setLogOut and registerdefault both write
     * false.
     */
    val isLoggedIn: Boolean
        get() = pref.getBoolean(IS_LOGIN, false)
    val isVerify: Boolean
        get() = pref.getBoolean(IS_VERIFY, false)

    /**
     * Defaults to true, so it reports true on a fresh install until setFirstTime has committed
     * once.
     */
    val isFirstTime: Boolean
        get() = pref.getBoolean(IS_FIRST_TIME, true)

    /**
     * getString returns a nullable String. Because the default is "", an absent key yields "", and
     * toString() only turns it into a non-null type.
     */
    val apiToken: String
        get() = pref.getString(API_TOKEN, "").toString()

    val userName: String
        get() = pref.getString(USERNAME, "").toString()

    /**
     * Default 0, so 0 means no ID has been stored under that key.
     */
    val userId: Int
        get() = pref.getInt(ID, 0)

    val appSetMenuTradeClick: String
        get() = pref.getString(APPSETMENUTRADECLICK, "").toString()

    val choosePacketName: String
        get() = pref.getString(CHOOSEPACKETNAME, "").toString()

    val choosePacketPriceRp: String
        get() = pref.getString(CHOOSEPACKETPRICERP, "").toString()

    /**
     * Read with getInt because choosePacket stores this key with putInt. If the same key were ever
     * saved with a different type, getInt would throw ClassCastException.
     */
    val choosePacketPrice: Int
        get() = pref.getInt(CHOOSEPACKETPRICE, 0)

    val choosePacketId: Int
        get() = pref.getInt(CHOOSEPACKETID, 0)

    val choosePacketParent: Int
        get() = pref.getInt(CHOOSEPACKETPARENT, 0)

    val choosePacketRemarks: String
        get() = pref.getString(CHOOSEPACKETREMARKS, "").toString()

    val choosePacketImage: String
        get() = pref.getString(CHOOSEPACKETIMAGE, "").toString()

    val regImageSelfieKtp: String
        get() = pref.getString(REGIMAGESELFIEKTP, "").toString()
    val regImageSelfie: String
        get() = pref.getString(REGIMAGESELFIE, "").toString()

    val regImageKtp: String
        get() = pref.getString(REGIMAGEKTP, "").toString()

    /**
     * The reg getters return "" or 0 until registerMember, upgradeMember or registerMemberBank has
     * written the matching key.
     */
    val regMemeberName: String
        get() = pref.getString(REGNAME, "").toString()

    val regMemberAddres: String
        get() = pref.getString(REGADDRESS, "").toString()

    val regMail: String
        get() = pref.getString(REGEMAIL, "").toString()

    val regCity: String
        get() = pref.getString(REGCITY, "").toString()

    val regCityId: Int
        get() = pref.getInt(REGIDCITY, 0)

    val regCodeReff: String
        get() = pref.getString(REGCODEREFF, "").toString()

    val regPassw: String
        get() = pref.getString(REGPASSW, "").toString()

    val regPhone: String
        get() = pref.getString(REGPHONE, "").toString()

    val regBankId: Int
        get() = pref.getInt(REGBANKID, 0)

    val regBankName: String
        get() = pref.getString(REGBANKNAME, "").toString()

    val regBankNameAccount: String
        get() = pref.getString(REGBANKNAMEACCOUNT, "").toString()

    val regBankNameRek: String
        get() = pref.getString(REGBANKNAMEREK, "").toString()

    val regBankAbbrivation: String
        get() = pref.getString(REGBANKABBRIVATION, "").toString()

    val regBankRemarks: String
        get() = pref.getString(REGBANKREMARKS, "").toString()

    val regBankCode: String
        get() = pref.getString(REGBANKCODE, "").toString()

    val regBankImage: String
        get() = pref.getString(REGBANKIMAGE, "").toString()

    /**
     * Reads the Int flag from IS_ACTIVE. It is 0 when never set, 0 after setLogIn or setLogOut,
     * and 1 after updateMember.
     */
    val isActive: Int
        get() = pref.getInt(IS_ACTIVE, 0)

    val isKeyActive: Int
        get() = pref.getInt(IS_KEYACTIVE, 0)

    val memberId: Int
        get() = pref.getInt(MEMBERID, 0)

    val memberShipId: Int
        get() = pref.getInt(MEMBERSHIPID, 0)

    val memberName: String
        get() = pref.getString(MEMBERNAME, "").toString()

    val memberPhone: String
        get() = pref.getString(MEMBERPHONE, "").toString()

    val memberAddress: String
        get() = pref.getString(MEMBERADDRESS, "").toString()

    val memberActived: Int
        get() = pref.getInt(MEMBERACTIVED, 0)

    val memberCity: String
        get() = pref.getString(MEMBERCITY, "").toString()

    val memberIdCity: Int
        get() = pref.getInt(MEMBERIDCITY, 0)

    val memberIsActive: Int
        get() = pref.getInt(MEMBERISACTIVE, 0)

    val memberNoReff: String
        get() = pref.getString(MEMBERNOREF, "").toString()

    val memberImage: String
        get() = pref.getString(MEMBERIMAGE, "").toString()

    /**
     * Defaults to "0", which is also what it returns after setMemberSaldo(null) has removed the
     * key.
     */
    val memberSaldo: String
        get() = pref.getString(MEMBERSALDO, "0").toString()

    val memberPoint: String
        get() = pref.getString(MEMBERPOINT, "0").toString()

    val memberSaldoTrade: String
        get() = pref.getString(MEMBERSALDOTRADE, "0").toString()

    val memberSaldoTradeDollar: String
        get() = pref.getString(MEMBERSALDOTRADEDOLLAR, "0").toString()

    val memberSaldoBonusDollar: String
        get() = pref.getString(MEMBERSALDOBONUSDOLLAR, "0").toString()

    val currencyDollar: String
        get() = pref.getString(CURRDOLLAR, "0").toString()

    val memberSaldoBonus: String
        get() = pref.getString(MEMBERSALDOBONUS, "0").toString()

    val memberBankName: String
        get() = pref.getString(MEMBERBANKNAME, "").toString()

    val memberBankRek: String
        get() = pref.getString(MEMBERBANKNAMEREK, "").toString()

    val memberBankAccountName: String
        get() = pref.getString(MEMBERBANKNAMEACCOUNT, "").toString()

    val memberBankImage: String
        get() = pref.getString(MEMBERBANKIMAGE, "").toString()

    val memberBankAbbrivation: String
        get() = pref.getString(MEMBERBANKABBRIVATION, "").toString()

    val memberBankCode: String
        get() = pref.getString(MEMBERBANKCODE, "").toString()

    val topUpRek: String
        get() = pref.getString(TOPUPREK, "").toString()

    val topUpAccount: String
        get() = pref.getString(TOPUPACCOUNT, "").toString()

    val topUpNominal: String
        get() = pref.getString(TOPUPNOMINAL, "").toString()

    val memberBankId: Int
        get() = pref.getInt(MEMBERBANKID, 0)

    /**
     * False until setIsExpired stores a value.
     */
    val memberIsExpired: Boolean
        get() = pref.getBoolean(IS_EXPIRED, false)

    /**
     * Returns "" until setExpiredDate has stored a value. setExpiredDate rejects null through !!,
     * so this getter never reads back a removed key.
     */
    val memberExpireDate: String
        get() = pref.getString(MEMBEREXPIREDDATE, "").toString()

}
