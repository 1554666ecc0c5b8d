/*
 * Lets the user pick one of nine launcher icons, then applies the choice by enabling one launcher
 * component and disabling the rest. Each choice is an integer from 0 to 8 that ties together the
 * item views, the click ids, the stored LamaiSettings.iconAlias and the component array. Tapping
 * an item only moves the on-screen selection through selectIcon. The setting and the package
 * manager change only on confirm. A separate tips flag in LamaiSettings hides the description and
 * close button once the user dismisses them.
 */
package com.telmelix.myplayer.view.page.icon

import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity

/**
 * Acts as its own click listener, so every clickable view below is routed through onClick and told
 * apart by view id.
 */
class IconChangerActivity : BaseActivity(), View.OnClickListener {
    /**
     * The returned layout must contain every id looked up by the lazy fields below.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_icon_changer
    }

    /**
     * Each view is found lazily, so its findViewById call runs on first access and must not happen
     * before the layout has been set on the activity.
     */
    private val groupParent by lazy { findViewById<ConstraintLayout>(R.id.cl_container) }
    private val guideTop by lazy { findViewById<Guideline>(R.id.guide_top) }

    // Header
    private val btnBack by lazy { findViewById<ImageView>(R.id.btn_back) }
    private val valueTitle by lazy { findViewById<TextView>(R.id.value_title) }
    private val labelDes by lazy { findViewById<TextView>(R.id.des) }
    private val btnClose by lazy { findViewById<ImageView>(R.id.btn_close) }

    // Items
    private val btnLauncher by lazy { findViewById<ConstraintLayout>(R.id.btn_launcher) }
    private val ivLauncher by lazy { findViewById<ImageView>(R.id.iv_launcher) }
    private val labelLauncher by lazy { findViewById<TextView>(R.id.label_launcher) }

    private val btnCalculator0 by lazy { findViewById<ConstraintLayout>(R.id.btn_calculator_0) }
    private val ivCalculator0 by lazy { findViewById<ImageView>(R.id.iv_calculator_0) }
    private val labelCalculator0 by lazy { findViewById<TextView>(R.id.label_calculator_0) }

    private val btnCalculator1 by lazy { findViewById<ConstraintLayout>(R.id.btn_calculator_1) }
    private val ivCalculator1 by lazy { findViewById<ImageView>(R.id.iv_calculator_1) }
    private val labelCalculator1 by lazy { findViewById<TextView>(R.id.label_calculator_1) }

    private val btnCalculator2 by lazy { findViewById<ConstraintLayout>(R.id.btn_calculator_2) }
    private val ivCalculator2 by lazy { findViewById<ImageView>(R.id.iv_calculator_2) }
    private val labelCalculator2 by lazy { findViewById<TextView>(R.id.label_calculator_2) }

    private val btnCalculator3 by lazy { findViewById<ConstraintLayout>(R.id.btn_calculator_3) }
    private val ivCalculator3 by lazy { findViewById<ImageView>(R.id.iv_calculator_3) }
    private val labelCalculator3 by lazy { findViewById<TextView>(R.id.label_calculator_3) }

    private val btnCalculator4 by lazy { findViewById<ConstraintLayout>(R.id.btn_calculator_4) }
    private val ivCalculator4 by lazy { findViewById<ImageView>(R.id.iv_calculator_4) }
    private val labelCalculator4 by lazy { findViewById<TextView>(R.id.label_calculator_4) }

    private val btnCalculator5 by lazy { findViewById<ConstraintLayout>(R.id.btn_calculator_5) }
    private val ivCalculator5 by lazy { findViewById<ImageView>(R.id.iv_calculator_5) }
    private val labelCalculator5 by lazy { findViewById<TextView>(R.id.label_calculator_5) }

    private val btnCalculator6 by lazy { findViewById<ConstraintLayout>(R.id.btn_calculator_6) }
    private val ivCalculator6 by lazy { findViewById<ImageView>(R.id.iv_calculator_6) }
    private val labelCalculator6 by lazy { findViewById<TextView>(R.id.label_calculator_6) }

    private val btnCalculator7 by lazy { findViewById<ConstraintLayout>(R.id.btn_calculator_7) }
    private val ivCalculator7 by lazy { findViewById<ImageView>(R.id.iv_calculator_7) }
    private val labelCalculator7 by lazy { findViewById<TextView>(R.id.label_calculator_7) }

    // Confirm Button
    private val btnConfirm by lazy { findViewById<TextView>(R.id.btn_confirm) }

    /**
     * Starts from the saved alias, so reopening the screen shows the last confirmed choice. Clicks
     * change this value, and only the confirm button writes it back.
     */
    private var selectedIndex = LamaiSettings.iconAlias

    /**
     * - iconAlias = 0 -> launcher
     * - iconAlias = 1 -> calculator0
     * - iconAlias = 2 -> calculator1
     * ...
     * - iconAlias = 8 -> calculator7
     */
    private fun setIconComponentEnabled(selected: Int) {
        // Order must match the iconAlias numbering in the KDoc, because the array index is
        // compared with selected. Each class name is the package plus a suffix, e.g.
        // "<package>.calculator3" for index 4.
        val components = arrayOf(
            ComponentName(packageName, "$packageName.launcher"),
            ComponentName(packageName, "$packageName.calculator0"),
            ComponentName(packageName, "$packageName.calculator1"),
            ComponentName(packageName, "$packageName.calculator2"),
            ComponentName(packageName, "$packageName.calculator3"),
            ComponentName(packageName, "$packageName.calculator4"),
            ComponentName(packageName, "$packageName.calculator5"),
            ComponentName(packageName, "$packageName.calculator6"),
            ComponentName(packageName, "$packageName.calculator7"),
        )

        // Every component gets an explicit state rather than only the new one being enabled. For
        // selected = 4 only calculator3 is enabled and the other eight are disabled. DONT_KILL_APP
        // asks the system not to kill this process when the component state changes.
        components.forEachIndexed { index, component ->
            applicationContext.packageManager.setComponentEnabledSetting(
                component,
                if (index == selected) {
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                } else {
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                },
                PackageManager.DONT_KILL_APP,
            )
        }
    }

    /**
     * Runs the base behaviour first, then marks the item for selectedIndex so the highlighted item
     * matches the stored alias.
     */
    override fun applySavedIcon() {
        super.applySavedIcon()
        selectIcon(selectedIndex)
    }

    /**
     * Also applies the tips state here, so the header reflects the saved dismiss flag as soon as
     * the listeners are bound.
     */
    override fun bindClickListeners() {
        btnBack.setOnClickListener(this)
        btnLauncher.setOnClickListener(this)
        btnCalculator0.setOnClickListener(this)
        btnCalculator1.setOnClickListener(this)
        btnCalculator2.setOnClickListener(this)
        btnCalculator3.setOnClickListener(this)
        btnCalculator4.setOnClickListener(this)
        btnCalculator5.setOnClickListener(this)
        btnCalculator6.setOnClickListener(this)
        btnCalculator7.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        btnClose.setOnClickListener(this)
        updateTipsVisibility()
    }

    /**
     * The description and close button are toggled together. Once iconCloseTips is true they stay
     * gone on every later call.
     */
    fun updateTipsVisibility() {
        if (LamaiSettings.iconCloseTips) {
            labelDes.visibility = View.GONE
            btnClose.visibility = View.GONE
        } else {
            labelDes.visibility = View.VISIBLE
            btnClose.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the index and sets isSelected on both the item container and its label, so
     * state-based drawables or colours can highlight a single item. Index 0 is the launcher and n
     * from 1 to 8 is calculator(n-1), e.g. 3 selects calculator2. An index outside 0..8 leaves no
     * item selected.
     */
    fun selectIcon(index: Int) {
        selectedIndex = index
        btnLauncher.isSelected = (index == 0)
        btnCalculator0.isSelected = (index == 1)
        btnCalculator1.isSelected = (index == 2)
        btnCalculator2.isSelected = (index == 3)
        btnCalculator3.isSelected = (index == 4)
        btnCalculator4.isSelected = (index == 5)
        btnCalculator5.isSelected = (index == 6)
        btnCalculator6.isSelected = (index == 7)
        btnCalculator7.isSelected = (index == 8)

        labelLauncher.isSelected = (index == 0)
        labelCalculator0.isSelected = (index == 1)
        labelCalculator1.isSelected = (index == 2)
        labelCalculator2.isSelected = (index == 3)
        labelCalculator3.isSelected = (index == 4)
        labelCalculator4.isSelected = (index == 5)
        labelCalculator5.isSelected = (index == 6)
        labelCalculator6.isSelected = (index == 7)
        labelCalculator7.isSelected = (index == 8)
    }

    /**
     * The numbers passed to selectIcon here must stay aligned with the comparisons in selectIcon
     * and the order of the component array in setIconComponentEnabled, or the highlighted item and
     * the enabled icon will differ.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back -> finish()
            R.id.btn_launcher -> selectIcon(0)
            R.id.btn_calculator_0 -> selectIcon(1)
            R.id.btn_calculator_1 -> selectIcon(2)
            R.id.btn_calculator_2 -> selectIcon(3)
            R.id.btn_calculator_3 -> selectIcon(4)
            R.id.btn_calculator_4 -> selectIcon(5)
            R.id.btn_calculator_5 -> selectIcon(6)
            R.id.btn_calculator_6 -> selectIcon(7)
            R.id.btn_calculator_7 -> selectIcon(8)
            // The alias is persisted first, onIconConfirmed runs next, and the launcher components
            // switch last, all using the same selectedIndex.
            R.id.btn_confirm -> {
                LamaiSettings.iconAlias = selectedIndex
                onIconConfirmed()
                setIconComponentEnabled(selectedIndex)
            }
            R.id.btn_close -> {
                // Persisting the flag before calling updateTipsVisibility makes the views
                // disappear now and stay hidden on later visits to this screen.
                LamaiSettings.iconCloseTips = true
                updateTipsVisibility()
            }
        }
    }
}
