/*
 * Turns the views of an inflated fragment_log_workout tree into the fields of
 * FragmentLogWorkoutBinding and tracks whether a rebind is pending. The constructor runs
 * mapBindings over the root using a static table of ids to array indexes, then passes the
 * resulting array to the parent constructor slot by slot. After that it tags the root and marks
 * everything dirty. A single dirty-flag word, read and written while synchronized on the instance,
 * connects invalidateAll, hasPendingBindings and executeBindings. With no variables or observed
 * fields, executing bindings only clears that word.
 */
package com.dranelia.method.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dranelia.method.R;

public class FragmentLogWorkoutBindingImpl extends FragmentLogWorkoutBinding {

    /**
     * Null because mapBindings is given no included layouts to handle.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * seventeen ids fill slots 1 through 17.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.minimizedWorkoutView, 1);
        sViewsWithIds.put(R.id.group_header, 2);
        sViewsWithIds.put(R.id.button_close, 3);
        sViewsWithIds.put(R.id.tv_workout_title, 4);
        sViewsWithIds.put(R.id.menu_button, 5);
        sViewsWithIds.put(R.id.separator, 6);
        sViewsWithIds.put(R.id.clRestTime, 7);
        sViewsWithIds.put(R.id.btnPlay, 8);
        sViewsWithIds.put(R.id.tvTime, 9);
        sViewsWithIds.put(R.id.btnCloseRestTimer, 10);
        sViewsWithIds.put(R.id.tv_progress_title, 11);
        sViewsWithIds.put(R.id.tv_progress_value, 12);
        sViewsWithIds.put(R.id.stop_button, 13);
        sViewsWithIds.put(R.id.resume_button, 14);
        sViewsWithIds.put(R.id.tv_workout_timer, 15);
        sViewsWithIds.put(R.id.progress_bar, 16);
        sViewsWithIds.put(R.id.view_pager, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLogWorkoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length: the root at index 0 plus the seventeen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentLogWorkoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is taken from the slot that sviewsWithIds assigns to its view. For
        // example, btn_close_rest_timer is registered as 10, so bindings[10] becomes
        // btnCloseRestTimer. The 0 passed for the local field count means no observables are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (bindings[1] != null) ? com.dranelia.method.databinding.ViewMinimizedWorkoutBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[17]
            );
        // Index 0 holds the root ConstraintLayout, which is never listed in sViewsWithIds.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // Marks a pending bind through requestRebind, so executeBindings can run later.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is set because there are no variables to track separately. Any
                // non-zero value counts as a pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is handled. Nothing is stored, and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given zero local fields, so there are no observables whose changes could
        // require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
