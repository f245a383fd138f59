/*
 * Binds an email field and a password field found in a parent view, and keeps their alert icons,
 * tip text, clear buttons and box backgrounds in step with what the user types. The constructor
 * looks up every view and wires the listeners. It also loads saved accounts from AccountStore,
 * keeps the ones that pass the email check, and fills the email box with the first of them. With
 * more than one such account, the account button opens a dropdown PopupWindow built by
 * createAccountList; its rows either fill the field or delete an account from the store and from
 * the shared accounts list. getEmail and getPassword run the validators, which restyle the form as
 * they check it.
 */
package com.torrora.android.sdk.email

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.config.FormValidators
import com.torrora.android.sdk.model.AccountStore
import java.lang.ref.WeakReference
import kotlin.math.min

class AccountLoginForm(activity: Activity, parentView: View) {

    /**
     * showAccountPopup and the validators read the activity only through this reference. When
     * get() returns null, they return early or use a fallback colour.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * Each view field stays null if its id is missing from parentView; every use goes through a
     * safe call, so absent views are skipped.
     */
    private var emailLayout: LinearLayout? = null //email输入框所在的布局
    private var emailInput: EditText? = null     //邮箱EditView
    private var emailClear: ImageView? = null    //邮箱清空
    private var emailAlert: ImageView? = null    //邮箱alert
    private var emailTips: TextView? = null   //邮箱提示信息

    private var passwordLayout: LinearLayout? = null//密码输入框所在的布局
    private var passwordInput: EditText? = null   //密码EditView
    private var passwordTips: TextView? = null //密码提示信息
    private var passwordAlert: ImageView? = null
    private var passwordClear: ImageView? = null
    private var passwordEye: TextView? = null //密码可见性

    private var emailMoreContainer: FrameLayout? = null //多账号图标容器
    private var emailMore: ImageView? = null  // 多账号图标
    private var accountPopup: PopupWindow? = null
    /**
     * Saved accounts that passed the email check, in store order. The popup rows are built from
     * this list, and deleting a row removes its entry here, so later popup heights follow the new
     * size.
     */
    private val accounts: MutableList<String> = mutableListOf()

    /**
     * After every password edit, this listener is told whether the text is at least 6 characters
     * long; while null, nobody is told.
     */
    private var validityListener: ValidityListener? = null

    fun getValidityListener(): ValidityListener? = validityListener

    fun setValidityListener(listener: ValidityListener?) {
        validityListener = listener
    }

    interface ValidityListener {
        fun onValidityChanged(isValid: Boolean)
    }

    /**
     * Calls validateEmail, which also paints the error or normal state, so calling this changes
     * the UI; a failing address returns an empty string instead of the typed text.
     */
    fun getEmail(): String {
        return if (validateEmail()) emailInput?.text.toString() else ""
    }


    /**
     * Validity here comes from FormValidators.isValidPassword, which is separate from the
     * length-only rule sent to the ValidityListener.
     */
    fun getPassword(): String {
        return if (validatePassword()) passwordInput?.text.toString() else ""
    }

    /**
     * Puts the cursor back at the end after switching the transformation method; for example, 8
     * typed characters give setSelection(8), and a null text gives 0.
     */
    fun showPassword() {
        passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        passwordInput?.setSelection(passwordInput?.text?.length ?: 0)
        passwordEye?.setBackgroundResource(R.drawable.hw_eye_open)
    }

    /**
     * The eye click handler tells this state apart from showPassword by comparing the current
     * method with the HideReturns singleton.
     */
    fun hidePassword() {
        passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
        passwordInput?.setSelection(passwordInput?.text?.length ?: 0)
        passwordEye?.setBackgroundResource(R.drawable.hw_eye_close)
    }

    /**
     * Does nothing when no popup has been created yet.
     */
    fun hideAccountPopup() {
        accountPopup?.dismiss()
    }



    init {
        emailLayout = parentView.findViewById(R.id.ll_email)
        emailInput = parentView.findViewById(R.id.et_email)
        emailClear = parentView.findViewById(R.id.iv_email_clear)
        emailAlert = parentView.findViewById(R.id.iv_email_alert)
        emailTips = parentView.findViewById(R.id.tv_tips_email)

        passwordLayout = parentView.findViewById(R.id.ll_password)
        passwordInput = parentView.findViewById(R.id.et_password)
        passwordTips = parentView.findViewById(R.id.tv_tips_password)
        passwordAlert = parentView.findViewById(R.id.iv_password_alert)
        passwordClear = parentView.findViewById(R.id.iv_password_clear)
        passwordEye = parentView.findViewById(R.id.iv_password_eye)

        emailMoreContainer = parentView.findViewById(R.id.fl_email_more)
        emailMore = parentView.findViewById(R.id.iv_email_more)

        // 获得焦点时关闭账号列表
        val focusListener: View.OnFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && accountPopup?.isShowing == true) {
                accountPopup?.dismiss()
            }
        }

        // One listener is shared by both fields, so moving focus into either field closes an open
        // account list.
        emailInput?.onFocusChangeListener = focusListener
        passwordInput?.onFocusChangeListener = focusListener


        // The TextInputFilters filter comes first, then a 50-character cap, so a longer paste is
        // cut to 50 characters.
        emailInput?.filters = arrayOf(
            TextInputFilters.createFilter(),
            InputFilter.LengthFilter(50)
        )

        // A tap on a field that already has focus fires no focus change, so this click handler
        // covers that case.
        emailInput?.setOnClickListener {
            if (accountPopup?.isShowing == true) {
                accountPopup?.dismiss()
            }
        }
        emailClear?.setOnClickListener{
            // setText("") runs the TextWatcher below, which then hides the clear button and the
            // tip.
            emailInput?.setText("")
        }


        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any edit undoes the error state set by validateEmail: it hides the alert, restores
            // the normal background and shows the hint in hint colour. An empty field then hides
            // both the tip and the clear button.
            override fun afterTextChanged(s: Editable?) {
                emailAlert?.visibility = View.GONE
                emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
                emailTips?.visibility = View.VISIBLE
                emailTips?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                emailTips?.text =
                    activity.resources.getString(R.string.hw_inputBox_email_hint)
                if ("" != s?.toString()) {
                    emailClear?.visibility = View.VISIBLE
                } else {
                    emailClear?.visibility = View.GONE
                    emailTips?.visibility = View.GONE
                }
            }
        })

        // Same character filter as the email field, with a 20-character cap.
        passwordInput?.filters = arrayOf(
            TextInputFilters.createFilter(),
            InputFilter.LengthFilter(20)
        )

        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Same reset as the email watcher; the eye icon shows and hides together with the
            // clear button.
            override fun afterTextChanged(s: Editable?) {
                passwordAlert?.visibility = View.GONE
                passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
                passwordTips?.visibility = View.VISIBLE
                passwordTips?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                passwordTips?.text =
                    activity.resources.getString(R.string.hw_inputBox_password_hint)
                if ("" != s?.toString()) {
                    passwordClear?.visibility = View.VISIBLE
                    passwordEye?.visibility = View.VISIBLE
                } else {
                    passwordClear?.visibility = View.GONE
                    passwordEye?.visibility = View.GONE
                    passwordTips?.visibility = View.GONE
                }
                // Only length is reported: 5 characters gives false, 6 gives true, and a null text
                // counts as 0.
                getValidityListener()?.onValidityChanged((s?.length ?: 0) >= 6)
            }
        })

        passwordClear?.setOnClickListener {
            passwordInput?.setText("")
        }

        // Any method other than the HideReturns instance, including one set in the layout, is
        // treated as hidden, so the tap shows the password.
        passwordEye?.setOnClickListener {
            if (passwordInput?.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
                hidePassword()
            } else {
                showPassword()
            }
        }

        // A tap toggles the list; each time it opens, showAccountPopup builds a new PopupWindow.
        emailMoreContainer?.setOnClickListener{
            if (accountPopup != null && accountPopup!!.isShowing) {
                accountPopup!!.dismiss()
            } else {
                showAccountPopup()
            }
        }

        // Saved accounts are read once, here. Changes made to the store later are not picked up by
        // this form, apart from deletions made through its own popup.
        val accountStore = AccountStore.getInstance()
        val savedAccounts = accountStore.savedAccounts()
        val accountList = savedAccounts?.getAccountList()

        if (accountList == null || accountList.isEmpty()) {
            emailMoreContainer?.visibility = View.GONE
        } else {
            // Entries failing FormValidators.isValidEmail are dropped; for example, 3 saved
            // entries with one failing leave 2 and show the account button.
            for (account in accountList) {
                if (FormValidators.isValidEmail(account)) {
                    accounts.add(account)
                }
            }
            if(accounts.size == 0) {
                emailMoreContainer?.visibility = View.GONE
            } else if (accounts.size == 1) {
                emailInput?.setText(accounts[0])
                emailMoreContainer?.visibility = View.GONE
            }else{
                emailMoreContainer?.visibility = View.VISIBLE
                emailMoreContainer?.isClickable = true
                emailMoreContainer?.isFocusable = true
                // setText runs the email TextWatcher, which shows the clear button; the next line
                // hides it again.
                emailInput?.setText(accounts[0])
                emailClear?.visibility = View.GONE //最近登录和Clear只能出现一个,有账号列表就显示账号按钮
            }
        }
    }



    /**
     * Returns early without an activity or email input. The popup is as wide as the email row and
     * min(5, accounts.size) input-heights tall; for example, a 48px input with 7 accounts gives
     * 240px, and the ScrollView scrolls the rest.
     */
    private fun showAccountPopup() {
        val activity = activityRef?.get()
        if (activity == null || emailInput == null) return
        hideKeyboard(activity)
        // The width of the email row is preferred; the input's own width is used only when
        // emailLayout is absent.
        val inputWidth = emailLayout?.width ?: emailInput!!.width

        val list: View = createAccountList(activity, accounts, emailInput!!)

        //最多5个账号
        //如果账号个数小于5个显示为实际账号个数
        val maxShownAccounts = 5
        val linearCount = min(maxShownAccounts, accounts.size)
        accountPopup = PopupWindow(list, inputWidth, emailInput!!.height * linearCount)
        // The popup takes no keyboard input; the soft keyboard was already hidden by hideKeyboard
        // above.
        accountPopup!!.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        accountPopup!!.showAsDropDown(emailInput)
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever field opened it.
     */
    private fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View? = activity.window.decorView
        view?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    /**
     * Inflates one row per account into a vertical LinearLayout inside a ScrollView. The listeners
     * of each row capture that row, the layout and the shared accounts list, so a deletion changes
     * all three.
     */
    private fun createAccountList(activity: Activity, accounts:MutableList<String>, account: EditText): View {

        val linearLayout =  LinearLayout(activity)
        linearLayout.setBackgroundColor(Color.TRANSPARENT)
        val width  = emailLayout?.width ?: account.width
        // Each row is the input's current height, which matches the per-row height used to size
        // the popup.
        val itemLayoutParams = LinearLayout.LayoutParams(width, account.height)

        for (accountItem in accounts) {
            val childView =
                activity.layoutInflater.inflate(R.layout.qg_view_login_item, null)
            val textView = childView.findViewById<TextView>(R.id.qg_txt_login_item)
            textView.text = accountItem
            // Closes the popup and restores the hint state before setting the text; that setText
            // also runs the email TextWatcher.
            textView.setOnClickListener{
                accountPopup?.dismiss()
                if (emailAlert != null && emailTips != null) {
                    emailAlert?.visibility = View.GONE
                    emailTips?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                    emailTips?.text = activity.resources.getString(R.string.hw_inputBox_email_hint)
                }

                account.setText(textView.text.toString())
            }
            val delItemImg = childView.findViewById<ImageView>(R.id.qg_img_login_info_delete)
            // Clears the input when it holds the deleted address, then removes the row, the store
            // entry and the list entry. With 7 accounts, deleting one still leaves the popup 5
            // rows tall; with 4, deleting one shrinks it to 3 rows.
            delItemImg.setOnClickListener {
                val accountStore = AccountStore.getInstance()
                val str = textView.text.toString()
                // 判断是否需要删除输入框中的内容
                if (account.text.toString() == str) {
                    account.setText("")
                }
                childView.visibility = View.GONE
                linearLayout.removeView(childView)
                accountStore.removeAccount(str)
                accounts.remove(str)

                // When the last row is gone, the account button and the popup are hidden, so the
                // list cannot be reopened empty.
                if (linearLayout.childCount == 0) {
                    emailMoreContainer?.visibility = View.GONE //当账号清空时隐藏账号列表按钮
                    accountPopup?.dismiss()
                    accounts.clear()
                } else {
                    linearLayout.invalidate()
                    if (accountPopup != null) {
                        accountPopup?.update(
                            emailLayout?.width ?: account.width,
                            account.height * min(5, accounts.size)
                        )
                    }
                }
            }
            linearLayout.addView(childView, itemLayoutParams)
        }

        val linearLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = linearLayoutParams
        linearLayout.setPadding(1, 1, 1, 1)
        linearLayout.setBackgroundResource(R.drawable.qg_account_pop_bg)
        // Dividers are drawn only between rows, not above the first row or below the last.
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        linearLayout.dividerDrawable =
            activity.resources.getDrawable(R.drawable.qg_input_divider_s)
        linearLayout.invalidate()

        val scrollView = ScrollView(activity)
        scrollView.addView(linearLayout)
        return scrollView
    }

    /**
     * The tip reads differently for an empty box than for a non-empty invalid address. When the
     * activity has been cleared, yellow is used for the error colour and white for the hint
     * colour.
     */
    private fun validateEmail() : Boolean {
        val emailText = emailInput?.text.toString()

        val isValid = FormValidators.isValidEmail(emailText)

        if(!isValid){
            emailAlert?.visibility = View.VISIBLE
            emailTips?.visibility = View.VISIBLE
            emailTips?.setTextColor(activityRef?.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW)
            if(TextUtils.isEmpty(emailText)) {
                emailTips?.setText(R.string.hw_error_email_empty)
            } else {
                emailTips?.setText(R.string.hw_error_email_invalid)
            }
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        }else{
            emailAlert?.visibility = View.GONE
            emailTips?.setTextColor(activityRef?.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE)
            emailTips?.text = activityRef?.get()?.resources?.getString(R.string.hw_inputBox_email_hint)
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }

        return isValid
    }

    /**
     * Same pattern as validateEmail: an empty box gets the empty-password message and any other
     * failing text gets the invalid message.
     */
    private fun validatePassword() : Boolean {
        val passwordText = passwordInput?.text.toString()

        val isValid = FormValidators.isValidPassword(passwordText)

        if(!isValid){
            passwordAlert?.visibility = View.VISIBLE
            passwordTips?.visibility = View.VISIBLE
            passwordTips?.setTextColor(activityRef?.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW)
            if(TextUtils.isEmpty(passwordText)) {
                passwordTips?.setText(R.string.hw_error_password_empty)
            }else {
                passwordTips?.setText(R.string.hw_error_password_invalid)
            }
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        }else{
            passwordAlert?.visibility = View.GONE
            passwordTips?.setTextColor(activityRef?.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE)
            passwordTips?.setText(R.string.hw_inputBox_password_hint)
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }

        return isValid
    }

}
