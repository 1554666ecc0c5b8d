/*
 * Shows one tab fragment at a time and turns the view model's product fetch into a jump to the pay
 * page. initView wires both tab buttons to selectTab and opens home. initObserver ends the loading
 * that openMember showed either way: it starts PayActivity with the products, or it shows the
 * failure text as a toast.
 */
package com.telmelix.myplayer.view.page.main

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.BaseVMActivity
import com.telmelix.myplayer.view.page.main.home.HomeFragment
import com.telmelix.myplayer.view.page.main.mine.MineFragment
import com.telmelix.myplayer.view.page.pay.PayActivity

/**
 * Hub with two tabs, home and Mine. Opens the pay page with the products MainViewModel.openMember
 * fetched.
 */
class MainActivity : BaseVMActivity<MainViewModel>() {

    private val btnHome: View by lazy { findViewById(R.id.btn_home) }
    private val btnMine: View by lazy { findViewById(R.id.btn_mine) }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        btnHome.setOnClickListener { selectTab(TAG_HOME) }
        btnMine.setOnClickListener { selectTab(TAG_MINE) }
        selectTab(TAG_HOME)
    }

    override fun initObserver() {
        super.initObserver()
        vm.productLiveData.observe(this) { products ->
            hideLoading()
            // The products travel under the "PRODUCT_LIST" key, so PayActivity must read them with
            // the same key.
            startActivity(Intent(this, PayActivity::class.java).putExtra("PRODUCT_LIST", products))
        }
        vm.statusLiveData.observe(this) { status ->
            hideLoading()
            // A status with no extra text shows an empty toast.
            showToast(status.extra?.toString() ?: "")
        }
    }

    /** Lets the home entries fall back to the member purchase when access is refused. */
    fun openMember() {
        // Loading is shown here and hidden by whichever of the two observers fires first.
        showLoading()
        vm.openMember()
    }

    /**
     * Marks the chosen button as selected, hides the other tab, and shows the chosen one or adds
     * it the first time. Each fragment is therefore created once and keeps its state while hidden.
     * The first tap on Mine hides home and adds a new MineFragment; later taps only show and hide.
     */
    private fun selectTab(tag: String) {
        btnHome.isSelected = tag == TAG_HOME
        btnMine.isSelected = tag == TAG_MINE
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        for (t in arrayOf(TAG_HOME, TAG_MINE)) {
            // Looking fragments up by tag means that fragments the manager restored after
            // recreation are reused instead of being added twice.
            val fragment = fm.findFragmentByTag(t)
            when {
                t != tag -> fragment?.let { transaction.hide(it) }
                fragment != null -> transaction.show(fragment)
                else -> transaction.add(R.id.fragment_holder, newFragment(t), t)
            }
        }
        // commitNow applies the change at once, so the next selectTab finds the added fragment by
        // its tag.
        transaction.commitNow()
    }

    private fun newFragment(tag: String): Fragment = if (tag == TAG_HOME) HomeFragment() else MineFragment()

    companion object {
        private const val TAG_HOME = "home"
        private const val TAG_MINE = "mine"
    }
}
