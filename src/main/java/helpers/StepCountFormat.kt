package helpers

import android.content.Context
import app.ui.StepCount
import nl.nrc.audio.R

/** The sign-up step's title: "Stap 1 van 3". */
fun StepCount.formatStepCount(context: Context): String = context.getString(R.string.step_count, step, totalSteps)
