/*
 * Binds a popup layout whose root LinearLayoutCompat holds four included menu-item layouts and
 * three divider views, and fills each menu item with a background, label, label color and icon
 * taken from resources. The constructor maps all eight views by slot index, registers the four
 * item bindings as children, then calls invalidateAll, which sets one initial dirty bit and
 * invalidates every child. executeBindings takes and clears the dirty flags under the object's
 * lock, applies the resource values only while that initial bit is set, then runs each child's
 * pending bindings. Change notifications from a child set that child's own bit, which marks this
 * binding pending but does not re-apply the resource values.
 */
package com.dranelia.method.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranelia.method.BR;
import com.dranelia.method.R;

public class PopupWindowCompletedWorkoutBindingImpl extends PopupWindowCompletedWorkoutBinding  {

    /**
     * Describes the layouts included under slot 0, the root: four copies of the menu-item layout
     * placed in binding slots 1 to 4, in the order given.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of the three divider views to binding slots 5, 6 and 7, so mapBindings stores
     * them at those indices.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 8 covers every slot: the root at 0, the four includes at 1-4 and the three
        // dividers at 5-7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"completed_workout_menu_item", "completed_workout_menu_item", "completed_workout_menu_item", "completed_workout_menu_item"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.completed_workout_menu_item,
                R.layout.completed_workout_menu_item,
                R.layout.completed_workout_menu_item,
                R.layout.completed_workout_menu_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_workout_divider, 5);
        sViewsWithIds.put(R.id.share_workout_divider, 6);
        sViewsWithIds.put(R.id.repeat_workout_divider, 7);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    /**
     * mapBindings walks the view tree under root and returns an eight-element array indexed the
     * same way as sIncludes and sViewsWithIds.
     */
    public PopupWindowCompletedWorkoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PopupWindowCompletedWorkoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches the four local field ids (0-3) handled in onFieldChange. Each cast relies
        // on the slot indices fixed in the static tables, so those tables and these indices must
        // change together.
        super(bindingComponent, root, 4
            , (android.view.View) bindings[5]
            , (com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding) bindings[4]
            , (com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding) bindings[1]
            , (com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding) bindings[3]
            , (com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding) bindings[2]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the root's tag once mapping is done, so it no longer holds the marker that
        // mapBindings read.
        this.mboundView0.setTag(null);
        // Registering each child as a contained binding ties its rebinds and field notifications
        // to this parent, which onFieldChange then receives by local field id.
        setContainedBinding(this.menuItemDeleteWorkout);
        setContainedBinding(this.menuItemEditWorkout);
        setContainedBinding(this.menuItemRepeatWorkout);
        setContainedBinding(this.menuItemShareWorkout);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Without this call the flags keep their all-ones start value; the call replaces them with
        // 0x10, so the first executeBindings writes the resource values and every child is marked
        // dirty.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x10 only, discarding any pending child bits, because each child
     * is invalidated directly below; requestRebind then schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        menuItemEditWorkout.invalidateAll();
        menuItemShareWorkout.invalidateAll();
        menuItemRepeatWorkout.invalidateAll();
        menuItemDeleteWorkout.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true if this binding has any flag set or any of the four children has work left; the
     * children are checked outside the lock, in edit, share, repeat, delete order.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (menuItemEditWorkout.hasPendingBindings()) {
            return true;
        }
        if (menuItemShareWorkout.hasPendingBindings()) {
            return true;
        }
        if (menuItemRepeatWorkout.hasPendingBindings()) {
            return true;
        }
        if (menuItemDeleteWorkout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * This binding handles no layout variables, so it returns true for every id and never ignores
     * a setter call.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * Passing the owner to each child gives the included item layouts the same lifecycle as this
     * popup.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        menuItemEditWorkout.setLifecycleOwner(lifecycleOwner);
        menuItemShareWorkout.setLifecycleOwner(lifecycleOwner);
        menuItemRepeatWorkout.setLifecycleOwner(lifecycleOwner);
        menuItemDeleteWorkout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field ids 0-3 select the share, delete, edit and repeat child, matching flag bits 0x1,
     * 0x2, 0x4 and 0x8; any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuItemShareWorkout((com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding) object, fieldId);
            case 1 :
                return onChangeMenuItemDeleteWorkout((com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding) object, fieldId);
            case 2 :
                return onChangeMenuItemEditWorkout((com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding) object, fieldId);
            case 3 :
                return onChangeMenuItemRepeatWorkout((com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) from the child sets its bit; returning true tells the
     * caller the change was used, so a rebind is requested, and false for any other field id means
     * nothing is scheduled.
     */
    private boolean onChangeMenuItemShareWorkout(com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding MenuItemShareWorkout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuItemDeleteWorkout(com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding MenuItemDeleteWorkout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuItemEditWorkout(com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding MenuItemEditWorkout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuItemRepeatWorkout(com.dranelia.method.databinding.CompletedWorkoutMenuItemBinding MenuItemRepeatWorkout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are read and cleared in one locked step, so a change that arrives while bindings
     * run sets a fresh bit for the next pass and is not lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the flags are 0x10, so this block runs; if later only
        // the share child reports a change, the flags are 0x1 and 0x1 & 0x10 is 0, so the block is
        // skipped and only the children rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            // Edit gets the top background, repeat and share get the middle one, and delete gets
            // the bottom one with the delete tint; the other three share one dark text color.
            this.menuItemDeleteWorkout.setBgDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_item_completed_workout_bottom));
            this.menuItemDeleteWorkout.setMenuLabel(getRoot().getResources().getString(R.string.completed_workout_menu_delete));
            this.menuItemDeleteWorkout.setLabelColor(getColorFromResource(getRoot(), R.color.delete_icon_tint));
            this.menuItemDeleteWorkout.setIconSrc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_menu_delete_dp24));
            this.menuItemEditWorkout.setBgDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_item_completed_workout_top));
            this.menuItemEditWorkout.setMenuLabel(getRoot().getResources().getString(R.string.completed_workout_menu_edit));
            this.menuItemEditWorkout.setLabelColor(getColorFromResource(getRoot(), R.color.menu_button_completed_workout_dark_text));
            this.menuItemEditWorkout.setIconSrc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_menu_edit_dp24));
            this.menuItemRepeatWorkout.setBgDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_item_completed_workout_middle));
            this.menuItemRepeatWorkout.setMenuLabel(getRoot().getResources().getString(R.string.completed_workout_menu_repeat));
            this.menuItemRepeatWorkout.setLabelColor(getColorFromResource(getRoot(), R.color.menu_button_completed_workout_dark_text));
            this.menuItemRepeatWorkout.setIconSrc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_menu_repeat_dp24));
            this.menuItemShareWorkout.setBgDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.menu_item_completed_workout_middle));
            this.menuItemShareWorkout.setMenuLabel(getRoot().getResources().getString(R.string.completed_workout_menu_share));
            this.menuItemShareWorkout.setLabelColor(getColorFromResource(getRoot(), R.color.menu_button_completed_workout_dark_text));
            this.menuItemShareWorkout.setIconSrc(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_menu_share_dp24));
        }
        // Children run after the setters above, so each item binds the label, color, icon and
        // background just assigned to it.
        executeBindingsOn(menuItemEditWorkout);
        executeBindingsOn(menuItemShareWorkout);
        executeBindingsOn(menuItemRepeatWorkout);
        executeBindingsOn(menuItemDeleteWorkout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuItemShareWorkout
        flag 1 (0x2L): menuItemDeleteWorkout
        flag 2 (0x4L): menuItemEditWorkout
        flag 3 (0x8L): menuItemRepeatWorkout
        flag 4 (0x10L): null
    flag mapping end*/
}
