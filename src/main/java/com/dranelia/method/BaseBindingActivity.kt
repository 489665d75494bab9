package com.dranelia.method

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.viewbinding.ViewBinding
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.intro.activity.IntroActivity
import java.lang.reflect.ParameterizedType

/**
 * Base of MainActivity: inflates the view binding named by the type argument, hosts a NavController
 * and calls setupUi and observeViewModel once the content is set.
 */
abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB
        private set

    abstract val viewModel: ViewModel

    abstract val navigationController: NavController

    /** The controller, or null while the nav host is not ready. */
    val navController: NavController?
        get() = try {
            navigationController
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }

    /** The fragment the nav host shows (its primary navigation fragment). */
    val currentNavigationFragment: Fragment?
        get() = supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager
            ?.primaryNavigationFragment

    open val currentFragmentInNavController: Fragment?
        get() = currentNavigationFragment

    /** Set while drawing over other apps has been asked for and not answered yet. */
    protected var isOverlayPermissionPendingRequest: Boolean = false

    protected val TAG: String
        get() = javaClass.simpleName

    abstract fun setupUi(savedInstanceState: Bundle?)

    open fun observeViewModel() {}

    open fun onCurrentNavDestinationChanged(destinationId: Int) {}

    open fun isOverlayPermissionRequired(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        setupUi(savedInstanceState)
        observeViewModel()
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            onCurrentNavDestinationChanged(destination.id)
        }
    }

    /**
     * Calls the static inflate(LayoutInflater) of the binding class given as VB by the subclass.
     */
    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(inflater: LayoutInflater): VB {
        var type: Class<*>? = javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType) {
                val bindingClass = superType.actualTypeArguments
                    .firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) } as? Class<*>
                if (bindingClass != null) {
                    return bindingClass.getMethod("inflate", LayoutInflater::class.java)
                        .invoke(null, inflater) as VB
                }
            }
            type = type.superclass
        }
        throw IllegalStateException("No ViewBinding type argument on ${javaClass.name}")
    }

    /**
     * Navigates the main graph to [targetFragmentId] and never throws: an id the graph does not
     * know is only logged. [reorderToTop] reuses the destination when it is already on top,
     * [afterActionId] pops the back stack to that destination first ([inclusive] pops it too).
     */
    fun safeNavigateToId(
        targetFragmentId: Int,
        bundle: Bundle? = null,
        reorderToTop: Boolean = false,
        afterActionId: Int? = null,
        inclusive: Boolean = false,
        navOptions: NavOptions.Builder? = null,
    ) {
        val controller = navController ?: return
        try {
            val options = (navOptions ?: NavOptions.Builder()
                .setEnterAnim(R.anim.enter_from_right)
                .setExitAnim(R.anim.exit_to_left)
                .setPopEnterAnim(R.anim.enter_from_left)
                .setPopExitAnim(R.anim.exit_to_right))
                .setLaunchSingleTop(reorderToTop)
            if (afterActionId != null) {
                options.setPopUpTo(afterActionId, inclusive)
            }
            controller.navigate(targetFragmentId, bundle, options.build())
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    /** No stored user: the intro takes over and this screen closes. */
    fun moveToIntroActivity() {
        startActivity(Intent(this, IntroActivity::class.java))
        finish()
    }

    fun hideStatusBar() {
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    fun showStatusBar() {
        WindowCompat.getInsetsController(window, window.decorView)
            .show(WindowInsetsCompat.Type.statusBars())
    }
}
