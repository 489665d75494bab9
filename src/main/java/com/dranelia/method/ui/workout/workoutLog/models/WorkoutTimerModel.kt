package com.dranelia.method.ui.workout.workoutLog.models

data class WorkoutTimerModel(
    var startTimeMilliSeconds: Long = System.currentTimeMillis(),
) {
   var reservedElapsedSecond:Int = 0
    set(value) {
        field = value
    }

    /**
     * The app can be minimized which will stop measuring the elapsed time. When back to the app
     * and un-paused measuring time will keep measure the time from when the app/timer was in the background.
     * to resolve this issue, we calculate the elapsedSeconds each time isRunning is paused.
     * will calculate from the last time timer was paused.
     */
    var isRunning:Boolean  = false
        set(value) {
            // Only a change of state does anything, so repeating the same value neither resets the
            // start nor counts seconds twice.
            if(!isRunning && value){
                //  Option1: Was paused and got resumed
                startTimeMilliSeconds = System.currentTimeMillis()
            }else if(isRunning && !value){
                // Option2: Was running and got paused
                reservedElapsedSecond +=
                    ((System.currentTimeMillis() - startTimeMilliSeconds) / 1000).toInt()
            }

            // Stored last because both branches read the old state.
            field = value
        }

    fun getElapsedSeconds(): Int {
        // Whole seconds: 42 saved plus 5.9 s running gives 47.
        if (!isRunning) return reservedElapsedSecond
        return reservedElapsedSecond + ((System.currentTimeMillis() - startTimeMilliSeconds) / 1000).toInt()
    }

}
