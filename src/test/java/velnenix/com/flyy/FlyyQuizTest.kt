/*
 * Plays quiz 1 through FlyyQuizQuestionActivity, built with a game_id extra, tapping an option and
 * Next until the congrats screen starts. The score is then read back from the leaderboard and
 * history. The timeout test answers once and lets the main looper run past the quiz timer, so the
 * congrats intent carries a time score. The last test calls the quiz API directly to check that a
 * quiz not yet open, a second submission and a replay are all refused.
 */
package velnenix.com.flyy

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velnenix.com.flyy.views.quiz.FlyyAllQuizActivity
import velnenix.com.flyy.views.quiz.FlyyHistoryListActivity
import velnenix.com.flyy.views.quiz.FlyyQuizCongratsActivity
import velnenix.com.flyy.views.quiz.FlyyQuizQuestionActivity
import java.time.Duration

/** Quizzes: the list, a play scored by the stand-in from the answers, its leaderboard and history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyQuizTest {
    @Test
    fun aPlayedQuizIsScoredFromTheAnswers() {
        val app = FlyyRig.start()
        Flyy.navigateToQuizListActivity(app)
        val list = FlyyRig.launched<FlyyAllQuizActivity>().findViewById<RecyclerView>(R.id.rvAllQuiz)
        // Two quizzes are listed; game 1 is played below.
        assertTrue(FlyyRig.settle { list.adapter?.itemCount == 2 })

        val intent = Intent(app, FlyyQuizQuestionActivity::class.java).putExtra("game_id", 1)
        val quiz = Robolectric.buildActivity(FlyyQuizQuestionActivity::class.java, intent).setup().get()
        val question = quiz.findViewById<TextView>(R.id.tvQuestion)
        // right, wrong, right: the seed's answers are B, A, C
        for ((i, option) in listOf(R.id.cvB, R.id.cvB, R.id.cvC).withIndex()) {
            // Waits for each question's text and option before tapping, and the counter must read
            // 1/3, 2/3 and then 3/3.
            assertTrue(FlyyRig.settle { question.text.isNotEmpty() && quiz.findViewById<View>(option).visibility == View.VISIBLE })
            assertEquals("Question ${i + 1}/3", quiz.findViewById<TextView>(R.id.tvQuestionCount).text.toString())
            quiz.findViewById<View>(option).performClick()
            quiz.findViewById<View>(R.id.btnNextQuestion).performClick()
        }
        // Finishing the third question starts the congrats screen with the count of correct
        // answers.
        val congrats = shadowOf(quiz).nextStartedActivity
        assertEquals(FlyyQuizCongratsActivity::class.java.name, congrats.component!!.className)
        assertEquals(2, congrats.getIntExtra("correct_answers", 0))

        // Two right answers give the user a score of 20 on quiz 1's leaderboard.
        assertTrue(FlyyRig.settle { FlyyRig.api().fetchLeader(1).execute().body()!!.user_data?.score == 20 })
        val board = FlyyRig.api().fetchLeader(1).execute().body()!!
        // Scores from the top: the user's 20 sits behind a 30 and ties another 20.
        assertEquals(listOf(30, 20, 20), board.leaderboard.map { it.score })

        Flyy.navigateToQuizHistoryActivity(app)
        val history = FlyyRig.launched<FlyyHistoryListActivity>().findViewById<RecyclerView>(R.id.rvHistory)
        assertTrue(FlyyRig.settle { history.adapter?.itemCount == 1 })
    }

    @Test
    fun aQuizThatRunsOutOfTimeScoresTheTimeLeftInSeconds() {
        FlyyRig.start()
        val intent = Intent(FlyyRig.app, FlyyQuizQuestionActivity::class.java).putExtra("game_id", 1)
        val quiz = Robolectric.buildActivity(FlyyQuizQuestionActivity::class.java, intent).setup().get()
        assertTrue(FlyyRig.settle { quiz.findViewById<View>(R.id.cvB).visibility == View.VISIBLE })
        quiz.findViewById<View>(R.id.cvB).performClick()
        quiz.findViewById<View>(R.id.btnNextQuestion).performClick()
        // the seed's whole-quiz timer is 60 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val congrats = shadowOf(quiz).nextStartedActivity
        // The score arrives as a string and must parse to whole seconds within the 60-second
        // timer.
        assertTrue(congrats.getStringExtra("time_score")!!.toInt() in 1..60)
    }

    @Test
    fun aQuizIsPlayedOnceAndNotBeforeItOpens() {
        FlyyRig.start()
        // Quiz 2 is refused before it opens.
        assertEquals(false, FlyyRig.api().fetchQuestion(2).execute().body()!!.success)
        val play = FlyyRig.api().fetchQuestion(1).execute().body()!!
        assertEquals(3, play.questions.size)
        // One answer, B for question 101, with 10 as the second argument and null as the third.
        val answers = velnenix.com.flyy.model.quiz.FlyyAnswerData(listOf(velnenix.com.flyy.model.quiz.QuizResult(101, "B")), 10, null)
        assertTrue(FlyyRig.api().submitAnswer(1, answers).execute().body()!!.success)
        // Submitting the same answers again is refused, and after that quiz 1 can no longer be
        // fetched.
        assertEquals(false, FlyyRig.api().submitAnswer(1, answers).execute().body()!!.success)
        assertEquals(false, FlyyRig.api().fetchQuestion(1).execute().body()!!.success)
    }
}
