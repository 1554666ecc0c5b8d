/*
 * Gates a feature behind trial uses and membership dialogs and reports the outcome through a
 * callback. verifyAccess first calls isRestricted; when that is true the callback gets true at
 * once. Otherwise a remaining trial is consumed, or the member dialog (possibly after a reward
 * dialog) is shown, and its callback passes false. The other members derive login, VIP, mod and
 * authorization flags from GlobalData.
 */
package com.telmelix.myplayer.kotlinutil

import android.content.Context
import com.blankj.utilcode.util.DeviceUtils
import com.lorlario.lamaiads.database.LamaiSettings
import com.lorlario.lamaiads.ktls.isDevelopersMode
import com.lorlario.lamaiads.ktls.isVpnConnected
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.base.BaseActivity
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.view.page.main.RewardDialog
import com.telmelix.myplayer.view.page.pay.MemberOpenDialog

/**
 * 检查访问权限并执行相应操作
 *
 * 环境受限时直接允许访问；否则优先消耗免费试用次数，
 * 没有可用次数时显示会员开通对话框或奖励对话框。
 *
 * @param activity 当前活动实例，用于显示对话框和Toast消息
 * @param callback 访问权限检查完成后的回调函数，参数为是否允许访问
 */
fun verifyAccess(activity: BaseActivity, callback: (Boolean) -> Unit) {
    // 检查当前环境是否受限
    if(isRestricted(activity)) {
        // 环境受限时允许访问并执行回调
        callback.invoke(true)
        // Returning here keeps the trial counters untouched and shows no dialog.
        return
    }
    when {
        // The toast shows the count before the decrement: 3 is shown, and 2 is left.
        LamaiSettings.freeTrial > 0 -> {
            // 如果有免费试用机会，提示用户并减少试用次数
            activity.showToast("剩余试用次数:${LamaiSettings.freeTrial}")
            LamaiSettings.freeTrial -= 1
            // Both counters drop together, so every trial use also lowers hasGetFree.
            LamaiSettings.hasGetFree -= 1
            callback.invoke(true)
        }
        // Reached only when freeTrial is 0 or less; hasGetFree equal to 0 opens the member dialog
        // directly, any other value shows the reward dialog first.
        LamaiSettings.hasGetFree == 0 -> {
            // 如果未获取免费试用，显示会员对话框
            showMemberOpenDialog(activity, callback)
        }
        else -> {
            // 否则显示奖励对话框
            val rewardDialog = RewardDialog(activity)
            rewardDialog.show(activity.supportFragmentManager, "RewardDialog")
            // The reward dialog's callback only opens the member dialog, so the caller's callback
            // fires only from there, always with false.
            rewardDialog.setCallBack {
                // 回调时显示会员开通对话框
                showMemberOpenDialog(activity, callback)
            }
        }
    }
}

/**
 * 检查当前环境是否受限
 *
 * 依次检查是否连接VPN、是否为模拟器、是否启用了开发者模式、
 * MYApplication.isIdRoot()，以及模式是否未开启。
 *
 * @param context 应用的上下文，用于访问系统服务和资源
 * @return Boolean 满足任一条件时返回true；否则返回false
 */
fun isRestricted(context: Context): Boolean {
    // Any single true check returns true; with no device check true, a non-VIP user with mod "on"
    // gets false.
    return isVpnConnected(context) || DeviceUtils.isEmulator() || isDevelopersMode(context) ||
           MYApplication.isIdRoot() ||
           //模式未开启或已是VIP
           !isModOn
}

/**
 * 检查用户是否已登录
 *
 * 通过检查初始化数据和登录数据来判断用户是否已登录。
 * 如果初始化数据或登录数据显示用户已登录，则返回true；否则返回false。
 *
 * @return 用户是否已登录的布尔值。如果已登录，返回true；否则返回false。
 */
fun isUserLoggedIn(): Boolean {
    // Either source reporting 1 is enough; null data counts as not logged in.
    return GlobalData.initializeData?.isLogin == 1 || GlobalData.loginData?.isLogin == 1
}

/**
 * 检查用户是否为VIP用户。
 *
 * 此函数通过检查GlobalData中的用户详细信息来判断用户是否为VIP用户。
 * 如果用户详细信息显示该用户为VIP用户（通过比较isVip字段为1），
 * 则返回true，表示该用户是VIP用户；否则返回false。
 *
 * @return 布尔值，表示用户是否为VIP用户。
 */
val isVip: Boolean
    get() = GlobalData.userDetailData?.isVip == 1

/**
 * 检查是否可以做模式。
 *
 * 如果初始化数据存在、mod字段值为"on"且用户不是VIP，则认为可以做模式。
 *
 * @return 返回一个布尔值。如果可以做模式，返回true；否则返回false。
 */
val isModOn: Boolean
    get() = (GlobalData.initializeData?.mod == "on" && !isVip)

/**
 * Plain inversion of GlobalData.getIsAuthorization().
 */
val isNotAuthorization: Boolean
    get() = !(GlobalData.getIsAuthorization())

/**
 * 显示会员开通对话框，并处理回调逻辑
 *
 * 此函数负责创建并显示一个会员开通对话框，同时设置对话框的回调，
 * 回调时通知调用者不允许访问。
 *
 * @param activity BaseActivity实例，提供对支持fragments的访问
 * @param callback 回调函数，参数为是否允许访问
 */
private fun showMemberOpenDialog(activity: BaseActivity, callback: (Boolean) -> Unit) {
    // 创建会员开通对话框实例
    val memberOpenDialog = MemberOpenDialog()
    // 显示对话框，并传递活动的fragment管理器
    memberOpenDialog.show(activity.supportFragmentManager, "MemberOpenDialog")
    // 设置对话框的回调
    memberOpenDialog.setCallBack {
        // 通过回调通知调用者
        callback.invoke(false)
    }
}
