/*
 * Hosts the login screen: an email and a phone login fragment share one container, and the one
 * shown is picked from a session passed in the intent or, failing that, the stored user settings.
 * Each fragment gets a LoginFragmentSwitcher built with its own index. Back presses go first to
 * the visible fragment, which may consume them.
 */
package com.velrinor.common.login.ui.activity

import android.os.Bundle
import base.BaseActivity
import com.velrinor.lib.factory.widget.LFragmentContainer
import dev.velrinor.fakelocation.R
import app.alone.ui.BaseFragment
import app.info.LoginSession
import app.login.LoginEmailFragment
import app.login.LoginPhoneFragment
import app.ralrerel.MockSettings
import app.login2.LoginFragmentSwitcher

class LoginActivity : BaseActivity() {
    lateinit var emailFragment: LoginEmailFragment
    lateinit var phoneFragment: LoginPhoneFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        emailFragment = LoginEmailFragment()
        phoneFragment = LoginPhoneFragment()
        val fragmentContainer = findViewById<LFragmentContainer>(R.id.a_login_lfc_content)!!
        // The order of the addFragment calls fixes the indices: email is 0 and phone is 1,
        // matching EMAIL_TAB_INDEX and EMAIL_TAB_INDEX + 1 used below.
        fragmentContainer.addFragment(emailFragment)
        fragmentContainer.addFragment(phoneFragment)

        fragmentContainer.setVisibleFragmentIndex(EMAIL_TAB_INDEX)

        emailFragment.quickLoginListener = LoginFragmentSwitcher(this, EMAIL_TAB_INDEX)
        phoneFragment.quickLoginListener = LoginFragmentSwitcher(this, 1)

        // The intent extra wins, and the stored userInfo is used only when the extra is absent. If
        // both are null, the email tab stays visible with no prefilled name.
        val session: LoginSession? =
            intent.getParcelableExtra("defaultUserInfo") ?: MockSettings.userSettings.userInfo

        // 给他赋值，默认输入
        session?.let {
            val visibleFragmentIndex = findViewById<LFragmentContainer>(R.id.a_login_lfc_content)!!
            // Only a loginType of exactly "phone" selects the phone tab; any other value, null
            // included, prefills the email fragment.
            if ("phone" == it.loginType) {
                phoneFragment.caption = it.loginName
                visibleFragmentIndex.setVisibleFragmentIndex(EMAIL_TAB_INDEX + 1)
            } else {
                emailFragment.caption = it.loginName
                visibleFragmentIndex.setVisibleFragmentIndex(EMAIL_TAB_INDEX)
            }
        }
    }

    override fun onBackPressed() {
        val currentVisibleFragment =
            findViewById<LFragmentContainer>(R.id.a_login_lfc_content)!!.currentVisibleFragment as BaseFragment
        if (currentVisibleFragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        const val EMAIL_TAB_INDEX = 0
    }
}
