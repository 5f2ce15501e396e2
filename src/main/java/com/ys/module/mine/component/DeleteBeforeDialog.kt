package com.ys.module.mine.component

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks before an account is deleted: shows the tips and runs the delete click on confirm. */
class DeleteBeforeDialog : DialogFragment() {
    private var tips = ""
    private var deleteClick: () -> Unit = {}

    fun setTips(tips: String) {
        this.tips = tips
    }

    fun setDeleteClick(click: () -> Unit) {
        deleteClick = click
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("注销账号")
            .setMessage(tips)
            .setPositiveButton("确认注销") { _, _ -> deleteClick() }
            .setNegativeButton("取消", null)
            .create()

    companion object {
        fun newInstance() = DeleteBeforeDialog()
    }
}
