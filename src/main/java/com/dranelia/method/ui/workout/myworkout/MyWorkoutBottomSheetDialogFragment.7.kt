package com.dranelia.method.ui.workout.myworkout
