/*
 * Shows one of three fixed FAQ lists in a RecyclerView of expandable question groups, and picks
 * the list from the main and diet flags. newInstance sets the flags and onSaveInstanceState writes
 * them to the saved state. onCreateView reads them back before it decides which list to build, so
 * the flags must hold their final values before the view is created. onCreateView then inflates
 * the layout, shows the header's back button and reports a screen name to Firebase Analytics for
 * two of the three lists. It fills an ArrayList of ExpandableGroup in display order and hands it
 * to a new ExpandableAdapter.
 */
package com.dranelia.method.fragments.workoutLog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.views.ExpandableAdapter
import com.dranelia.method.views.ExpandableGroup
import com.dranelia.method.views.ExpandableItem
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.ArrayList

/**
 * The two boolean fields are the only input that decides what this fragment shows; every question
 * and answer is fixed text built inside onCreateView.
 */
class FAQsFragment : Fragment() {

    /**
     * Assigned at the top of onCreateView and replaced on each call, so it holds the most recently
     * inflated view. Reading it before the first onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentView : View
    /**
     * Both flags are plain fields read only in onCreateView, so setting them after the view exists
     * changes nothing until the view is created again. They are not stored in the arguments
     * Bundle but in the saved instance state, so a fragment rebuilt by the system gets them back.
     * retainInstance below keeps this same instance, with its flags, across configuration changes.
     */
    var main = false
    /**
     * When both flags are true the main list wins, because onCreateView tests main before diet.
     * When both are false, the workout log list is built.
     */
    var diet = false

    companion object {
        /**
         * Both parameters default to false. So newInstance() gives the log FAQs, newInstance(main
         * = true) gives the program library FAQs and newInstance(diet = true) gives the diet FAQs.
         * newInstance(main = true, diet = true) gives the same list as main alone.
         */
        fun newInstance(main: Boolean = false, diet: Boolean = false): FAQsFragment {
            // Uses the no-argument constructor, which is also how the system rebuilds a fragment.
            // A rebuilt instance therefore starts with both flags false until onCreateView reads
            // the saved values.
            val fragment = FAQsFragment()
            fragment.main = main
            fragment.diet = diet
            return fragment
        }
    }

    /**
     * Writes the flags under the keys "main" and "diet", the same keys onCreateView reads. If
     * either side is renamed without the other, a rebuilt fragment keeps its fresh field values,
     * which are false, and shows the log list instead.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The values saved are the fields at save time. A flag changed after onCreateView is saved
        // as changed, even though the view on screen still shows the list built from the old
        // value.
        outState.putBoolean("main", main)
        outState.putBoolean("diet", diet)
    }

    // Called to have the fragment instantiate its user interface view.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_f_a_qs, container, false)

        // savedInstanceState is null on first creation, so the values set by newInstance stay as
        // they are. On recreation the bundle wins, and each field's current value serves as the
        // default, so a missing key leaves that field unchanged. Example: a rebuilt fragment
        // starts with diet false, the bundle holds diet true, and the diet list is built.
        if (savedInstanceState != null) {
            main = savedInstanceState.getBoolean("main", main)
            diet = savedInstanceState.getBoolean("diet", diet)
        }


        // If the inflated layout has no header_view, findViewById returns null and the safe call
        // skips the back-button setup instead of throwing.
        fragmentView.findViewById<HeaderView>(R.id.header_view)?.setBackButtonVisible(true)

        // Set on every view creation rather than once at construction. Assigning true again has no
        // further effect, so repeated calls here are harmless.
        retainInstance = true

        // Create Expandable Groups to populate the recyclerview with the text that will be shown.
        val groups = ArrayList<ExpandableGroup>()

        // Exactly one branch runs: main is tested first, then diet, and otherwise the log list is
        // built. Each branch only fills groups, and the RecyclerView setup after the branches is
        // shared. The main branch adds 13 groups, the diet branch 6 and the log branch 6, and each
        // group holds a single ExpandableItem.
        if (main) {
            // activity is null when the fragment is not attached. In that case the screen report
            // is skipped, but the list is still built. The analytics instance is fetched with the
            // application context, while the screen is reported against the activity itself, with
            // "Workout Log" passed as the screen class name.
            activity?.let {
                FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Programs FAQs", "Workout Log")
            }

            // apply runs every add on groups itself, so the order written here is the order of the
            // list given to ExpandableAdapter. Moving a block moves that question within the list.
            groups.apply {
                // Every group in this file has the same shape: a title string, then a one-element
                // list whose ExpandableItem takes the answer text and null. Each answer starts
                // with a newline and wraps its paragraphs in <p> tags. The text is passed to
                // ExpandableItem exactly as written here.
                add(
                    ExpandableGroup(
                        "What is the Dranelia Method Program Library?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>This library gives you access to 12 week training programs covering a variety of backgrounds and goals. Whether you’re an everyday beginner or an advanced athletes, and whether it’s for muscle building, strength, fat loss or improving mobility, you’ll be able to find a program well suited for you </p>\n", null)
                            )
                        )
                )

                add(
                    ExpandableGroup(
                        "How do these Programs Work?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>Each 12 week program is split up into 3 separate ‘phases’ of training. Each phase is completely different from the last, building upon it to keep you progressing without hitting any plateaus. </p>\n", null)
                            )
                        )
                )

                // Two paragraphs joined with +, each <p> line ending in its own newline. This is
                // the pattern to follow when adding a paragraph to any answer.
                add(
                    ExpandableGroup(
                        "How do I pick the best program for me?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>Read the descriptions of each program to find the best fit for you, but don’t be overwhelmed by it all. With the exception of a couple of advanced programs, all programs can easily be scaled up and down as you get going. </p>\n" +
                                        "<p>If you’d rather someone help you select the perfect program for you, you can ask in the Community section. And if you start a program and find it isn’t for you, don’t be afraid to switch! </p>\n", null)
                            )
                        )
                )

                add(
                    ExpandableGroup(
                        "Do I have to complete a Program in it’s entirety?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>While it’s recommended to do so, it’s absolutely not essential. For example, you can opt to do one phase of a training program then transition across to another training program. This may actually be a useful way to overcome plateaus in more advanced trainees. For more help with spreading this out, use the Community section to ask your questions and Marcus can help guide you to make a personal extended program. </p>\n", null)
                            )
                        )
                )

                // The prices exist only as text inside this answer, and nothing in this file reads
                // or computes them. A pricing change means editing these strings by hand.
                add(
                    ExpandableGroup(
                        "How much is all of this?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>1 Program $44.99 every 3 months</p>\n" +
                                        "<p>All programs $149.99 per year</p>\n" +
                                        "<p>Lifetime All Programs $249.99</p>\n", null)
                            )
                        )
                )

                add(
                    ExpandableGroup(
                        "How long does each training session go for?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>Generally speaking, sessions are all programmed to be able to be completed within roughly 60 minutes. If you are more advanced and require longer rest periods, this may extend training duration a little longer. </p>\n", null)
                            )
                        )
                )

                add(
                    ExpandableGroup(
                        "Do I need access to a gym?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>While a gym set up is ideal, it is absolutely not essential and the majority these programs CAN be done at home or with very minimal equipment and some modifications. You can always use the Community section to ask for advice on best substitutions in certain programs given your equipment availability. </p>\n", null)
                            )
                        )
                )

                add(
                    ExpandableGroup(
                        "How many days a week do I need to train?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>It is completely up to you. While programs are typically spread out between 3-5 sessions per 7-day week for convenience, feel free to spread the sessions out across a longer than 7-day time frame, or condense them closer together as you see fit. If you need any assistance with this, use the Community section to post your questions and get extra help. </p>\n", null)
                            )
                        )
                )

                // The ExpandableItem call is laid out over more lines than the others but takes
                // the same two arguments. The answer text opens three paragraphs.
                add(
                    ExpandableGroup(
                        "Can I Change These Workouts?",
                            listOf(
                                ExpandableItem(
                                    "\n" +
                                            "<p>Absolutely. You can change out any exercise if you don’t have a piece of equipment available or don’t have the ability to perform a specific movement. You can also add extra workout days & exercises to any program as you wish.\n" +
                                            "<p>While all of these programs have been designed with as much foresight as possible to cover most people’s bases, there are ALWAYS going to be individual variables that can’t be factored in. </p>\n" +
                                            "<p>If you need any help, drop a question in the Community section to get recommendations from Marcus and other users. The educational content within the Members Only area will help you understand how to adjust programs for your own personal situation. </p>\n", null)
                            )
                        )
                )

                // The advice here matches the log list's question about supersets further down.
                // The two strings are separate copies, so editing one does not change the other.
                add(
                    ExpandableGroup(
                        "Do I have to follow the programs exactly as they’re written?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>While it is recommended, sometimes it’s not feasible. For example, on some programs where supersets/giant sets or exercises pairings are indicated, it may not be practical for you to complete this due to equipment availability in a busy gym - In this case, it is completely fine to separate the exercises and perform them as individual exercises instead of in sequence. </p>\n", null)
                            )
                        )
                )

                // Two paragraphs. The second points to the Members Only area by name, as do the
                // answers on changing workouts and on nutrition in this list.
                add(
                    ExpandableGroup(
                        "Is Cardio included in any Program?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>No - Cardio is performed specifically for health and aerobic fitness purposes to improve overall health. It should be programmed separately to traditional strength/weights workouts. </p>\n" +
                                        "<p>If you’d like help with adding in cardio, use the Community section to ask your questions or use the educational in the Members Only area to learn everything you need to set things up for yourself. </p>\n", null)
                            )
                        )
                )

                add(
                    ExpandableGroup(
                        "Is Nutrition included in this program?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>No. You can find full lectures and details explaining how to set up your own nutrition plan within the Members Only area. If you need extra assistance with your nutrition, use the Community section to ask your questions. </p>\n", null)
                            )
                        )
                )

                // Last of the 13 main groups, so it ends the program library list.
                add(
                    ExpandableGroup(
                        "I have an injury. What should I do?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>While we can’t advise specifically on specific injuries, use your best judgement to change exercises where appropriate to ones that don’t aggravate your injury, and use the Community section to ask your questions and we can provide general guidelines that may help. </p>\n", null)
                            )
                        )
                )
            }

        } else if (diet) {

            // Unlike the other two branches, the diet branch reports no analytics screen and only
            // fills groups. The region and endregion comment markers let the IDE fold its six
            // groups.
            groups.apply {
//             region Diet
                add(
                        ExpandableGroup(
                            "I’ve got my Macros, what next?",
                                listOf(
                                        ExpandableItem("\n" +
                                                "<p>Think of these macros as a Financial Budget - these figures indicate how much you can ‘spend’ each day across whatever foods you like. If you regularly overspend, you’ll find yourself starting to put in weight (fat or muscle), and if you regularly underspend, you’ll find yourself starting to lose weight (fat or muscle).</p>\n" +
                                                "<p>The closer you are to hitting these values each day, the better - but of course, you probably won’t be able to be absolutely perfect every single time.</p>\n", null)
                                )
                        )
                )

                add(
                        ExpandableGroup(
                            "How do I track everything?",
                                listOf(
                                        ExpandableItem("\n" +
                                                "<p>I recommend using a tracking app like Cronometer or My Fitness Pal. I personally prefer to use Cronometer as it is easier to set up your own personal calories/macros as opposed to relying on their own calculators - but any tracking app is suitable. You could even go completely old school and opt to search nutritional databases yourself and keep your own spreadsheet or pen and paper log.</p>\n", null)
                                )
                        )
                )

                add(
                        ExpandableGroup(
                            "What if I under/over eat?",
                                listOf(
                                        ExpandableItem("\n" +
                                                "<p>Just like a financial budget, going a little over or under on occasion is no big deal - it’s more about the long term trend and consistency. If you over/under eat, simply deduct/add the extra calories/macronutrients to another day. This can actually be a useful strategy you wish to deliberately use - Shifting calories from one day where you’re less active to another day to fuel more training performance or in anticipation of a social event where you may end up eating more</p>\n", null)
                                )
                        )
                )

                // Two paragraphs. Its answer is the one the eating-out question below refers back
                // to.
                add(
                        ExpandableGroup(
                            "Do I have to eat the same thing every day?",
                                listOf(
                                        ExpandableItem("\n" +
                                                "<p>No. You can eat whatever you like and allot your Calories & Macros however you see fit. This is actually a very important part of the learning process - as you’ll start to find that you struggle to fit things within your budget over time if you eat certain foods over others.</p>\n" +
                                                "<p>It’s far better for you to take the time to go through this trial and error process and learn what works for you, as opposed to being arbitrarily told exactly what to eat each day without any learning taking place.</p>\n", null)
                                )
                        )
                )

                // The answer opens by referring to the previous question, so it must stay directly
                // after the question on eating the same thing every day, or its wording no longer
                // fits.
                add(
                        ExpandableGroup(
                            "What about eating out?",
                                listOf(
                                        ExpandableItem("\n" +
                                                "<p>The same thing applies as the previous question. You WILL find it harder to accurately guess what you’re eating depending on what you’re having, so I normally estimate an extra 20% calories from carbohydrates or fats in this process. You don’t HAVE to eliminate eating out at all - but you may find it easier to do so initially depending on your skill level with tracking.</p>\n", null)
                                )
                        )
                )

                // Last diet group. Its answer names a lecture and a community only as plain text;
                // nothing here links to them.
                add(
                        ExpandableGroup(
                            "When do I change my macros?",
                                listOf(
                                        ExpandableItem("\n" +
                                                "<p>Each week, you should monitor your bodyweight and progress (See the Nutrition Mastery Lecture for more detail) - As your body changes, you can modify your macros by inputting new weight/goal/activity levels to give you new targets to hit to continue to make progress. For more help, feel free to ask your questions in the Facebook Community.</p>\n", null)
                                )
                        )
                )
//            endregion
            }

    } else {
            // Same null check on activity as the main branch. Here the screen name is "Log FAQs",
            // so analytics can tell the log list apart from the program list, while the class name
            // stays "Workout Log".
            activity?.let {
                FirebaseAnalytics.getInstance(it.applicationContext)
                    .setCurrentScreen(it, "Log FAQs", "Workout Log")
            }


            groups.apply {
                // First in the log list. It defines AMRAP, RIR and Failure, which the rep scheme
                // answer below uses, so keep it ahead of that answer when reordering. It has three
                // paragraphs, one per term.
                add(
                    ExpandableGroup(
                        "Definitions (AMRAP, RIR, Failure)",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>AMRAP - As Many Reps As Possible (typically used in drop sets/rest pause sets where reps are undefined)</p>\n" +
                                        "<p>RIR - Reps In Reserve - Personal gauge for how ‘hard’ a set was, which is useful for fatigue management and achieving a proper stimulus for growth/strength. For example, if you did a set of 10, but felt as if you could have done 3-4 more reps with that weight before losing technique or reaching a failure point, that would be “3-4 RIR”. </p>\n" +
                                        "<p>Failure - Take the set as close to failure as possible, whilst maintaining good technique. Unless otherwise indicated, once you lose range of motion or technique, the set is over. This will typically be reserved for exercises that have you reaching Muscular Failure, not Task Failure.</p>\n", null)
                            )
                        )
                )

                // The longest answer. Two <i> headings inside <p> introduce the two schemes, then
                // one paragraph per set follows for each. The four-set examples, including the
                // fixed load, are plain text, and no code here calculates or checks them.
                add(
                    ExpandableGroup(
                        "What Does The Rep Scheme Mean?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>Unless otherwise indicated, you’re going to see two different ‘types’ of rep schemes - Rep Ranges (e.g. 4 sets of 8-10 reps), or Straight Sets (eg. 4 sets of 8) </p>\n" +
                                        "<p><i>Rep Ranges (e.g. 4 sets of 8-10 reps) </i></p>\n" +
                                        "<p>Increase weight on each set as follows </p>\n" +
                                        "<p>Set 1 - 10 reps with challenging but manageable weight (Roughly 3-4 RIR) </p>\n" +
                                        "<p>Set 2 - 10 reps with challenging weight (Roughly 1-2RIR or Failure) </p>\n" +
                                        "<p>Set 3 - 8 reps with challenging but manageable weight (Roughly 1-2RIR) </p>\n" +
                                        "<p>Set 4 - 8 reps with challenging weight (Roughly 1-2RIR or Failure) </p>\n" +
                                        "<p><i>Straight Sets (e.g. 4 sets of 8) </i></p>\n" +
                                        "<p>You should use a load that you can maintain consistently across ALL sets, only reaching failure points on the final set due to accumulative fatigue, if at all. For example </p>\n" +
                                        "<p>Set 1 - 8 reps with 100kg (3-4 RIR) </p>\n" +
                                        "<p>Set 2 - 8 reps with 100kg (2-3 RIR due to fatigue) </p>\n" +
                                        "<p>Set 3 - 8 reps with 100kg (1-2 RIR due to fatigue) </p>\n" +
                                        "<p>Set 4 - 8 reps with 100kg (Failure) </p>\n", null)
                            )
                        )
                )

                // Four paragraphs: a general note, then one each for Complete, Partial and Minimal
                // Rest. The minute ranges are text only, and nothing in this file reads them.
                add(
                    ExpandableGroup(
                        "Rest Periods",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>Rest Periods given are rough estimations on what you might need. I prefer to work with autoregulatory feedback and your own personal fitness levels alongside specific timings indicated. So, feel free to adjust the rest periods in workouts to slightly shorter or longer based on the response that we’re aiming for. </p>\n" +
                                        "<p>Complete Rest indicates you are fully recovered before your next set (anywhere from 3-8 minutes depending on exercise/fitness levels and the movement performed). You are typically focusing on strength and performance here. </p>\n" +
                                        "<p>Partial Rest indicates you are only PARTIALLY recovered before your next set (between 1-3 minutes depending on exercise/fitness levels). You are typically focusing on accumulative fatigue here. </p>\n" +
                                        "<p>Minimal Rest indicates no rest, obviously. You are typically focusing on creating as much of a metabolic conditioning effect here. </p>\n", null)
                            )
                        )
                )

                // Five paragraphs. The worked example of fewer warm-up reps than work-set reps is
                // written out as text and is not tied to any logged sets.
                add(
                    ExpandableGroup(
                        "How Many Warm Up Sets Should I Do?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>Sets indicated in Program are WORK SETS ONLY. </p>\n" +
                                        "<p>You should commence a workout in a ‘warm’ state already via spending 5-10 minutes doing your choice of movement such as low intensity cardio. This will bring up core body temperature and prepare your nervous system for the workout. </p>\n" +
                                        "<p>From here, Warm Up Sets on specific exercises from your workout serve only one purpose - prepare your nervous system and joints for the movement you are performing and to safely bridge your way up to your Working Weight, whilst minimising fatigue. </p>\n" +
                                        "<p>As such, this is a very personal and will be dictated by your feel. I generally aim for roughly 2-4 warm up sets per exercise; using MORE sets earlier in the workout, on heavier exercises and more complex exercises. </p>\n" +
                                        "<p>You do NOT have to do any specific prescribed amount of reps for Warm Up sets, simply do as many as you feel you need to in order to get a feel for the movement and weight. For example, if a Working Set indicates 3 sets of 15 reps, you might only use sets of 5 for your warm up sets as you build the weight up instead of sets of 15, to preserve fatigue. </p>\n", null)
                            )
                        )
                )

                // Repeats much of the main list's answer on changing workouts but names the
                // Membership Platform where that one names the Members Only area. The two copies
                // are edited separately.
                add(
                    ExpandableGroup(
                        "What if I can’t do an Exercise?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>You can change out any exercise if you don’t have a piece of equipment available or don’t have the ability to perform a specific movement. While all of these programs have been designed with as much foresight as possible to cover most people’s bases, there are ALWAYS going to be individual variables that can’t be factored in. </p>\n" +
                                        "<p>If you need any help, drop a question in the Community section to get recommendations from Marcus and other users. The educational content within the Membership Platform will help you understand how to adjust programs for your own personal situation. </p>\n", null)
                            )
                        )
                )

                // Last log group. It gives the same advice as the main list's question on
                // following programs exactly, but as its own string.
                add(
                    ExpandableGroup(
                        "What if I can’t do supersets, giant sets or paired exercises?",
                            listOf(
                                ExpandableItem("\n" +
                                        "<p>If it’s not practical for you to complete programs as listed with things like Supersets, Giant Sets or Paired exercises due to equipment availability in a busy gym, it is completely fine to separate the exercises and perform them as individual exercises instead of in the superset/giant set/paired exercise fashion. </p>\n", null)
                            )
                        )
                )
            }
        }

        // Runs after whichever branch built groups, so all three lists share this setup. A new
        // ExpandableAdapter is made from groups on every onCreateView, and no list survives from
        // one view to the next. Inside apply, context is the RecyclerView's own context.
        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            // set a LinearLayoutManager to handle Android
            // RecyclerView behavior
            layoutManager = LinearLayoutManager(context)
            // set the custom adapter to the RecyclerView
            adapter = ExpandableAdapter(groups)
        }

        // Returns the view stored in fragmentView. It was inflated with attachToRoot false because
        // the fragment manager adds the returned view to the container itself.
        return fragmentView
    }
}
