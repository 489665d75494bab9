/*
 * Holds two fixed question-and-answer lists for help sheets. Each is an ArrayList of Pair whose
 * first value is the question and second the answer, which is the shape FAQsAdapter binds to its
 * title and content views and the shape FAQsFragment.show accepts. The lists sit in a companion
 * object, so one instance of each exists per process and every reader sees the same object. Long
 * answers are joined with + and carry embedded \n breaks, which the content TextView renders as
 * new lines.
 */
package com.valterel.nutrition_planner.faqs

/**
 * The class declares no members of its own, so nothing needs an instance; callers read the lists
 * through the class name, as in FAQsContent.dietSetupFAQ.
 */
class FAQsContent {
    /**
     * Both lists are var properties holding mutable ArrayLists. Reassigning a property only
     * affects later reads. Adding to, removing from or editing a list changes the same object that
     * an open FAQsFragment and its FAQsAdapter index into, because show stores the reference as
     * content and onViewCreated passes that reference to the adapter. A fragment restored from a
     * saved bundle holds a deserialized copy, which such edits do not reach. Nothing in this class
     * notifies the adapter of edits made while a sheet is visible.
     */
    companion object {
        /**
         * Ten entries on setting up and using calorie and macronutrient targets: changing them
         * later, plant based eating, eating more than usual, how accurate the estimates are, what
         * to do with the macros, tracking, going over or under, food variety, eating out, and when
         * to recalculate. List order is display order, since the adapter binds items[position]
         * from the top. Several answers start a paragraph with \n followed by a space, so that
         * line begins with a space when shown. Every entry has a non-empty question and answer, so
         * no row renders blank.
         */
        var dietSetupFAQ = arrayListOf<Pair<String, String>>(
            Pair(
                "Can I change this later",
                "Yes",
            ),
            Pair(
                "What if I am vegan/vegetarian?",
                "That's completely fine! We provide you with an outline of your calorie and macronutrient " +
                "targets,along with educational material to help you understand how to fit it all together in a nutrition strategy.\n" +
                " Whether you fill those targets with plant based options, an omnivorous diet or something else altogether is completely up to you!"
            ),
            Pair(
                "I'm not used to eating this much food!",
                "That's completely normal.\n" +
                " We often find that people are UNDEREATING for their goals - even fat loss!" +
                "We often find that people are UNDEREATING for their goals - even fat loss! " +
                "Once you start providing your body with the calories and nutrients that it needs you'll typically find your energy levels, overall activity levels and training performance increase dramatically - which means you end up eating more food, nourishing your body AND still move towards your goals."
            ),
            Pair(
                "How accurate is all of this?",
                "Any calculation will be an estimated guess.\n" +
                "Even if we had the most advanced technology available for measuring you, there would still be a considerable margin for error.\n" +
                "Keep this in mind when starting out - These calculations are designed to give you a start point,but the ONLY way to make it personal to you is to track your data over time using the Check In forms and adjusting your nutrition over time based on your results"
            ),
            Pair(
                "I’ve got my Macros, what next?",
                "Think of these macros as a Financial Budget - these figures indicate how much you can ‘spend’ each day across whatever foods you like.\n" +
                "If you regularly overspend, you’ll find yourself starting to put in weight (fat or muscle), and if you regularly underspend, you’ll find yourself starting to lose weight (fat or muscle).\n" +
                "The closer you are to hitting these values each day, the better - but of course, you probably won’t be able to be absolutely perfect every single time"
            ),
            Pair(
                "How do I track everything?",
                "Use the diet tracker within the app to plan out your nutrition in advance and log your intake each day."
            ),
            Pair(
                "What if I under/over eat?",
                "Just like a financial budget, going a little over or under on occasion is no big deal - it’s more about the long term trend and consistency." +
                "\nIf you over/under eat, simply deduct/add the extra calories/macronutrients to another day.\n" +
                "This can actually be a useful strategy you wish to deliberately use - Shifting calories from one day where you’re less active to another day to fuel more training performance or in anticipation of a social event where you may end up eating more"
            ),
            Pair(
                "Do I have to eat the same thing every day?",
                "No. You can eat whatever you like and allot your Calories & Macros however you see fit.\n" +
                "This is actually a very important part of the learning process - as you’ll start to find that you struggle to fit things within your budget over time if you eat certain foods over others.\n" +
                "It’s far better for you to take the time to go through this trial and error process and learn what works for you,as opposed to being arbitrarily told exactly what to eat each day without any learning taking place."
            ),
            Pair(
                "What about eating out?",
                "The same thing applies as the previous question.\n" +
                "You WILL find it harder to accurately guess what you’re eating depending on what you’re having, so I normally estimate an extra 20% calories from carbohydrates or fats in this process.\n" +
                "You don’t HAVE to eliminate eating out at all - but you may find it easier to do so initially depending on your skill level with tracking."
            ),
            Pair(
                "When do I change my macros?",
                "Each week, you should monitor your body weight, measurements and progress using the Check in Form - As your body changes, you can modify your macros by inputting new weight/goal/activity levels to give you new targets to hit to continue to make progress.\n" +
                "For more help, feel free to ask your questions in the Facebook Community."
            )
        )

        var aggressiveFatLossDietFAQ = arrayListOf<Pair<String, String>>(
            Pair(
                "Can Women Do This?",
                "They certainly can. Women do have a significantly more complex and potentially sensitive hormonal axis - but again, doing a steeper deficit doesn’t necessarily mean it’s going to be more of a stress to their system than a prolonged, slower diet. Many of the women who have come to me in the past with lost menstrual cycles and all sorts of ‘hormonal’ related issues got it through prolonged dieting and slower, drawn out deficits.\u00a0\n" +
                "Doing a slower diet is NOT a guarantee that you’ll avoid these issues. A steeper deficit isn’t a guarantee either - but that’s where you have to make the choice for yourself, and make sure you’re doing everything you can to optimise your health before starting and throughout the dieting period, along with tracking your biomarkers to know how things are going."
            ),
            Pair(
                "Should I Do a Refeed?",
                "This is completely dependent on your response. You have a measurable goal of weight loss to shoot for each week, and if you see changes occurring that are significantly larger than this, we can assume one of two things - first, it MIGHT mean that it’s just fluid an glycogen shifts, so it’s nothing to be worried about. But, if it occurs regularly and later in the dieting period, this may be an indicator that things are happening a little too quickly, and even if you’re feeling good you might be around the corner from a huge slump in energy and performance - so you might be best off spending a couple of days up at a higher intake to slow down this rate.\n" +
                "\n" +
                "So for example, if I was predicted to lose 1 kilogram per week, but dropped down 2 or three kilos in a week, or maybe a kilo or two within a day without it bouncing back up, I’d look to introduce a refeed strategy to slow this down.\u00a0\n" +
                "\n" +
                "<u><i>You have two options here.</u></i> You could first try the mild approach by increasing your calories to a ‘mild deficit ‘ -which would normally be around 10-20% below your maintenance intake. Given the fact that you’re in such a steep deficit, you’ll probably find this to be enough to slow things down as it IS a significant increase in food.\n" +
                "\n" +
                "The other option is to go back to maintenance. There isn’t a right or wrong here, I’d recommend trialling both and seeing how you respond."
            ),
            Pair(
                "What About Diet Breaks?",
                "This would be a useful strategy if you have a lot to drop, and want to break this up. Let’s say to get down to your goal you’d be looking at around 12 to 16 weeks worth of aggressive dieting, instead of the milder 12 months that it might have taken.\n" +
                "In this instance, it MAY be worthwhile adding in a diet break at the mid point or when you deem it necessary to help with adherence, and also to off-set any of the potential metabolic adaptations that are occurring. To do this, I recommend going back to maintenance for roughly 2 weeks. Simply adjust the goal in the Calculator to set this up!"
            ),
            Pair(
                "What About Nutrient Intake?",
                "Micronutrients are another big area that need to be addressed. Here we’re looking at things like your B vitamins, Fat soluble vitamins and minerals like calcium, magnesium, zinc and selenium. All are essential, and it’s extremely hard if not impossible to get these all in in such a steep deficit. This is when I’d advise the use of supplementation such as a multi vitamin as insurance - but I’d also be really focusing on getting as much variety as feasible into your diet and adding in lots of vegetables and fruits where you have the calories for it to make up the bulk of your carbohydrate intake."
            ),
            Pair(
                "What About Training?",
                "Training performance MAY suffer some through this dieting period - you’ll definitely see a decrease in ENDURANCE, but there shouldn’t be a huge drop in actual strength. You don’t need nearly as much stimulus to maintain muscle as you do to build muscle - so don’t be afraid if you have to shave off a couple of sets from your typical program if you notice your performance lacking after 1 or 2 sets on a given exercise or body part.\n" +
                "\n" +
                "These are the sorts of things you want to be keeping an eye on though. If you see big decreases in performance in and out of the gym, it may be a sign that you need to take a slightly less aggressive approach or introduce a couple of days back at maintenance as a refeed.\n" +
                "\n" +
                "Program wise, some of the lower volume, higher intensity programs like Full Body or Neuro Strong may be more appropriate. Roots, Women's Foundations & Prep are also great options. I'd avoid high volume and conditioning programs like Women's Prime or Condition."
            ),
            Pair(
                "This seems too low - is this correct?",
                "The calculator gives you the maximum rate at which your body can take body fat and use it as fuel each week whilst retaining muscle mass. The more body fat you have, the more your body will be able to use it as a fuel source, hence the calorie intake being lower earlier on.\n" +
                "\n" +
                "There IS a point where the calculator can’t realistically be followed exactly as given, not necessarily due to any health concerns, but due to the impracticality of hitting the numbers due to the composition of foods (unless you were purely living off protein shakes, egg whites & vegetables). There are also going to be individual scenarios where following an Aggressive deficit like this is simply not a good idea\n" +
                "If this seems like it might be the case for you, simply increase the calories up slightly or select the ‘moderate’ goal for your deficit instead."
            ),
            Pair(
                "Should I Be Following an Aggressive Diet?",
                "Take a look at the videos in the Learn portal for a bit more context, but generally speaking - we advise AGAINST following this style of diet if:\n" +
                "- You have a disrupted sleep schedule\n" +
                "- Are under a significant amount of stress\n" +
                "- Are performing moderate to high amounts of endurance training\n" +
                "- If this is your first time following a structured eating plan"
            )
        )
    }
}
