/*
 * Shows an inline banner that explains how to get landline calling enabled, backed by the shared
 * EnableTelephoneCallOutTips state. Once that state reports closed, onCreateView returns no view,
 * so the banner is never inflated. While it is shown, an observer hides or reveals its root as the
 * state changes. The detail button opens an explanation dialog, and close records the closure and
 * hides the banner at once.
 */
package com.rentafen.android.decorate.ui.callout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.rentafen.android.decorate.common.dialog.TipsDialogFragment
import com.rentafen.android.decorate.common.manager.EnableTelephoneCallOutTips
import com.rentafen.android.decorate.databinding.FragmentEnableTelephoneCallOutTipsBinding

class EnableTelephoneCallOutTipsFragment : Fragment() {

    companion object {
        fun newInstance(): EnableTelephoneCallOutTipsFragment {
            return EnableTelephoneCallOutTipsFragment()
        }
    }

    private var mBinding: FragmentEnableTelephoneCallOutTipsBinding? = null

    private fun closeTips() {
        // The closure is recorded first, then the root is hidden directly instead of waiting for
        // the observer.
        EnableTelephoneCallOutTips.close()
        mBinding?.apply {
            root.visibility = View.GONE
        }
    }

    private fun hasTipsClosed(): Boolean {
        return EnableTelephoneCallOutTips.hasClosed()
    }

    private fun showDetail() {
        val fragment = TipsDialogFragment.newInstance().apply {
            title = "开通座机外呼说明"
            message = "可联系公司管理员开通，在PC端人员角色管理-员工-你的信息-编辑中，为你分配座机后即可使用"
            action = "我知道了"
            onAction = {
                dismissAllowingStateLoss()
            }
        }
        // The child fragment manager ties the dialog to this fragment's lifecycle.
        fragment.show(childFragmentManager, "tips")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null view, onViewCreated is not called, so mBinding stays null and no observer is
        // registered.
        if (hasTipsClosed()) {
            return null
        }
        mBinding = FragmentEnableTelephoneCallOutTipsBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding?.run {
            detail.setOnClickListener {
                showDetail()
            }

            close.setOnClickListener {
                closeTips()
            }
        }

        // true hides the banner and false shows it; the observer uses the view lifecycle, so it
        // stops when the view is destroyed.
        EnableTelephoneCallOutTips.observe(viewLifecycleOwner, Observer {
            mBinding?.apply {
                if (it) {
                    root.visibility = View.GONE
                } else {
                    root.visibility = View.VISIBLE
                }
            }
        })
    }

}
