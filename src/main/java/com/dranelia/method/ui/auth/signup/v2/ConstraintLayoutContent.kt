/*
 * Composes the sign-up form body, terms view and create-account button inside a ConstraintLayout
 * scope and records the constraint set they produce. Each invoke marks contentTracker, sets
 * compositionSource, rebuilds the scope's references and links the three children bottom-up from
 * the parent. After composition it clones the scope's container into a RawConstraintSet. The first
 * set seeds the shared start and end states, and later sets are offered to the channel instead.
 */
package com.dranelia.method.ui.auth.signup.v2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet

import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.auth.signup.v2.component.SignUpTermAndConditionView
import com.dranelia.method.ui.auth.signup.v2.uimodel.SignUpUiModel

import kotlinx.coroutines.channels.Channel

/**
 * Content of the sign-up screen's ConstraintLayout: the form body, the terms view
 * and the create-account button, stacked from the bottom of the parent.
 */
private class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val uiData: SignUpUiModel,
    private val isFromIntroScreen: Boolean,
    private val onUpdateFirstName: (firstName: String) -> Unit,
    private val onUpdateLastName: (lastName: String) -> Unit,
    private val onUpdateEmail: (email: String) -> Unit,
    private val onUpdateReEmail: (reEmail: String) -> Unit,
    private val onUpdateReferralCode: (referralCode: String) -> Unit,
    private val onGoToLogin: () -> Unit,
    private val onAcceptTerms: (isAccepted: Boolean) -> Unit,
    private val onGoToTermAndCondition: () -> Unit,
    private val onCreateAccount: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Touches contentTracker on every composition of this content.
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source recorded earlier is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope before createRefs so references and constraints from an earlier
        // composition are not carried into this one.
        scope.reset()
        val (signUpBody, signUpTermAndCondition, createAccount) = scope.createRefs()
        with(scope) {
            SignUpBody(
                modifier = Modifier.constrainAs(signUpBody) { 
                    // The body is pinned to the parent top and to 16 above the terms view. With
                    // height fillToConstraints, it takes whatever vertical space the terms view
                    // and button leave.
                    top.linkTo(parent.top)
                    bottom.linkTo(signUpTermAndCondition.top, margin = AppDimension.padding16)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                },
                uiData = uiData,
                isFromIntroScreen = isFromIntroScreen,
                onUpdateFirstName = onUpdateFirstName,
                onUpdateLastName = onUpdateLastName,
                onUpdateEmail = onUpdateEmail,
                onUpdateReEmail = onUpdateReEmail,
                onUpdateReferralCode = onUpdateReferralCode,
                onGoToLogin = onGoToLogin
            )
            SignUpTermAndConditionView(
                modifier = Modifier.constrainAs(signUpTermAndCondition) { 
                    // The terms view has no top link: it hangs 16 above the button, so its own
                    // content sets its height.
                    bottom.linkTo(createAccount.top, margin = AppDimension.padding16)
                    start.linkTo(parent.start, margin = AppDimension.padding16)
                    end.linkTo(parent.end, margin = AppDimension.padding16)
                    width = Dimension.fillToConstraints
                },
                uiData = uiData,
                onAcceptTerms = onAcceptTerms,
                onGoToTermAndCondition = onGoToTermAndCondition
            )
            // The button anchors the whole stack, 32 above the parent bottom and inset 16 on each
            // side. onCreateAccount is passed positionally as its third argument.
            CreateAccountButton(
                modifier = Modifier.constrainAs(createAccount) { 
                    bottom.linkTo(parent.bottom, margin = AppDimension.padding32)
                    start.linkTo(parent.start, margin = AppDimension.padding16)
                    end.linkTo(parent.end, margin = AppDimension.padding16)
                    width = Dimension.fillToConstraints
                },
                isFromIntroScreen = isFromIntroScreen,
                onCreateAccount
            )
        }
        // Runs only after this composition is applied. The container is cloned so that later
        // changes to the scope's container don't alter the stored set.
        SideEffect {
            val rawSet = RawConstraintSet(scope.containerObject.clone())
            // Once both states hold a set, new sets go to the channel through trySend, which never
            // suspends. If the channel cannot take the set, it is dropped.
            if (start.value != null && end.value != null) {
                channel.trySend(rawSet)
            } else {
                // First pass: start and end get the same set. Later passes then take the channel
                // branch for as long as both stay non-null.
                start.value = rawSet
                end.value = start.value
            }
        }
    }
}
