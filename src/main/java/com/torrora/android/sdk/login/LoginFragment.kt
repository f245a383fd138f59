/*
 * Builds and runs the SDK login screen. It inflates a layout and shows or hides the email form,
 * the provider buttons and the agreement controls. These choices follow the InitData flags,
 * FeatureFlags and the screen size. Each tap goes either to a provider helper or to navigator.
 * Every provider result, whether it arrives through a helper callback or through onActivityResult
 * for VK and TikTok, passes through loginCallback, which logs it and forwards it to navigator.
 * onCreateView must call bindViews, setClickListeners and initAgreement in that order, because the
 * later two use the views that bindViews finds. Most actions first pass checkAgreement, which
 * blocks them while the terms checkbox is unchecked.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.ClickListenerWrapper
import com.torrora.android.sdk.config.ActivityInitializer
import com.torrora.android.sdk.config.AgreementStore
import com.torrora.android.sdk.config.ToastUtils
import com.torrora.android.sdk.login.ThirdLoginProvider
import com.torrora.android.sdk.event.ActionEvent
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.manager.FeatureFlags
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.thirdlogin.AppleLoginHelper
import com.torrora.android.sdk.thirdlogin.FacebookLoginHelper
import com.torrora.android.sdk.thirdlogin.GoogleLoginHelper
import com.torrora.android.sdk.thirdlogin.LineLoginHelper
import com.torrora.android.sdk.thirdlogin.LoginCallback
import com.torrora.android.sdk.thirdlogin.NaverLoginHelper
import com.torrora.android.sdk.thirdlogin.PlayGameLoginHelper
import com.torrora.android.sdk.thirdlogin.QooLoginHelper
import com.torrora.android.sdk.thirdlogin.TapTapLoginHelper
import com.torrora.android.sdk.thirdlogin.TwitterLoginHelper
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.torrora.android.sdk.email.AccountLoginForm
import com.sdk.TikTokLoginHelper

class LoginFragment : BaseLoginFragment(), View.OnClickListener {

    companion object {
        /**
         * These request codes send a result into the VK or TikTok branch of onActivityResult; the
         * else-if there means a result can enter at most one of the two branches.
         */
        private const val VK_REQUEST_CODE = 20231211
        private const val TIKTOK_REQUEST_CODE = 20240118
        private const val TAG = "QGLoginFragment"
    }

    /**
     * Each helper is lazy, so it is built and wired to loginCallback only on first use from a
     * click or from onActivityResult, and requireActivity inside it needs the fragment attached at
     * that moment. The lambdas read loginCallback, which is declared below, only when they first
     * run, and by then it has been initialized.
     */
    private val facebookHelper by lazy { FacebookLoginHelper().apply { setCallback(loginCallback) } }
    private val googleHelper by lazy { GoogleLoginHelper().apply { setCallback(requireActivity(), loginCallback) } }
    private val playGameHelper by lazy { PlayGameLoginHelper(requireActivity()).apply { init(loginCallback) } }
    private val naverHelper by lazy { NaverLoginHelper().apply { init(requireActivity(), loginCallback) } }
    private val twitterHelper by lazy { TwitterLoginHelper().apply { init(requireActivity(), loginCallback) } }
    private val lineHelper by lazy { LineLoginHelper().apply { init(requireActivity(), loginCallback) } }
    /**
     * No callback is given here; onTapTapClick passes loginCallback through init on every tap.
     */
    private val tapTapHelper by lazy {
        TapTapLoginHelper()
    }
    private val appleHelper by lazy { AppleLoginHelper().apply { init(loginCallback) } }
    /**
     * This is the single sink for provider outcomes, whether they come from the helpers or from
     * onActivityResult. Error and cancel dismiss the loading indicator before they forward;
     * success forwards without touching the indicator.
     */
    private val loginCallback = object : LoginCallback() {
        override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
            Log.d(TAG, "loginSuccessful $openType")
            navigator.onLoginSuccess(uid, userName, accessToken, appToken, openType)
        }

        override fun onLoginError(message: String) {
            Log.d(TAG, "loginError $message")
            dismissLoading()
            navigator.onLoginError(message)
        }

        override fun onLoginCancel() {
            Log.d(TAG, "loginCancel")
            dismissLoading()
            navigator.onLoginCancel()
        }
    }

    /**
     * These view references are filled in bindViews and are nullable because findViewById returns
     * null for an ID missing from the layout; every use goes through ?., so a missing view is
     * skipped.
     */
    private var agreeCheckBox: CheckBox? = null
    private var accountForm: AccountLoginForm? = null
    private var logoImage: ImageView? = null
    private var titleText: TextView? = null
    private var forgotText: TextView? = null
    private var registerText: TextView? = null
    private var loginButtonText: TextView? = null
    private var facebookButton: ImageButton? = null
    private var naverButton: ImageButton? = null
    private var twitterButton: ImageButton? = null
    private var lineButton: ImageButton? = null
    private var vkButton: ImageButton? = null
    private var appleButton: ImageButton? = null
    private var playGameButton: ImageButton? = null
    private var taptapButton: ImageButton? = null
    private var tiktokButton: ImageButton? = null
    private var qooButton: ImageButton? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var loginButtonLayout: LinearLayout? = null
    private var clauseText: TextView? = null

    private var googleButton: ImageButton? = null
    private var googleLayout: LinearLayout? = null

    private var guestButton: ImageButton? = null
    private var guestAndFbLayout: LinearLayout? = null
    private var guestLoginLayout: LinearLayout? = null
    private var fbLoginLayout: LinearLayout? = null
    private var fbLoginNewLayout: LinearLayout? = null
    private var intervalText: TextView? = null
    private var agreementLayout: LinearLayout? = null


    private fun onQooClick(v: View) {
        // The loading indicator is shown with an empty message before Qoo login starts, and the
        // outcome returns through loginCallback.
        showLoading("")
        QooLoginHelper.login(requireActivity(), loginCallback)
    }

    private fun bindViews(view: View) {
        // The form wraps the email and password fields inside this view; onLoginButtonClick reads
        // from it and onStop hides its popup.
        accountForm = AccountLoginForm(requireActivity(), view)

        logoImage = view.findViewById(R.id.iv_login_logo)
        titleText = view.findViewById(R.id.tv_title)

        forgotText = view.findViewById(R.id.tv_forgot)
        registerText = view.findViewById(R.id.tv_register)
        loginButtonText = view.findViewById(R.id.btn_login)

        facebookButton = view.findViewById(R.id.ib_facebook)
        naverButton = view.findViewById(R.id.ib_naver)
        twitterButton = view.findViewById(R.id.ib_twitter)
        lineButton = view.findViewById(R.id.ib_line)
        vkButton = view.findViewById(R.id.ib_vk)
        appleButton = view.findViewById(R.id.ib_apple)
        playGameButton = view.findViewById(R.id.ib_playgame)
        taptapButton = view.findViewById(R.id.ib_taptap)
        qooButton = view.findViewById(R.id.ib_qoo)
        tiktokButton = view.findViewById(R.id.ib_tiktok)

        googleButton = view.findViewById(R.id.ib_google)
        guestButton = view.findViewById(R.id.ib_guest)
        googleLayout = view.findViewById(R.id.ll_google_login)
        fbLoginLayout = view.findViewById(R.id.ll_fb_login)
        guestLoginLayout = view.findViewById(R.id.ll_guest_login_new)
        guestAndFbLayout = view.findViewById(R.id.ll_guest_and_fb)
        fbLoginNewLayout = view.findViewById(R.id.ll_fb_login_new)
        intervalText = view.findViewById(R.id.interval_tv)


        emailPasswordLayout =view.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)
        loginButtonLayout = view.findViewById(R.id.layout_login_ib)

        clauseText = view.findViewById(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)

        view.findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            onExitClick(it)
        }

        // getIdentifier returns 0 when the app package has no such drawable, so the background is
        // replaced only when the resource exists.
        val loginBgId = resources.getIdentifier(
            "bg_login_hw",
            "drawable",
            requireActivity().packageName
        )
        if (loginBgId != 0) {
            view.findViewById<FrameLayout>(R.id.frame_login)
                ?.setBackgroundResource(loginBgId)
        }
        // When email login is off, this second background is applied after the first one, so it
        // wins when both resources exist.
        if (!InitData.showEmailLogin) {
            // 隐藏邮箱登录相关控件,并换用无邮箱登录的背景
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButtonText?.visibility = View.GONE
            val loginBgId = resources.getIdentifier(
                "bg_automatic_hw",
                "drawable",
                requireActivity().packageName
            )
            if (loginBgId != 0) {
                view.findViewById<FrameLayout>(R.id.frame_login)
                    ?.setBackgroundResource(loginBgId)
            }
        }
        // Exactly one of logo and title is shown, chosen by useLogoImage.
        logoImage?.visibility = if (FeatureFlags.getInstance().useLogoImage) View.VISIBLE else View.GONE
        titleText?.visibility = if (FeatureFlags.getInstance().useLogoImage) View.GONE else View.VISIBLE
        // Each provider control starts from its InitData flag; the large-screen branch or
        // updateLoginButtons below may then hide or swap some of them, so these lines must run
        // first.
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE
        twitterButton?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapButton?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility = if (InitData.showQooLogin) View.VISIBLE else View.GONE
        tiktokButton?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE

        // Large screens with email login and without simple login get the compact icon layout;
        // every other case goes to updateLoginButtons for the wide-button arrangement.
        if (ActivityInitializer.isLargeScreen(requireContext()) && InitData.showEmailLogin && !FeatureFlags.getInstance().useSimpleLogin) {

            // 登录方式较多时隐藏标题,Google 改用小图标按钮
            val loginTypes = SdkContext.initData?.loginTypes ?: emptyList()
            val size = loginTypes.size
            // By precedence this reads (no "13" and more than one type) or more than two types.
            // For example, ["13","5"] gives false, ["2","5"] gives true and any three types give
            // true. When the result is true, the header is dropped and Google moves from the wide
            // row to the small icon.
            if (!loginTypes.contains("13") && size > 1 || size > 2) {
                logoImage?.visibility = View.GONE
                titleText?.visibility = View.GONE
                if(InitData.showGoogleLogin) {
                    googleButton?.visibility = View.VISIBLE
                    googleLayout?.visibility = View.GONE
                }
            }
        } else {
            updateLoginButtons()
        }
    }

    private fun setClickListeners() {
        // The Google, guest and Facebook controls share onClick, so their agreement check and
        // routing live in one when; the other buttons get their own lambdas.
        googleLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        fbLoginLayout?.setOnClickListener(this)
        fbLoginNewLayout?.setOnClickListener(this)

        forgotText?.setOnClickListener { onForgotClick(it) }
        registerText?.setOnClickListener { onRegisterClick(it) }
        loginButtonText?.setOnClickListener(ClickListenerWrapper { onLoginButtonClick(it) })

        playGameButton?.setOnClickListener { onPlayGameClick(it) }
        naverButton?.setOnClickListener { onNaverClick(it) }
        twitterButton?.setOnClickListener { onTwitterClick(it) }
        lineButton?.setOnClickListener { onLineClick(it) }
        vkButton?.setOnClickListener { onVkClick(it) }
        appleButton?.setOnClickListener { onAppleClick(it) }
        taptapButton?.setOnClickListener { onTapTapClick(it) }
        qooButton?.setOnClickListener { onQooClick(it) }
        tiktokButton?.setOnClickListener { onTikTokClick(it) }

        // The pressed button is dimmed to 0.6 alpha on down and restored on up or cancel.
        // Returning false leaves the event unconsumed, so the normal click listener still fires.
        val pressedAnimator = View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.alpha = 0.6f
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    view.alpha = 1.0f
                }
            }
            false
        }
        googleButton?.setOnTouchListener(pressedAnimator)
        guestButton?.setOnTouchListener(pressedAnimator)
        facebookButton?.setOnTouchListener(pressedAnimator)
        naverButton?.setOnTouchListener(pressedAnimator)
        lineButton?.setOnTouchListener(pressedAnimator)
        twitterButton?.setOnTouchListener(pressedAnimator)
        vkButton?.setOnTouchListener(pressedAnimator)
        appleButton?.setOnTouchListener(pressedAnimator)
        playGameButton?.setOnTouchListener(pressedAnimator)
        taptapButton?.setOnTouchListener(pressedAnimator)
        qooButton?.setOnTouchListener(pressedAnimator)
    }

    private fun initAgreement() {
        LoginFlow.prepare()
        // When the policy block is hidden, the box is forced checked so that checkAgreement never
        // blocks. The listener is attached only after these programmatic isChecked writes, so they
        // never reach AgreementStore and only user toggles are saved.
        if (AppContext.getInstance().config.showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            ActivityInitializer.applyClauseText(requireActivity(), clauseText)
            agreeCheckBox?.isChecked = AgreementStore.isAgreed(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        }
        agreeCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeChanged(buttonView, isChecked)
        }
    }

    private fun updateLoginButtons() {
        // With the large Facebook button enabled, the wide fbLoginLayout replaces the icon, and
        // the visibility check below then skips the whole guest/Facebook block.
        if (InitData.showFBLogin && AppContext.getInstance().config.showFacebookLargeBtn()) {
            fbLoginLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }

        // 登录方式较少时,显示游客和Facebook登录大按钮
        fun shouldDisplayGuestAndFbLayout(): Boolean {
            // For example, three types with Facebook enabled gives true. Four types including "13"
            // with both guest and Facebook enabled gives true. Four types without "13", or any
            // five types, gives false.
            val loginTypesSize = SdkContext.initData.loginTypes.size
            val isShowFBLogin = InitData.showFBLogin
            val isShowGuestLogin = InitData.showGuestLogin
            val containsLoginType13 = SdkContext.initData.loginTypes.contains("13")

            // 不足三方条件展示guest和fb登录
            return (loginTypesSize <= 3 && (isShowFBLogin || isShowGuestLogin)) ||
                    // 等于4方展示
                    (loginTypesSize == 4 &&  containsLoginType13 && isShowGuestLogin && isShowFBLogin)
        }

        if (fbLoginLayout?.visibility != View.VISIBLE) {
            if (shouldDisplayGuestAndFbLayout()) {
                guestAndFbLayout?.visibility = View.VISIBLE
                // When guest is enabled, its icon is hidden in favour of the wide guest row; when
                // guest is disabled, the wide row is hidden instead. Facebook follows the same
                // pattern below.
                if (InitData.showGuestLogin) {
                    guestButton?.visibility = View.GONE
                } else {
                    guestLoginLayout?.visibility = View.GONE
                }

                if (InitData.showFBLogin) {
                    facebookButton?.visibility = View.GONE
                } else {
                    fbLoginNewLayout?.visibility = View.GONE
                }

                // The divider appears only when both wide rows are still visible. It reads the
                // visibilities set just above, or the inflated ones where nothing was changed.
                if (guestLoginLayout?.visibility == View.VISIBLE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                    intervalText?.visibility = View.VISIBLE
                } else {
                    intervalText?.visibility = View.GONE
                }

                // If only the Facebook row is left, the combined block collapses into the
                // standalone fbLoginLayout.
                if (guestLoginLayout?.visibility == View.GONE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                    guestAndFbLayout?.visibility = View.GONE
                    fbLoginLayout?.visibility = View.VISIBLE
                }
            } else {
                guestAndFbLayout?.visibility = View.GONE
            }
        }
    }

    private fun onForgotClick(v: View) {
        // checkAgreement returns true to mean blocked, so each handler returns early when it gets
        // true.
        if (checkAgreement()) {
            return
        }
        navigator.openForgotPassword()
    }

    private fun onRegisterClick(v: View) {
        if (checkAgreement()) {
            return
        }
        navigator.openRegister()
    }

    private fun onLoginButtonClick(v: View) {
        if (checkAgreement()) {
            return
        }

        val account = accountForm?.getEmail()
        val pwd = accountForm?.getPassword()

        // TextUtils.isEmpty treats null as empty, so the !! below cannot throw, and empty fields
        // do nothing and show no message. After a submit the button stops accepting clicks until
        // onMessageEvent re-enables it on "action.login_failed".
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            navigator.onEmailPasswordLogin(account!!, pwd!!)
            loginButtonText?.isClickable = false
        }
    }

    private fun onGoogleClick(v: View) {
        // The only caller is onClick, which has already run the agreement check and shown the
        // loading indicator.
        googleHelper.login(activity)
    }

    private fun onFacebookClick(v: View) {
        // The only caller is onClick, which has run the agreement check but shows no loading
        // indicator for Facebook.
        facebookHelper.login(activity)
    }

    private fun onTwitterClick(v: View) {
        if (checkAgreement()) {
            return
        }

        twitterHelper.login(activity)
    }

    private fun onLineClick(v: View) {
        if (checkAgreement()) {
            return
        }
        lineHelper.login(activity)
    }

    private fun onNaverClick(v: View) {
        if (checkAgreement()) {
            return
        }
        naverHelper.login(activity)
    }

    private fun onPlayGameClick(v: View) {
        if (checkAgreement()) {
            return
        }

        playGameHelper.login()
    }

    private fun onVkClick(v: View) {
        if (checkAgreement()) {
            return
        }

        // The VK outcome is decoded in the VK_REQUEST_CODE branch of onActivityResult, which turns
        // it into loginCallback calls.
        VKLoginHelper.start(requireActivity())
    }

    private fun onGuestClick(v: View) {
        // Guest login goes straight to navigator, with no provider helper and no loading
        // indicator.
        navigator.onGuestLogin()
    }
    private fun onTapTapClick(v: View) {
        tapTapHelper.init(requireActivity(), loginCallback)
    }

    private fun onTikTokClick(v: View) {
        // The outcome is decoded in the TIKTOK_REQUEST_CODE branch of onActivityResult.
        TikTokLoginHelper.startLogin(requireActivity())
    }

    private fun onExitClick(v: View) {
        // The exit button reuses the back-press teardown and discards its Boolean result.
        onBackPressed()
    }

    private fun onAppleClick(v: View) {
        Log.d(TAG, "appleLogin")
        if (checkAgreement()) {
            return
        }
        appleHelper.login(activity)
    }

    // 未勾选协议时提示并返回 true
    private fun checkAgreement(): Boolean {
        // A missing checkbox counts as agreed. When the box is unchecked, the toast is shown and
        // true is returned.
        val agree = agreeCheckBox?.isChecked ?: true
        if (!agree) {
            ToastUtils.showToast(activity, getString(R.string.sdk_agreement_content3))
            return true
        }
        return false
    }

    private fun onAgreeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Each user toggle is saved, so the next initAgreement restores the choice.
        AgreementStore.setAgreed(requireContext(), isChecked)
    }

    override fun onBackPressed(): Boolean {
        // The provider is notified, the session is cleared and navigator is asked to exit;
        // returning true marks the back press as consumed.
        ThirdLoginProvider.onLoginExit()
        SdkContext.clearSession()
        navigator?.onExit()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each enabled helper receives every result whatever its request code, because this method
        // does no filtering for them. The Google branch dismisses the loading indicator on any
        // result while Google login is enabled.
        if (InitData.showGoogleLogin) {
            googleHelper.handleActivityResult(requestCode, resultCode, data)
            dismissLoading()
        }

        if (InitData.showFBLogin) {
            facebookHelper.handleActivityResult(requestCode, resultCode, data)
        }

        if (InitData.showTwitterLogin) {
            twitterHelper.handleActivityResult(requestCode, resultCode, data)
        }

        @Suppress("DEPRECATION")
        if (InitData.showLineLogin) {
            lineHelper.handleActivityResult(requestCode, resultCode, data)
        }

        if (InitData.showVKLogin && requestCode == VK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // uid is a Long? that is -1 when the extra is absent and null when data is null,
                // so its toString gives "-1" or "null" and that string is passed as the uid.
                val uid = data?.getLongExtra("uid", -1)
                val token = data?.getStringExtra("token") ?: ""
                Log.d(TAG, "vk login success uid=$uid")
                loginCallback.onLoginSuccess(uid.toString(), "", token, "", "14")
            } else if (resultCode == Activity.RESULT_CANCELED) {
                loginCallback.onLoginCancel()
            } else {
                val error = data?.getStringExtra("error") ?: ""
                loginCallback.onLoginError(error)
            }
        } else if (InitData.showTiktok && requestCode == TIKTOK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the code verifier is passed in the appToken position of
                // onLoginSuccess.
                val accessToken = data?.getStringExtra("Access_Token") ?: ""
                val codeVerifier = data?.getStringExtra("Code_Verifier") ?: ""
                Log.d(TAG, "tiktok login success")
                loginCallback.onLoginSuccess("null", "", accessToken, codeVerifier, "27")
            } else if (resultCode == Activity.RESULT_CANCELED) {
                loginCallback.onLoginCancel()
            } else {
                val error = data?.getStringExtra("error") ?: ""
                loginCallback.onLoginError(error)
            }
        }

        if (InitData.showPlayGameLogin) {
            // Play Games also receives every result, after the VK and TikTok branches have run.
            playGameHelper.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View) {


        // The gate runs before routing, so guest, Google and Facebook are all blocked while the
        // box is unchecked. Google shows the loading indicator before starting login; Facebook
        // does not.
        if (checkAgreement()) {
            return
        }

        when (v.id) {
            R.id.ib_google,
            R.id.ll_google_login -> {
                ThirdLoginProvider.onGoogleClick()
                showLoading("")
                onGoogleClick(v)
            }

            R.id.ll_fb_login_new,
            R.id.ll_fb_login,
            R.id.ib_facebook -> {
                ThirdLoginProvider.onFacebookClick()
                onFacebookClick(v)
            }

            R.id.ll_guest_login_new,
            R.id.ib_guest -> onGuestClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is notified on creation, and onBackPressed sends the matching onLoginExit.
        ThirdLoginProvider.onLoginCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView")
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.hw_fragment_login, container, false)
        bindViews(view)
        setClickListeners()
        initAgreement()
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ActionEvent) {
        when (event.action) {
            "action.login_failed" -> {
                loginButtonText?.isClickable = true
            }
        }
    }

    override fun onStop() {
        Log.d(TAG, "onStop")
        // The account popup is dismissed before super.onStop runs.
        accountForm?.hideAccountPopup()
        super.onStop()
    }
}
