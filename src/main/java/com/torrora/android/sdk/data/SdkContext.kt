/*
 * Holds the SDK's process-wide state in one singleton: init configuration, notices, agreement
 * links, login token, user data, user-center data and role info. The parse methods read server
 * JSON with Gson. Each catches any exception, logs it and returns false, except parseBindData,
 * which returns nothing. Fields already set before a throw keep their new values. The token and
 * user data set by parseLoginData are what hasValidSession, buildUserData and buildUserBindInfo
 * read, and parseBindData only takes effect once a user is loaded. clearSession resets login state
 * but keeps init data, notices, agreement links and keys.
 */
package com.torrora.android.sdk.data

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserBindInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.http.bean.NoticeBean
import com.torrora.android.sdk.http.bean.UserCenterData
import com.torrora.android.sdk.http.bean.UserData
import com.torrora.android.sdk.innerbean.BindInfo
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrora.android.sdk.model.AccountStore
import com.torrora.android.sdk.report.PayReporter
import org.json.JSONObject

/**
 * 手机游戏SDK（登录、悬浮窗）
 */
object SdkContext {
    // 当前游戏角色信息
    var roleInfo: QGRoleInfo? = null;

    // 登录网络请求返回是否成功.
    var loggedIn = false;
    /**
     * Set only by parseLoginData and cleared by clearSession; the setter is private.
     */
    var authToken: String? = null
        private set

    // 用户信息返回
    var userData: UserData? = null
        private set
    var tips: String? = null
        private set

    // 用户帐号信息
    var userCenterData: UserCenterData? = null
        private set

    /**
     * Never null; parseInitData falls back to an empty InitData if Gson yields null.
     */
    var initData: InitData = InitData()

    /**
     * Replaced as a whole by parseInitData, never appended to.
     */
    var noticeList: List<NoticeBean> = emptyList()

    // 是否显示悬浮窗
    var floatFlag = false;

    /**
     * Becomes true only after a parseInitData call that reaches its end; nothing shown sets it
     * back to false.
     */
    private var initialized = false
    private var agreementOne = ""
    private var agreementTwo = ""
    private var bindFlow = false

    var uniqueId = ""
    var gameKey = ""
    var sessionKey = ""
    var loginTag = ""

    fun isInitialized(): Boolean = initialized

    fun agreementOneUrl(): String = agreementOne

    fun agreementTwoUrl(): String = agreementTwo

    fun setBindFlow(flag: Boolean) {
        bindFlow = flag
    }

    // 初始化数据: InitData, 公告列表, 协议链接
    fun parseInitData(data: JSONObject): Boolean {
        try {
            initData = Gson().fromJson(data.toString(), InitData::class.java) ?: InitData()
            val notices = data.optJSONArray("noticeList")
            // A missing noticeList key gives an empty list; a present array is parsed element by
            // element into NoticeBean.
            noticeList = if (notices == null) emptyList() else
                Gson().fromJson<List<NoticeBean>>(notices.toString(), object : TypeToken<List<NoticeBean>>() {}.type)
            // optString gives an empty string for a missing key, so these links are never null.
            agreementOne = data.optString("agreementOneUrl")
            agreementTwo = data.optString("agreementTwoUrl")
            // Set last, so an exception from an earlier step leaves the flag unchanged even though
            // initData or noticeList may already be replaced.
            initialized = true
            return true
        } catch (e: Exception) {
            Log.w("QGDataManager", "parseInitData ${e.message}")
        }
        return false
    }

    fun hasValidSession(): Boolean {
        // Needs both a user and a non-empty token; a loaded user with token "" gives false.
        return userData != null
                && authToken != null
                && authToken!!.isNotEmpty()
    }

    fun parseLoginData(dataStr: String, loginType: Int): Boolean {
        try {
            val data = Gson().fromJson(dataStr, LoginData::class.java)
            // If Gson yields null, the previous token, user and tips stay and the method still
            // returns true.
            if (data != null) {
                authToken = data.authToken
                userData = data.userData
                tips = data.tips
            }
            // The login type is stored even when the payload carried no data.
            AccountStore.getInstance().setLoginType(loginType)

            // 新用户上报
            if (userData != null && userData!!.isNewUser) {
                val uid = userData!!.uid
                val userName = userData!!.username
                val openType = userData!!.openType
                Log.d("QGDataManager", "new User:$uid $openType")
                PayReporter.reportNewUser(uid, userName, openType.toString())
                AppContext.getInstance().loginListener?.succeed(uid, userName)

            }
            return true
        } catch (e: Exception) {
            Log.w("QGDataManager", "parseLoginData ${e.message}")
        }
        return false
    }

    // 用户信息.
    fun parseUserCenterData(data: String?): Boolean {
        try {
            val userCenter = Gson().fromJson(data, UserCenterData::class.java)
            if (userCenter != null) {
                // A null parse result keeps the previous userCenterData, yet the method still
                // returns true.
                userCenterData = userCenter
            }
            return true
        } catch (e: Exception) {
            Log.w("QGDataManager", "parseUserCenterData ${e.message}")
        }
        return false
    }

    fun parseBindData(data: String?) {
        try {
            val bind = Gson().fromJson(data, BindInfo::class.java)
            if (bind != null) {
                // With no user loaded, the parsed bind info is dropped without a log entry.
                userData?.let { it.bindInfo = bind }
            }
        } catch (e: Exception) {
            Log.w("QGDataManager", "parseBindData ${e.message}")
        }
    }

    fun buildUserData(): QGUserData? {
        val data = QGUserData()
        // Returns null when no user is loaded, before any field is copied.
        val ud = userData ?: return null;
        data.uid = ud.uid
        data.displayUid = ud.displayUid
        data.userName = ud.username
        data.token = ud.token
        data.guest = ud.isGuest
        data.newUser = ud.isNewUser
        data.preReg = ud.isPreRegister
        // The server value is kept unless it is null, empty or "0"; otherwise guests get "1" and
        // all others get "13", e.g. openType "0" with isGuest true gives "1".
        data.openType = if (ud.openType != null && !ud.openType.isEmpty() && ud.openType != "0") {
            ud.openType
        } else if (ud.isGuest) {
            "1"
        } else {
            "13"
        }
        return data
    }

    /**
     * Builds the public bind summary; with no user or no bindInfo, every account field keeps the
     * QGUserBindInfo default.
     */
    fun buildUserBindInfo(): QGUserBindInfo {
        val info = QGUserBindInfo()
        userData?.let {
            // Each non-null entry copies its bound flag and account name; bd94hi copies only the
            // bound flag.
            it.bindInfo?.let { bind ->
                val thirdFb = bind.bindFB
                if (thirdFb != null) {
                    info.bindFacebook = thirdFb.isBind
                    info.fbAccountName = thirdFb.otherAccountName
                }
                val thirdGoogle = bind.bindGoogle
                if (thirdGoogle != null) {
                    info.bindGoogle = thirdGoogle.isBind
                    info.googleAccountName = thirdGoogle.otherAccountName
                }
                val thirdEmail = bind.bindEmail
                if (thirdEmail != null) {
                    info.bindEmail = thirdEmail.isBind
                    info.emailAccountName = thirdEmail.otherAccountName
                }
                val thirdVk = bind.bindVK
                if (thirdVk != null) {
                    info.bindVk = thirdVk.isBind
                    info.vkAccountName = thirdVk.otherAccountName
                }
                val thirdPlay = bind.bindPlay
                if (thirdPlay != null) {
                    info.bindPlay = thirdPlay.isBind
                    info.playAccountName = thirdPlay.otherAccountName
                }
                val thirdLine = bind.bindLine
                if (thirdLine != null) {
                    info.bindLine = thirdLine.isBind
                    info.lineAccountName = thirdLine.otherAccountName
                }
                val thirdTwitter = bind.bindTwitter
                if (thirdTwitter != null) {
                    info.bindTwitter = thirdTwitter.isBind
                    info.twitterAccountName = thirdTwitter.otherAccountName
                }
                val thirdNaver = bind.bindNaver
                if (thirdNaver != null) {
                    info.bindNaver = thirdNaver.isBind
                    info.naverAccountName = thirdNaver.otherAccountName
                }
                val third94Hi = bind.bd94hi
                if (third94Hi != null) {
                    info.bind94Hi = third94Hi.isBind
                }
                val thirdTapTap = bind.bdTapTap
                if (thirdTapTap != null) {
                    info.bindTapTap = thirdTapTap.isBind
                    info.tapTapAccountName = thirdTapTap.otherAccountName
                }
                val thirdPPID = bind.bdPPID
                if (thirdPPID != null) {
                    info.bindPPID = thirdPPID.isBind
                    info.ppidAccountName = thirdPPID.otherAccountName
                }
                val thirdApple = bind.signApple
                if (thirdApple != null) {
                    info.bindApple = thirdApple.isBind
                    info.appleAccountName = thirdApple.otherAccountName
                }
                val thirdTikTok = bind.bdTiktok
                if (thirdTikTok != null) {
                    info.bindTikTok = thirdTikTok.isBind
                    info.tiktokAccountName = thirdTikTok.otherAccountName
                }

            }

        }
        // A null mobile leaves the phone fields at their defaults; an empty one sets bindPhone
        // false and phoneNum to "".
        userData?.let {
            val phoneNumber = userData!!.mobile
            if (phoneNumber != null) {
                if (phoneNumber.isNotEmpty()) {
                    info.bindPhone = true
                } else {
                    info.bindPhone = false
                }
                info.phoneNum = phoneNumber
            }
        }
        return info;
    }
    /**
     * Leaves initData, noticeList, agreement links, initialized, floatFlag, bindFlow and the key
     * strings untouched.
     */
    fun clearSession() {
        authToken = null
        userData = null
        tips = null
        userCenterData = null
        loggedIn = false
        roleInfo = null
    }
}
