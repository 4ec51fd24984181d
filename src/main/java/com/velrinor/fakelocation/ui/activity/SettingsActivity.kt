package com.velrinor.fakelocation.ui.activity

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceCategory
import android.preference.PreferenceFragment
import android.preference.PreferenceScreen
import android.preference.SwitchPreference
import android.provider.Settings
import android.view.MenuItem

import dev.velrinor.fakelocation.R

import app.location2.TaskRunnable
import app.map.listener.AccuracyChangeListener
import app.map.listener.SettingsChangeListener
import app.map.listener.SettingsClickListener
import app.map.listener.SettingsSwitchListener
import app.map.listener.SummaryChangeListener

import app.ralrerel.MockSettings
import app.ralrerel.LicenseChecker

import app.config2.ConfigLoader

import app.util.MessageHelper
import app.util.StringUtils

import base.BaseActivity

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // 显示设置fragment
        fragmentManager
                .beginTransaction()
                .add(R.id.content, SettingsFragment())
                .commit()
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class SettingsFragment : PreferenceFragment() {


        companion object {
            @JvmField
            val DEFAULT_VALUE = 0
        }

        private val viewCache = LinkedHashMap<Any, Any>()


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            preferenceManager.sharedPreferencesName = "settings"
            val generalSettings = MockSettings.generalSettings
            if (generalSettings.useDeviceProtectedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                preferenceManager.setStorageDeviceProtected()
            }
            addPreferencesFromResource(R.xml.pref_general)

            setHasOptionsMenu(true)



            //<editor-fold desc="默认地图">
            val defaultMap = findPreference("general_default_map")

            defaultMap.summary = resources.getStringArray(R.array.maps_names)[generalSettings.defaultMap]

            defaultMap.onPreferenceChangeListener = SettingsChangeListener(this, defaultMap, DEFAULT_VALUE)
            //</editor-fold>


            //<editor-fold desc="历史最大记录">
            val historySize = findPreference("history_size")
            historySize.onPreferenceChangeListener = SummaryChangeListener(DEFAULT_VALUE + 2)
            historySize.summary = generalSettings.historySize.toString()
            //</editor-fold>


            //<editor-fold desc="系统就绪时间">
            val sysReadyTime = findPreference("sysready_time")
            sysReadyTime.onPreferenceChangeListener = SummaryChangeListener(DEFAULT_VALUE + 3)
            sysReadyTime.summary = generalSettings.sysReadyTime.toString()
            //</editor-fold>


            //<editor-fold desc="清除环境">
            val clearEnv = findPreference("clearEnv")
            clearEnv.onPreferenceClickListener = SettingsClickListener(this, DEFAULT_VALUE + 3)
            //</editor-fold>


            //<editor-fold desc="关于">
            val versionCode = findPreference("versionCode")
            versionCode.summary = "1.3.5 (1588)"
            versionCode.onPreferenceClickListener = SettingsClickListener(this, DEFAULT_VALUE + 4)

            val contact = findPreference("contact")
            contact.onPreferenceClickListener = SettingsClickListener(this, DEFAULT_VALUE + 5)
            //</editor-fold>


            //<editor-fold desc="模拟间隔">
            val mockInterval = findPreference("mock_interval_timeout")
            mockInterval.onPreferenceChangeListener = SummaryChangeListener(DEFAULT_VALUE + 4)
            mockInterval.summary = generalSettings.mockIntervalTimeout.toString()
            //</editor-fold>


            //<editor-fold desc="GPS精度">
            val gpsAccuracy = findPreference("mock_gps_accuracy")
            gpsAccuracy.onPreferenceChangeListener = AccuracyChangeListener(this)
            gpsAccuracy.summary = StringUtils.parseFloat(generalSettings.getString2("mock_gps_accuracy", "1.2")).toString()
            //</editor-fold>


            //<editor-fold desc="GPS浮动模拟">
            val gpsFloat = findPreference("mock_gps_float_enable") as SwitchPreference
            gpsFloat.isChecked = generalSettings.getBoolean("mock_gps_float_enable", false) && LicenseChecker.isLicensed()
            gpsFloat.onPreferenceChangeListener = SettingsSwitchListener(gpsFloat, this, DEFAULT_VALUE + 7)
            //</editor-fold>


            //<editor-fold desc="支持GPS状态模拟">
            val gpsStatus = findPreference("mock_gps_status_enable") as SwitchPreference
            gpsStatus.isChecked = generalSettings.getBoolean("mock_gps_status_enable", true) && LicenseChecker.isLicensed()
            gpsStatus.onPreferenceChangeListener = SettingsSwitchListener(gpsStatus, this, DEFAULT_VALUE)
            //</editor-fold>


            //<editor-fold desc="允许搜索GPS">
            val allowSearchGps = findPreference("mock_allow_search_gps_enable") as SwitchPreference
            allowSearchGps.isChecked = generalSettings.getBoolean("mock_allow_search_gps_enable", false) && LicenseChecker.isLicensed()
            allowSearchGps.onPreferenceChangeListener = SettingsSwitchListener(allowSearchGps, this, DEFAULT_VALUE + 1)
            //</editor-fold>


            //<editor-fold desc="增强GPS模拟">
            val gpsStrong = findPreference("mock_gps_strong_enable") as SwitchPreference
            gpsStrong.isChecked = generalSettings.getBoolean("mock_gps_strong_enable", false) && LicenseChecker.isLicensed()
            gpsStrong.onPreferenceChangeListener = SettingsSwitchListener(gpsStrong, this, DEFAULT_VALUE + 2)
            //</editor-fold>


            //<editor-fold desc="模拟SIM信息">
            val simInfo = findPreference("mock_siminfo_enable") as SwitchPreference
            simInfo.isChecked = generalSettings.getBoolean("mock_siminfo_enable", false) && LicenseChecker.isLicensed()
            simInfo.onPreferenceChangeListener = SettingsSwitchListener(simInfo, this, DEFAULT_VALUE + 3)
            //</editor-fold>


            //<editor-fold desc="每日步数重置">
            val stepsDayReset = findPreference("mock_steps_day_reset_enable") as SwitchPreference
            stepsDayReset.isChecked = generalSettings.getBoolean("mock_steps_day_reset_enable", false)
            stepsDayReset.onPreferenceChangeListener = SummaryChangeListener(DEFAULT_VALUE)
            //</editor-fold>


            //<editor-fold desc="增强防检测">
            val antidetectStrong = findPreference("antidetect_strong_enable") as SwitchPreference
            antidetectStrong.isChecked = generalSettings.getBoolean("antidetect_strong_enable", false) && LicenseChecker.isLicensed()
            antidetectStrong.onPreferenceChangeListener = SettingsSwitchListener(antidetectStrong, this, DEFAULT_VALUE + 4)
            //</editor-fold>


            // 功能不可用时移除防检测分类
            if (!ConfigLoader.isFuncAllowed("antidetect") || !ConfigLoader.isFuncAllowed("antidetect_strong")) {
                val ps_root = findPreference("ps_root") as PreferenceScreen
                val pc_antidetect = findPreference("pc_antidetect") as PreferenceCategory
                ps_root.removePreference(pc_antidetect)
            }


            //<editor-fold desc="DIY包">
            val diy = findPreference("diypackage")
            diy.onPreferenceClickListener = SettingsClickListener(this, DEFAULT_VALUE)

            // ConfigLoader判断是否允许
            if (!ConfigLoader.isFuncAllowed("diypackage")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val _parent = diy.parent
                    if (_parent != null) {
                        _parent.removePreference(diy)
                    }
                } else {
                    val pc_other = findPreference("pc_other") as PreferenceCategory
                    pc_other.removePreference(diy)
                }
            }
            //</editor-fold>


            //<editor-fold desc="增强隐藏Root">
            val hideRootStrong = findPreference("hideroot_strong_enable") as SwitchPreference
            hideRootStrong.isChecked = generalSettings.getBoolean("hideroot_strong_enable", false) && LicenseChecker.isLicensed()
            hideRootStrong.onPreferenceChangeListener = SettingsSwitchListener(hideRootStrong, this, DEFAULT_VALUE + 5)
            //</editor-fold>


            // 功能不可用时移除隐藏Root分类
            if (!ConfigLoader.isFuncAllowed("hideroot") || !ConfigLoader.isFuncAllowed("hideroot_strong")) {
                val ps_root = findPreference("ps_root") as PreferenceScreen
                val pc_hideroot = findPreference("pc_hideroot") as PreferenceCategory
                ps_root.removePreference(pc_hideroot)
            }


            //<editor-fold desc="开启系统输出日志">
            val logcat = findPreference("is_logcat_enabled") as SwitchPreference
            logcat.isChecked = generalSettings.isLogcatEnabled
            logcat.onPreferenceChangeListener = SummaryChangeListener(DEFAULT_VALUE + 1)
            //</editor-fold>


            //<editor-fold desc="开关开屏广告">
            val bootAds = findPreference("is_bootads_enabled") as SwitchPreference
            bootAds.isChecked = !LicenseChecker.isLicensed()
            bootAds.onPreferenceChangeListener = SettingsSwitchListener(this, bootAds, DEFAULT_VALUE + 6)
            //</editor-fold>


            //<editor-fold desc="导出数据">
            val dataExport = findPreference("data_export")
            dataExport.onPreferenceClickListener = SettingsClickListener(this, DEFAULT_VALUE + 1)
            //</editor-fold>


            //<editor-fold desc="导入数据">
            val dataImport = findPreference("data_import")
            dataImport.onPreferenceClickListener = SettingsClickListener(this, DEFAULT_VALUE + 2)
            //</editor-fold>


            //<editor-fold desc="SELinux状态">
            val selinuxStatus = findPreference("selinux_status") as SwitchPreference
            val handler = Handler(Looper.getMainLooper())
            val thread = Thread { handler.post(TaskRunnable(3, selinuxStatus, MessageHelper.readOutput(true, "getenforce"))) }
            thread.start()
            //</editor-fold>


            //<editor-fold desc="模拟方式">
            val xposedMode = findPreference("xposed_mode") as SwitchPreference
            xposedMode.isChecked = "1" == Settings.Global.getString(activity.contentResolver, "fl.xposed.status")
            xposedMode.onPreferenceChangeListener = SettingsChangeListener(this, "com.velrinor.fakelocation.common.xposed", DEFAULT_VALUE + 1)
            //</editor-fold>
        }


        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            val id = item.itemId
            if (id == android.R.id.home) {
                startActivity(Intent(activity, SettingsActivity::class.java))
                return true
            }
            return super.onOptionsItemSelected(item)
        }


        override fun onDestroyView() {
            super.onDestroyView()
            viewCache.clear()
        }
    }


}
