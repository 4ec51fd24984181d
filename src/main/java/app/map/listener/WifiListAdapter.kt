package app.map.listener

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.adapter.HeaderFooterAdapter
import app.common.adapter.HeaderFooterAdapter.ItemViewHolder
import helper.WifiConnecter.WifiDevice as WifiEntry
import com.velrinor.fakelocation.ui.activity.SelectWifiActivity
import dev.velrinor.fakelocation.R
import base.BaseActivity

/**
 * wifi列表
 */

class WifiListAdapter(val activity: SelectWifiActivity, context: BaseActivity) : HeaderFooterAdapter<WifiEntry>(context) {

    override fun getItemLayoutId(): Int {
        return R.layout.item_wifi
    }


    override fun bindItem(holder: ItemViewHolder, position: Int, itemData: WifiEntry) {
        val colorFocused = activity.resources.getColor(R.color.font_color_focused)
        holder.findView<TextView>(R.id.i_wifi_tv_name).setTextColor(colorFocused)

        holder.setText(R.id.i_wifi_tv_name, if (itemData.ssid.isNullOrEmpty()) itemData.bssid else itemData.ssid)

        val rbChecked = holder.findView<View>(R.id.i_wifi_rb_checked)
        val defaultWifi = activity.defaultWifi
        if (defaultWifi != null)
            rbChecked.visibility = if (itemData.bssid == defaultWifi.bssid && itemData.ssid == defaultWifi.ssid) View.VISIBLE else View.GONE
        else
            rbChecked.visibility = View.GONE

        val tv_state = holder.findView<TextView>(R.id.i_wifi_tv_state)
        tv_state.text = if (itemData.isSaved) {
            activity.getString(if (itemData.level == -100) R.string.a_select_wifi_state_not_nearby else R.string.a_select_wifi_state_saved)
        } else {
            ""
        }
        tv_state.setTextColor(activity.resources.getColor(R.color.font_color_hint))

        // 1: 连接中, 2: 已连接, 3: 连接失败
        when (itemData.state) {
            1, 2 -> {
                tv_state.text = activity.getString(if (itemData.state == 1) R.string.a_select_wifi_state_contecting else R.string.a_select_wifi_state_contected)
                tv_state.setTextColor(activity.resources.getColor(R.color.colorPrimary))
                val color = activity.resources.getColor(R.color.colorPrimary)
                holder.findView<TextView>(R.id.i_wifi_tv_name).setTextColor(color)
            }
            3 -> tv_state.text = activity.getString(R.string.a_select_wifi_state_contect_error)
        }

        tv_state.visibility = if (tv_state.text.isEmpty()) View.GONE else View.VISIBLE

        val iv_needpassword = holder.findView<ImageView>(R.id.i_wifi_iv_needpassword)
        iv_needpassword.visibility = if (itemData.capabilities.isNullOrEmpty() || itemData.capabilities == "[ESS]") View.GONE else View.VISIBLE

        val signal = when {
            itemData.level < -90 -> R.mipmap.ic_wifi_level_0
            itemData.level < -85 -> R.mipmap.ic_wifi_level_1
            itemData.level < -75 -> R.mipmap.ic_wifi_level_2
            else -> R.mipmap.ic_wifi_level_3
        }

        holder.findView<ImageView>(R.id.i_wifi_iv_signal).setImageResource(signal)


        // 展开显示其他信息
        val ll_detail = holder.findView<View>(R.id.i_wifi_ll_detail)
        val iv_detail = holder.findView<ImageView>(R.id.i_wifi_iv_detail)
        val selectedWifi = activity.selectedWifi
        if (selectedWifi != null) {
            iv_detail.setImageResource(if (SelectWifiActivity.isSameDevice(itemData, selectedWifi)) R.drawable.ic_action_expand_less else R.drawable.ic_action_expand_more)
            ll_detail.visibility = if (SelectWifiActivity.isSameDevice(itemData, selectedWifi)) View.VISIBLE else View.GONE
        } else {
            iv_detail.setImageResource(R.drawable.ic_action_expand_more)
            ll_detail.visibility = View.GONE
        }
        iv_detail.setOnClickListener(WifiItemClickListener(activity, itemData, this))

        holder.setText(R.id.i_wifi_tv_bssid, itemData.bssid)

        val tvPwd = holder.findView<TextView>(R.id.i_wifi_tv_pwd)
        tvPwd.text = itemData.password
        (tvPwd.parent as View).visibility = if (itemData.password.isNullOrEmpty()) View.GONE else View.VISIBLE
    }


}
