/*
 * Binds the views of the fragment_edit_diet_result layout to typed final fields, so callers reach
 * them without repeated id lookups. Callers start with inflate, which inflates the layout and
 * hands its root to bind, or they call bind directly on a root they already hold. bind looks up
 * every required id below that root and only then calls the private constructor, which stores each
 * reference. A binding therefore exists only when all of its views were found; a missing one
 * aborts with a NullPointerException naming the resource id. getRoot returns the outer
 * LinearLayout that holds them all.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.valterel.nutrition_planner.pieChart.AppPieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

/**
 * Holds only final references, so an instance stays tied to the one view tree it was bound to; a
 * new tree needs a fresh inflate or bind.
 */
public final class FragmentEditDietResultBinding implements ViewBinding {
    /**
     * Outer LinearLayout of the layout, exposed only through getRoot as the ViewBinding interface
     * requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout advancedView;

    @NonNull
    public final ImageButton aggressiveDietFaqsButton;

    @NonNull
    public final ImageButton backArrow;

    /**
     * A MaterialButton here, while FragmentEditDietResultVisualBinding holds an ImageButton under
     * the same field name, so code shared between the two screens cannot treat backButton as one
     * type.
     */
    @NonNull
    public final MaterialButton backButton;

    /**
     * A Material Slider, not a platform SeekBar despite the name, so callers use the Slider API
     * (float getValue/setValue and change listeners added with addOnChangeListener); the same
     * holds for fatSeekBar, proteinSeekBar and seekBar.
     */
    @NonNull
    public final Slider carbsSeekBar;

    /**
     * The same LinearLayout object as rootView, because bind fills it by casting the root instead
     * of searching for a child; a change made through either field changes the one view.
     */
    @NonNull
    public final LinearLayout editDietResult;

    @NonNull
    public final ImageButton faqsButton;

    @NonNull
    public final Slider fatSeekBar;

    @NonNull
    public final LinearLayout gainView;

    /**
     * A RelativeLayout here but a LinearLayout in FragmentEditDietResultVisualBinding for the same
     * id name; each binding casts to its own layout's class, so the two layouts may declare
     * different classes under this id.
     */
    @NonNull
    public final RelativeLayout linearCheckIn;

    @NonNull
    public final LinearLayout linearLayoutArrow;

    @NonNull
    public final LinearLayout linearSampleWeek;

    @NonNull
    public final LinearLayout linearWeekTable;

    @NonNull
    public final LinearLayout lnCalories;

    @NonNull
    public final LinearLayout lnCarbs;

    @NonNull
    public final LinearLayout lnFat;

    @NonNull
    public final LinearLayout lnProteins;

    @NonNull
    public final MaterialButton overrideButton;

    @NonNull
    public final TextView overrideCaloriesText;

    @NonNull
    public final TextView overrideCarbsText;

    @NonNull
    public final TextView overrideFatText;

    @NonNull
    public final TextView overrideGoalText;

    @NonNull
    public final TextView overrideProteinText;

    @NonNull
    public final TextView overrideValueText;

    @NonNull
    public final LinearLayout overrideView;

    /**
     * Typed to the app's own AppPieChart class, so the layout must declare that class, or a
     * subclass of it, at pie_chart_view.
     */
    @NonNull
    public final AppPieChart pieChartView;

    /**
     * The binding never changes this view's visibility or progress, so it starts in whatever state
     * the layout XML gives it.
     */
    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final Slider proteinSeekBar;

    @NonNull
    public final ImageButton rateOfChangeInfoButton;

    @NonNull
    public final LinearLayout rateView;

    @NonNull
    public final TextView recommendedDisclaimerText;

    @NonNull
    public final TextView recommendedText;

    /**
     * Only the reference is stored; the binding sets neither an adapter nor a layout manager, so
     * the list shows nothing until the layout XML or the caller supplies them.
     */
    @NonNull
    public final RecyclerView rvMacroWeek;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final Slider seekBar;

    @NonNull
    public final TextView sliderMaxText;

    @NonNull
    public final TextView sliderMinText;

    /**
     * An AppCompat SwitchCompat, so callers read and watch its state through isChecked and
     * setOnCheckedChangeListener.
     */
    @NonNull
    public final SwitchCompat swOnOffAdvanced;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView tvCaloriesValue;

    @NonNull
    public final TextView tvCarbsValue;

    @NonNull
    public final TextView tvFatValue;

    @NonNull
    public final TextView tvProteinsValue;

    @NonNull
    public final TextView tvWeek;

    @NonNull
    public final TextView weekTextView;

    private FragmentEditDietResultBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout advancedView, @NonNull ImageButton aggressiveDietFaqsButton,
            @NonNull ImageButton backArrow, @NonNull MaterialButton backButton,
            @NonNull Slider carbsSeekBar, @NonNull LinearLayout editDietResult,
            @NonNull ImageButton faqsButton, @NonNull Slider fatSeekBar,
            @NonNull LinearLayout gainView, @NonNull RelativeLayout linearCheckIn,
            @NonNull LinearLayout linearLayoutArrow, @NonNull LinearLayout linearSampleWeek,
            @NonNull LinearLayout linearWeekTable, @NonNull LinearLayout lnCalories,
            @NonNull LinearLayout lnCarbs, @NonNull LinearLayout lnFat,
            @NonNull LinearLayout lnProteins, @NonNull MaterialButton overrideButton,
            @NonNull TextView overrideCaloriesText, @NonNull TextView overrideCarbsText,
            @NonNull TextView overrideFatText, @NonNull TextView overrideGoalText,
            @NonNull TextView overrideProteinText, @NonNull TextView overrideValueText,
            @NonNull LinearLayout overrideView, @NonNull AppPieChart pieChartView,
            @NonNull ProgressBar progressView, @NonNull Slider proteinSeekBar,
            @NonNull ImageButton rateOfChangeInfoButton, @NonNull LinearLayout rateView,
            @NonNull TextView recommendedDisclaimerText, @NonNull TextView recommendedText,
            @NonNull RecyclerView rvMacroWeek, @NonNull MaterialButton saveButton,
            @NonNull Slider seekBar, @NonNull TextView sliderMaxText,
            @NonNull TextView sliderMinText, @NonNull SwitchCompat swOnOffAdvanced,
            @NonNull TextView titleText, @NonNull TextView tvCaloriesValue,
            @NonNull TextView tvCarbsValue, @NonNull TextView tvFatValue,
            @NonNull TextView tvProteinsValue, @NonNull TextView tvWeek,
            @NonNull TextView weekTextView) {
        // Plain field copies with no calls on the views, so constructing a binding has no side
        // effects on the view tree.
        this.rootView = rootView;
        this.advancedView = advancedView;
        this.aggressiveDietFaqsButton = aggressiveDietFaqsButton;
        this.backArrow = backArrow;
        this.backButton = backButton;
        this.carbsSeekBar = carbsSeekBar;
        this.editDietResult = editDietResult;
        this.faqsButton = faqsButton;
        this.fatSeekBar = fatSeekBar;
        this.gainView = gainView;
        this.linearCheckIn = linearCheckIn;
        this.linearLayoutArrow = linearLayoutArrow;
        this.linearSampleWeek = linearSampleWeek;
        this.linearWeekTable = linearWeekTable;
        this.lnCalories = lnCalories;
        this.lnCarbs = lnCarbs;
        this.lnFat = lnFat;
        this.lnProteins = lnProteins;
        this.overrideButton = overrideButton;
        this.overrideCaloriesText = overrideCaloriesText;
        this.overrideCarbsText = overrideCarbsText;
        this.overrideFatText = overrideFatText;
        this.overrideGoalText = overrideGoalText;
        this.overrideProteinText = overrideProteinText;
        this.overrideValueText = overrideValueText;
        this.overrideView = overrideView;
        this.pieChartView = pieChartView;
        this.progressView = progressView;
        this.proteinSeekBar = proteinSeekBar;
        this.rateOfChangeInfoButton = rateOfChangeInfoButton;
        this.rateView = rateView;
        this.recommendedDisclaimerText = recommendedDisclaimerText;
        this.recommendedText = recommendedText;
        this.rvMacroWeek = rvMacroWeek;
        this.saveButton = saveButton;
        this.seekBar = seekBar;
        this.sliderMaxText = sliderMaxText;
        this.sliderMinText = sliderMinText;
        this.swOnOffAdvanced = swOnOffAdvanced;
        this.titleText = titleText;
        this.tvCaloriesValue = tvCaloriesValue;
        this.tvCarbsValue = tvCarbsValue;
        this.tvFatValue = tvFatValue;
        this.tvProteinsValue = tvProteinsValue;
        this.tvWeek = tvWeek;
        this.weekTextView = weekTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the stored root, the same object as editDietResult; this is the view a caller
        // installs on screen.
        return rootView;
    }

    @NonNull
    public static FragmentEditDietResultBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build LayoutParams from, so the
        // root's own layout_width and layout_height attributes are dropped; use the three-argument
        // form when the container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditDietResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attachToParent is true, so the parent only
        // supplies LayoutParams and the call returns the layout's own root rather than the parent,
        // which is what bind needs.
        View root = inflater.inflate(R.layout.fragment_edit_diet_result, parent, false);
        // attachToParent true requires a non-null parent; with a null one, addView is invoked on
        // null and throws NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing id still throws even though the root has
        // already been added to the parent.
        return bind(root);
    }

    /**
     * Takes a root inflated from this layout, or any root with the same ids and view classes. Each
     * id is searched below the root in the fixed order written here, and each result is assigned
     * to its declared type, so a view of a different class at one of these ids throws
     * ClassCastException instead of the NullPointerException used for absent ones. No cache is
     * kept: two calls on one root give two binding objects over the same views.
     */
    @NonNull
    public static FragmentEditDietResultBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block, leaving its id for the error below.
        int id;
        missingId: {
            // Checks stop at the first failure, so when several ids are missing only the earliest
            // one in this order is reported.
            id = R.id.advanced_view;
            RelativeLayout advancedView = ViewBindings.findChildViewById(rootView, id);
            if (advancedView == null) {
                break missingId;
            }

            // id is reassigned just before each lookup, so it holds the failing id at the break;
            // for example, with advanced_view present but aggressive_diet_faqs_button absent, id
            // equals R.id.aggressive_diet_faqs_button when control leaves the block.
            id = R.id.aggressive_diet_faqs_button;
            ImageButton aggressiveDietFaqsButton = ViewBindings.findChildViewById(rootView, id);
            if (aggressiveDietFaqsButton == null) {
                break missingId;
            }

            // The R.id constants match the XML ids exactly, camel case included here and in
            // linear_checkIn; renaming an id in the layout means renaming its constant in this
            // method.
            id = R.id.backArrow;
            ImageButton backArrow = ViewBindings.findChildViewById(rootView, id);
            if (backArrow == null) {
                break missingId;
            }

            id = R.id.back_button;
            MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.carbs_seek_bar;
            Slider carbsSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (carbsSeekBar == null) {
                break missingId;
            }

            // The root is bound by a cast instead of a search and cannot break out of the block,
            // but a root that is not a LinearLayout throws ClassCastException here, once the five
            // earlier lookups have passed.
            LinearLayout editDietResult = (LinearLayout) rootView;

            id = R.id.faqs_button;
            ImageButton faqsButton = ViewBindings.findChildViewById(rootView, id);
            if (faqsButton == null) {
                break missingId;
            }

            id = R.id.fat_seek_bar;
            Slider fatSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (fatSeekBar == null) {
                break missingId;
            }

            id = R.id.gain_view;
            LinearLayout gainView = ViewBindings.findChildViewById(rootView, id);
            if (gainView == null) {
                break missingId;
            }

            id = R.id.linear_checkIn;
            RelativeLayout linearCheckIn = ViewBindings.findChildViewById(rootView, id);
            if (linearCheckIn == null) {
                break missingId;
            }

            id = R.id.linear_layout_arrow;
            LinearLayout linearLayoutArrow = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutArrow == null) {
                break missingId;
            }

            id = R.id.linear_sample_week;
            LinearLayout linearSampleWeek = ViewBindings.findChildViewById(rootView, id);
            if (linearSampleWeek == null) {
                break missingId;
            }

            id = R.id.linear_week_table;
            LinearLayout linearWeekTable = ViewBindings.findChildViewById(rootView, id);
            if (linearWeekTable == null) {
                break missingId;
            }

            id = R.id.ln_calories;
            LinearLayout lnCalories = ViewBindings.findChildViewById(rootView, id);
            if (lnCalories == null) {
                break missingId;
            }

            id = R.id.ln_carbs;
            LinearLayout lnCarbs = ViewBindings.findChildViewById(rootView, id);
            if (lnCarbs == null) {
                break missingId;
            }

            // The ln_ containers are checked in sequence; a layout lacking only ln_fat passes
            // ln_calories and ln_carbs, then breaks here with id set to R.id.ln_fat.
            id = R.id.ln_fat;
            LinearLayout lnFat = ViewBindings.findChildViewById(rootView, id);
            if (lnFat == null) {
                break missingId;
            }

            id = R.id.ln_proteins;
            LinearLayout lnProteins = ViewBindings.findChildViewById(rootView, id);
            if (lnProteins == null) {
                break missingId;
            }

            id = R.id.override_button;
            MaterialButton overrideButton = ViewBindings.findChildViewById(rootView, id);
            if (overrideButton == null) {
                break missingId;
            }

            // Each override_ text is required even if it is hidden at run time, because a view set
            // to GONE or INVISIBLE is still found by the id search.
            id = R.id.override_calories_text;
            TextView overrideCaloriesText = ViewBindings.findChildViewById(rootView, id);
            if (overrideCaloriesText == null) {
                break missingId;
            }

            id = R.id.override_carbs_text;
            TextView overrideCarbsText = ViewBindings.findChildViewById(rootView, id);
            if (overrideCarbsText == null) {
                break missingId;
            }

            id = R.id.override_fat_text;
            TextView overrideFatText = ViewBindings.findChildViewById(rootView, id);
            if (overrideFatText == null) {
                break missingId;
            }

            id = R.id.override_goal_text;
            TextView overrideGoalText = ViewBindings.findChildViewById(rootView, id);
            if (overrideGoalText == null) {
                break missingId;
            }

            id = R.id.override_protein_text;
            TextView overrideProteinText = ViewBindings.findChildViewById(rootView, id);
            if (overrideProteinText == null) {
                break missingId;
            }

            id = R.id.override_value_text;
            TextView overrideValueText = ViewBindings.findChildViewById(rootView, id);
            if (overrideValueText == null) {
                break missingId;
            }

            id = R.id.override_view;
            LinearLayout overrideView = ViewBindings.findChildViewById(rootView, id);
            if (overrideView == null) {
                break missingId;
            }

            // The generic lookup result is cast to AppPieChart on assignment, so a plain View at
            // pie_chart_view throws ClassCastException here, not the missing-view error.
            id = R.id.pie_chart_view;
            AppPieChart pieChartView = ViewBindings.findChildViewById(rootView, id);
            if (pieChartView == null) {
                break missingId;
            }

            id = R.id.progress_view;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.protein_seek_bar;
            Slider proteinSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (proteinSeekBar == null) {
                break missingId;
            }

            id = R.id.rate_of_change_info_button;
            ImageButton rateOfChangeInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (rateOfChangeInfoButton == null) {
                break missingId;
            }

            id = R.id.rate_view;
            LinearLayout rateView = ViewBindings.findChildViewById(rootView, id);
            if (rateView == null) {
                break missingId;
            }

            id = R.id.recommended_disclaimer_text;
            TextView recommendedDisclaimerText = ViewBindings.findChildViewById(rootView, id);
            if (recommendedDisclaimerText == null) {
                break missingId;
            }

            id = R.id.recommended_text;
            TextView recommendedText = ViewBindings.findChildViewById(rootView, id);
            if (recommendedText == null) {
                break missingId;
            }

            id = R.id.rv_macro_week;
            RecyclerView rvMacroWeek = ViewBindings.findChildViewById(rootView, id);
            if (rvMacroWeek == null) {
                break missingId;
            }

            id = R.id.save_button;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // Another Material Slider, like carbsSeekBar, fatSeekBar and proteinSeekBar; its range
            // comes from the layout, since bind sets none.
            id = R.id.seek_bar;
            Slider seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.slider_max_text;
            TextView sliderMaxText = ViewBindings.findChildViewById(rootView, id);
            if (sliderMaxText == null) {
                break missingId;
            }

            id = R.id.slider_min_text;
            TextView sliderMinText = ViewBindings.findChildViewById(rootView, id);
            if (sliderMinText == null) {
                break missingId;
            }

            id = R.id.swOnOffAdvanced;
            SwitchCompat swOnOffAdvanced = ViewBindings.findChildViewById(rootView, id);
            if (swOnOffAdvanced == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_calories_value;
            TextView tvCaloriesValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCaloriesValue == null) {
                break missingId;
            }

            id = R.id.tv_carbs_value;
            TextView tvCarbsValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCarbsValue == null) {
                break missingId;
            }

            id = R.id.tv_fat_value;
            TextView tvFatValue = ViewBindings.findChildViewById(rootView, id);
            if (tvFatValue == null) {
                break missingId;
            }

            id = R.id.tv_proteins_value;
            TextView tvProteinsValue = ViewBindings.findChildViewById(rootView, id);
            if (tvProteinsValue == null) {
                break missingId;
            }

            id = R.id.tv_week;
            TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
            if (tvWeek == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every id above resolved to a view of
            // the declared class.
            id = R.id.week_text_view;
            TextView weekTextView = ViewBindings.findChildViewById(rootView, id);
            if (weekTextView == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, and the root effectively goes in
            // twice: once cast as rootView and once as editDietResult.
            return new FragmentEditDietResultBinding((LinearLayout) rootView, advancedView,
                    aggressiveDietFaqsButton, backArrow, backButton, carbsSeekBar, editDietResult,
                    faqsButton, fatSeekBar, gainView, linearCheckIn, linearLayoutArrow,
                    linearSampleWeek, linearWeekTable, lnCalories, lnCarbs, lnFat, lnProteins,
                    overrideButton, overrideCaloriesText, overrideCarbsText, overrideFatText,
                    overrideGoalText, overrideProteinText, overrideValueText, overrideView,
                    pieChartView, progressView, proteinSeekBar, rateOfChangeInfoButton, rateView,
                    recommendedDisclaimerText, recommendedText, rvMacroWeek, saveButton, seekBar,
                    sliderMaxText, sliderMinText, swOnOffAdvanced, titleText, tvCaloriesValue,
                    tvCarbsValue, tvFatValue, tvProteinsValue, tvWeek, weekTextView);
        }
        // getResourceName returns the "package:type/entry" form, so the message shows the XML id
        // rather than a raw integer. Example: "Missing required view with ID:
        // com.valterel.nutrition_planner:id/seek_bar".
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers get no compile-time prompt; it surfaces at
        // inflate or bind time whenever the layout and this method disagree on an id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
