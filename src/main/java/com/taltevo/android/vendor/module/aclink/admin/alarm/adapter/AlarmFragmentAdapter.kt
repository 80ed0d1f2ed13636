/*
 * Backs a two-page ViewPager2 alarm screen, with residents at position 0 and visitors at position
 * 1.
 */
package com.taltevo.android.vendor.module.aclink.admin.alarm.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.taltevo.android.vendor.module.aclink.admin.alarm.ResidentFragment
import com.taltevo.android.vendor.module.aclink.admin.alarm.VisitorFragment

class AlarmFragmentAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Both fragments are built once when the adapter is created, and createFragment returns these
     * same instances rather than new ones.
     */
    private val fragments = SparseArray<Fragment>(2).apply {
        append(0,ResidentFragment.newInstance())
        append(1,VisitorFragment.newInstance())
    }

    override fun getItemCount() = fragments.size()

    override fun createFragment(position: Int): Fragment = fragments[position]
}
