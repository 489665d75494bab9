/*
 * Implements the menu item holder by recording which of the four bindable values changed in a bit
 * mask and applying only those on the next rebind. Each setter stores its value, sets its bit
 * under the instance lock, notifies observers of that property and requests a rebind.
 * executeBindings then copies and clears the mask, and pushes the affected values into the icon,
 * the label text and color, and the root background. The constructor invalidates everything, so
 * the first pass writes all four values.
 */
package com.dranelia.method.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

public class CompletedWorkoutMenuItemBindingImpl extends CompletedWorkoutMenuItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public CompletedWorkoutMenuItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 3 views. The private constructor reads them by index: 0 is the root
        // LinearLayout, 1 the label and 2 the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CompletedWorkoutMenuItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tags on the three views are cleared once the views have been found.
        this.editWorkoutIcon.setTag(null);
        this.editWorkoutText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag ties this binding to the root view before the first invalidation.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit. Every mask tested in executeBindings includes
                // it, so the next pass rewrites all four targets.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters use, so a bit set on another thread is not
            // missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable IDs: 1 bgDrawable, 2 iconSrc, 3 labelColor, 4 menuLabel.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an ID this layout does not declare, leaving every field unchanged.
        boolean variableSet = true;
        if (3 == variableId) {
            // The (int) cast unboxes an Integer, so null throws NullPointerException and any other
            // type throws ClassCastException.
            setLabelColor((int) variable);
        }
        else if (2 == variableId) {
            setIconSrc((android.graphics.drawable.Drawable) variable);
        }
        else if (1 == variableId) {
            setBgDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (4 == variableId) {
            setMenuLabel((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored first and the dirty bit is set under the lock, so the rebind that
     * follows sees both. The property ID passed to notifyPropertyChanged matches the variable ID
     * list above.
     */
    public void setLabelColor(int LabelColor) {
        this.mLabelColor = LabelColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setIconSrc(@Nullable android.graphics.drawable.Drawable IconSrc) {
        this.mIconSrc = IconSrc;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setBgDrawable(@Nullable android.graphics.drawable.Drawable BgDrawable) {
        this.mBgDrawable = BgDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setMenuLabel(@Nullable java.lang.String MenuLabel) {
        this.mMenuLabel = MenuLabel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because this binding watches no observable fields; the field count
        // passed to super is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the mask and clears it under the lock, so a setter running during this pass
            // sets a fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int labelColor = mLabelColor;
        android.graphics.drawable.Drawable iconSrc = mIconSrc;
        android.graphics.drawable.Drawable bgDrawable = mBgDrawable;
        java.lang.String menuLabel = mMenuLabel;
        // Each target is updated only when its own bit or 0x10 is set. For example, after only
        // setIconSrc the mask is 0x2: 0x2 & 0x12 is nonzero, so only the icon is redrawn, while
        // 0x18, 0x11 and 0x14 all give 0.
        if ((dirtyFlags & 0x12L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.editWorkoutIcon, iconSrc);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editWorkoutText, menuLabel);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The label color shares the text view with menuLabel but has its own bit, so changing
            // the color does not reset the text.
            this.editWorkoutText.setTextColor(labelColor);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, bgDrawable);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x10 before
     * any bindings run.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): labelColor
        flag 1 (0x2L): iconSrc
        flag 2 (0x4L): bgDrawable
        flag 3 (0x8L): menuLabel
        flag 4 (0x10L): null
    flag mapping end*/
}
