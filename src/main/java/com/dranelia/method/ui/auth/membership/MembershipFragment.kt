package com.dranelia.method.ui.auth.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dranelia.method.R

/**
 * The membership / upgrade offer (login graph destination membershipFragment, and pushed from the
 * account settings). [MembershipPresenter] looks its views up and [MembershipProvider] wires them.
 */
class MembershipFragment : Fragment() {

    private var provider: MembershipProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_membership, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built once the view exists: the presenter finds its views on construction.
        provider = MembershipProvider(this)
    }

    override fun onDestroyView() {
        provider = null
        super.onDestroyView()
    }
}
