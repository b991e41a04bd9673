/*
 * Handles the dialog's negative button: for a forced update it sends the exit-game event,
 * otherwise it does nothing beyond the dialog closing.
 */
package com.valmelor.sdk.internal

import android.content.DialogInterface

internal class UpdateDismissListener(private val forced: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // 强制更新时退出游戏
        if (forced) EventDispatcher.notifyExitGame()
    }
}
