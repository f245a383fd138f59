package com.torrora.android.sdk.mvp.login

/** Google 登录(openType 8): 流程同 FacebookLoginPresenter */
class GoogleLoginPresenter(view: LoginView) : FacebookLoginPresenter(view, "8") {

    interface LoginView : FacebookLoginPresenter.LoginView
}
