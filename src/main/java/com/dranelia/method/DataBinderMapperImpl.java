/*
 * Maps the resource ids and root-view tags of four layouts to their generated binding classes, and
 * maps BR property ids to names. getDataBinder turns a resource id into a private number through a
 * sparse table, checks the root tag against an exact string, then constructs the binding.
 * getLayoutId goes the other way, from tag to resource id. The tables and tag strings must stay in
 * step with one another and with BR.
 */
package com.dranelia.method;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dranelia.method.databinding.CompletedWorkoutMenuItemBindingImpl;
import com.dranelia.method.databinding.DialogForumBindingImpl;
import com.dranelia.method.databinding.FragmentLogWorkoutBindingImpl;
import com.dranelia.method.databinding.PopupWindowCompletedWorkoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_COMPLETEDWORKOUTMENUITEM = 1;

  private static final int LAYOUT_DIALOGFORUM = 2;

  private static final int LAYOUT_FRAGMENTLOGWORKOUT = 3;

  private static final int LAYOUT_POPUPWINDOWCOMPLETEDWORKOUT = 4;

  /**
   * Private numbers start at 1, so the 0 returned for unregistered resource ids means the layout
   * is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dranelia.method.R.layout.completed_workout_menu_item, LAYOUT_COMPLETEDWORKOUTMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dranelia.method.R.layout.dialog_forum, LAYOUT_DIALOGFORUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dranelia.method.R.layout.fragment_log_workout, LAYOUT_FRAGMENTLOGWORKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dranelia.method.R.layout.popup_window_completed_workout, LAYOUT_POPUPWINDOWCOMPLETEDWORKOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, dialog_forum's id gives 2, while an unregistered id gives 0 and falls through
    // to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout whose root view has no tag fails hard instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMPLETEDWORKOUTMENUITEM: {
          // Only the exact tag with suffix _0 binds; any other tag for this layout, say one ending
          // _1, throws.
          if ("layout/completed_workout_menu_item_0".equals(tag)) {
            return new CompletedWorkoutMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for completed_workout_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFORUM: {
          if ("layout/dialog_forum_0".equals(tag)) {
            return new DialogForumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_forum is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGWORKOUT: {
          if ("layout/fragment_log_workout_0".equals(tag)) {
            return new FragmentLogWorkoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_log_workout is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPWINDOWCOMPLETEDWORKOUT: {
          if ("layout/popup_window_completed_workout_0".equals(tag)) {
            return new PopupWindowCompletedWorkoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_window_completed_workout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // No layout is bound from a view array: a registered id only enforces a tag on the first view,
    // and every path that does not throw returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0; "layout/fragment_log_workout_0" gives
    // R.layout.fragment_log_workout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 4 give the BR names, so 3 gives labelColor; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds only a new mapper from the base adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Entries must match the BR constants one for one.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bgDrawable");
      sKeys.put(2, "iconSrc");
      sKeys.put(3, "labelColor");
      sKeys.put(4, "menuLabel");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder compares against, so renaming a tag means changing
   * it in both places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/completed_workout_menu_item_0", com.dranelia.method.R.layout.completed_workout_menu_item);
      sKeys.put("layout/dialog_forum_0", com.dranelia.method.R.layout.dialog_forum);
      sKeys.put("layout/fragment_log_workout_0", com.dranelia.method.R.layout.fragment_log_workout);
      sKeys.put("layout/popup_window_completed_workout_0", com.dranelia.method.R.layout.popup_window_completed_workout);
    }
  }
}
