/*
 * Shows an email registration form and passes its results to the host activity through a weakly
 * held VerifyCallback captured in onAttach. onCreateView inflates the layout, calls
 * LoginFlow.prepare, then bindViews and bindClickListeners. bindViews must run first because it
 * creates the RegisterEmailHelper and the checkbox that the listeners attach to. Send-code and
 * submit taps go through the helper to the callback, and the resend countdown is driven by
 * ActionEvent posts received on the main thread. The code row and the referral row are shown from
 * SdkContext and FeatureFlags switches, and onSubmitClicked rereads the same switches, so a code
 * is required exactly when its row is visible.
 */
package com.torrora.android.sdk.login.account

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.config.ActivityInitializer
import com.torrora.android.sdk.config.AgreementStore
import com.torrora.android.sdk.config.ToastUtils
import com.torrora.android.sdk.data.SdkContext
import com.torrora.android.sdk.manager.FeatureFlags
import com.torrora.android.sdk.event.ActionEvent
import com.torrora.android.sdk.login.LoginFlow
import com.torrora.android.sdk.login.VerifyCallback
import com.torrora.android.sdk.ui.email.RegisterEmailHelper
import java.lang.ref.WeakReference

/**
 * 注册登录
 * 1. 是否勾选协议
 * 2. 验证码是否发送成功，失败则动效不执行
 */
class RegisterFragment : BaseFragment() {

    /**
     * Held weakly so the fragment does not keep the host alive; it stays null when the host does
     * not implement VerifyCallback, and every call through it then does nothing.
     */
    private var listenerRef: WeakReference<VerifyCallback>? = null
    private lateinit var parentView: View
    private var formHelper: RegisterEmailHelper? = null

    private var agreeCheckBox: CheckBox? = null
    private var referralCodeInput: EditText? = null
    /**
     * Last agreement state written to AgreementStore, kept so the store is written only on a real
     * change.
     */
    private var agreeChecked: Boolean = false
    private var referralCodeLayout: LinearLayout? = null

    /**
     * True until the first onStart starts the helper; setPendingStart(true) rearms it so the next
     * onStart starts the helper again.
     */
    private var pendingStart: Boolean = true

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    /**
     * Must run after bindViews, since agreeCheckBox is still null before then.
     */
    private fun bindClickListeners() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener(this::onBackClicked)
        agreeCheckBox?.setOnCheckedChangeListener(this::onAgreeChanged)
    }

    // 请求发送邮箱验证码
    private fun onEmailSubmitClicked(view: View) {
        val email = formHelper?.getEmail()
        // A null or blank email sends no request, and the user gets no message.
        if (!email.isNullOrBlank()) {
            listenerRef?.get()?.onSendCode(email, 1)
        }
    }

    private fun onSubmitClicked(view: View) {
        // A missing checkbox counts as unchecked, so a toast is shown and nothing is submitted.
        agreeCheckBox?.takeIf{ it.isChecked } ?: run {
            ToastUtils.showToast(
                activity,
                getString(R.string.sdk_agreement_content3)
            )
            return
        }
        // An empty email or password ends the submit silently, with no toast.
        val email = formHelper?.getEmail()?.takeIf { it.isNotEmpty() } ?: let {
            return
        }
        val password = formHelper?.getPassword()?.takeIf { it.isNotEmpty() } ?: let {
            return
        }
        // Stays null when neither switch is on, so the callback gets null rather than an empty
        // string.
        var code: String? = null
        // 邮箱验证的判断，只要服务端或本地有一个开,就需要邮箱验证
        if (FeatureFlags.getInstance().isMailVerifyEnabled || SdkContext.initData?.productConfig?.regMailVerify == true) {
            code = formHelper?.getCode()?.takeIf { it.isNotEmpty() } ?: let {
                return
            }
        }

        // 获取邀请码（如果邀请码输入框可见）
        val inviteOpen = SdkContext.initData?.productConfig?.regInvite?.isOpen ?: false
        // With invites off an empty string is sent, so this argument is never null.
        val referralCode = if (inviteOpen) {
            referralCodeInput?.text.toString()
        } else {
            ""
        }

        listenerRef?.get()?.onRegisterSubmit(email, password, code, referralCode)
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onAgreeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Avoids writing the store when the box reports the state it already had.
        if (agreeChecked != isChecked) {
            agreeChecked = isChecked
            // 设置协议是否已经勾选过
            AgreementStore.setAgreed(requireContext(), isChecked)
        }

    }

    private fun bindViews() {
        agreeCheckBox = parentView.findViewById(R.id.cb_agree)
        referralCodeInput = parentView.findViewById(R.id.et_referral_code)
        referralCodeLayout = parentView.findViewById(R.id.ll_referral_code)
        val agreeTextView: TextView? = parentView.findViewById(R.id.tv_user_agreement)
        val codeLayout: LinearLayout? = parentView.findViewById(R.id.ll_code)

        val useMailVerify = SdkContext.initData?.productConfig?.regMailVerify ?: false
        // The row is hidden only when both the server setting and the local flag are off.
        if (!useMailVerify && !FeatureFlags.getInstance().isMailVerifyEnabled) {
            codeLayout?.visibility = View.GONE
        } else {
            codeLayout?.visibility = View.VISIBLE
        }
        // 初始化协议状态
        agreeChecked = AgreementStore.isAgreed(requireContext())
        agreeCheckBox?.isChecked = agreeChecked
        if (AppContext.getInstance().config.showServicesAndPrivacyPolicy() ||
            AppContext.getInstance().config.showLoginServicesAndPrivacyPolicy()
        ) {
            // not show agreement list
            agreeCheckBox?.visibility = View.GONE
            agreeTextView?.visibility = View.GONE
            // This runs before bindClickListeners attaches onAgreeChanged, so the forced tick is
            // not saved to AgreementStore and agreeChecked keeps the stored value.
            agreeCheckBox?.isChecked = true // set default agreed true
        } else {
            ActivityInitializer.setupAgreement(requireActivity(), agreeTextView)
        }
        // Routes the helper's send-code and submit buttons back into this fragment.
        formHelper = RegisterEmailHelper(this.requireActivity(), parentView).apply {
            setSendCodeListener(this@RegisterFragment::onEmailSubmitClicked)
            setSubmitListener(this@RegisterFragment::onSubmitClicked)
        }

        // 检查邀请码是否开启
        val inviteOpen = SdkContext.initData?.productConfig?.regInvite?.isOpen ?: false
        if (inviteOpen) {
            referralCodeLayout?.visibility = View.VISIBLE
        } else {
            referralCodeLayout?.visibility = View.GONE
        }
    }

    fun setPendingStart(pending: Boolean) {
        this.pendingStart = pending
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VerifyCallback) {
            listenerRef = WeakReference(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        LoginFlow.prepare()
        bindViews()
        bindClickListeners()
        return parentView
    }

    /**
     * Only the two send_code actions are handled; any other ActionEvent is logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: ActionEvent) {
        Log.d("QGRegisterFragment", "onSendEmailCodeResult: " + event.action)
        when (event.action) {
            "send_code.success" -> {
                // 成功后，触发60秒倒计时
                formHelper?.startCountDown(60)
            }

            "send_code.failed" -> {
                // A failed send resets the countdown so the user can request a code again.
                formHelper?.resetCountDown()
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes visible; the flag limits the helper start to
        // once per arming.
        if (pendingStart) {
            formHelper?.start()
            pendingStart = false
        }
    }
}
