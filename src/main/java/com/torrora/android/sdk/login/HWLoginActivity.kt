package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.config.ToastUtils
import com.torrora.android.sdk.event.ActionEvent
import com.torrora.android.sdk.login.account.RegisterFragment
import com.torrora.android.sdk.login.account.ResetCodeFragment
import com.torrora.android.sdk.login.account.ResetPasswordFragment
import com.torrora.android.sdk.model.AccountStore
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.mvp.login.AccountPresenter
import org.greenrobot.eventbus.EventBus

/**
 * 登录页宿主: 登录页、注册、重设密码(发验证码 -> 验证码+新密码)
 */
class HWLoginActivity : MvpBaseActivity<AccountPresenter>(), LoginNavigator, VerifyCallback,
    LoginEventHandler, AccountPresenter.AccountView {

    companion object {
        private const val TAG = "QGHWLoginActivity"
        private const val EXTRA_AUTO_LOGIN = "autoLogin"

        @JvmStatic
        fun start(activity: Activity, autoLogin: Boolean) {
            val i = Intent(activity, HWLoginActivity::class.java)
            i.putExtra(EXTRA_AUTO_LOGIN, autoLogin)
            activity.startActivity(i)
        }
    }

    // 正在重设密码: 成功后回到登录页而不是登录
    private var resetting = false

    override fun createPresenter(): AccountPresenter = AccountPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        DefaultLoginNavigator.onActivityCreate(this)
        if (savedInstanceState == null) {
            val fragment = DefaultLoginNavigator.getLoginFragment()
            fragment.navigator = this
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
        }
        // 有保存的 token 且允许自动登录: 先用 token 登录
        val token = AccountStore.getInstance().lastAccount()?.token
        if (intent.getBooleanExtra(EXTRA_AUTO_LOGIN, false) && !AppContext.getInstance().config.noAutoLogin()
            && !token.isNullOrEmpty()) {
            showLoading("")
            presenter.loginWithToken(token)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<MvpBaseActivity>.onActivityResult(requestCode, resultCode, data)
        DefaultLoginNavigator.onActivityResult(this, requestCode, resultCode, data)
        // 三方登录结果交给登录页
        supportFragmentManager.findFragmentById(R.id.fl_container)?.onActivityResult(requestCode, resultCode, data)
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    // LoginNavigator: 登录页的操作
    override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
        showLoading("")
        presenter.loginWithThirdParty(openType, uid, userName, accessToken, appToken)
    }

    override fun onLoginError(message: String) = onLoginFailed(message)

    override fun onLoginCancel() {
        dismissLoading()
    }

    // 忘记密码
    override fun openForgotPassword() = show(ResetPasswordFragment())

    override fun openRegister() = show(RegisterFragment.newInstance())

    override fun onEmailPasswordLogin(account: String, password: String) {
        showLoading("")
        presenter.loginWithPassword(account, password)
    }

    override fun onGuestLogin() {
        showLoading("")
        presenter.quickLogin()
    }

    // 关闭登录页: 取消登录
    override fun onExit() {
        AppContext.getInstance().dispatchLoginResult(QGUserHolder(2))
        finish()
    }

    // VerifyCallback: 注册
    override fun onSendCode(email: String, type: Int) = presenter.requestEmailCode(email, type)

    override fun onRegisterSubmit(email: String, password: String, code: String?, referralCode: String) {
        showLoading("")
        presenter.registerWithEmail(email, code ?: "", password)
    }

    // LoginEventHandler: 重设密码, onRequestCode(email, 4) 发验证码, onResetPassword(email, code, newPwd) 重设
    override fun onRequestCode(email: String, codeType: Int) = presenter.requestEmailCode(email, codeType)

    override fun onResetPassword(email: String, code: String, password: String) {
        resetting = true
        showLoading("")
        presenter.resetPassword(email, code, password)
    }

    override fun onCancel() {
        supportFragmentManager.popBackStack()
    }

    // AccountPresenter.AccountView
    override fun onLoginSuccess() {
        dismissLoading()
        if (resetting) {
            resetting = false
            showMessageById(R.string.qg_reset_password_success)
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        Log.d(TAG, "login success")
        AppContext.getInstance().dispatchLoginResult(QGUserHolder(1))
        finish()
    }

    override fun onLoginFailed(message: String?) {
        dismissLoading()
        resetting = false
        ToastUtils.showToast(this, message)
        EventBus.getDefault().post(ActionEvent("action.login_failed"))
    }

    override fun onCodeSent(email: String, codeType: Int) {
        EventBus.getDefault().post(ActionEvent("send_code.success"))
        if (codeType == 4 && supportFragmentManager.findFragmentById(R.id.fl_container) is ResetPasswordFragment) {
            show(ResetCodeFragment().apply { setEmail(email) })
        }
    }

    override fun onCodeRequestFailed(email: String, codeType: Int, message: String?) {
        ToastUtils.showToast(this, message)
        EventBus.getDefault().post(ActionEvent("send_code.failed"))
    }

    override fun onTokenLoginSuccess() = onLoginSuccess()

    // token 失效: 留在登录页
    override fun onTokenLoginFailed(message: String?) {
        dismissLoading()
        ToastUtils.showToast(this, message)
    }
}
