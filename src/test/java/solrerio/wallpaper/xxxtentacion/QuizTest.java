/*
 * Robolectric tests for the quiz. The drawer's setup dialog turns its choices into intent extras
 * for QuizActivity, and it only shows a toast when offline. A round built from the server's pool
 * of 6 questions caps its length, counts answers, limits 50/50 and skip, and ends on a countdown.
 * Back asks before leaving. start() passes the extras "que", "istime" and "time" and waits until
 * the questions have loaded. answer() picks an option by comparing its text with the current
 * answer, presses OK and checks the highlight. assertResult reads the result dialog as total,
 * attempted, right and wrong.
 */
package solrerio.wallpaper.xxxtentacion;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import contentapi.ContentApiServer;
import solrerio.wallpaper.util.AppConfig;

/** The quiz dialog and a quiz round against the server stand-in (6 questions). */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four answer buttons that option() and the 50/50 test search.
     */
    private static final int[] OPTIONS = {R.id.radioButton_A, R.id.radioButton_B, R.id.radioButton_C, R.id.radioButton_D};
    private ContentApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        AppConfig.updateCheckEnabled = false;
        AppConfig.quizEnabled = AppConfig.wallpaperEnabled = AppConfig.ringtoneEnabled = AppConfig.messageEnabled = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static QuizActivity start(int que, boolean timed, int time) throws Exception {
        Intent intent = new Intent().putExtra("que", que).putExtra("istime", timed).putExtra("time", time);
        QuizActivity q = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        // The questions load in the background, so the test waits until the list is non-empty.
        ApiTestSupport.idleUntil(() -> !q.quizQuestions.isEmpty());
        return q;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(QuizActivity q, int id) {
        return ((TextView) q.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first option whose text equals the answer when right is true, or the first that
     * differs when it is false. It throws if no option fits.
     */
    private static RadioButton option(QuizActivity q, boolean right) {
        String answer = q.quizQuestions.get(q.currentIndex).getAnswer();
        for (int id : OPTIONS) {
            RadioButton b = q.findViewById(id);
            if (b.getText().toString().equals(answer) == right) return b;
        }
        throw new AssertionError("no option");
    }

    /** Checks an option, presses OK (chosen and right option turn white), waits the 2 s. */
    private static void answer(QuizActivity q, boolean right) {
        RadioButton chosen = option(q, right);
        chosen.performClick();
        q.findViewById(R.id.button_okk).performClick();
        assertEquals(q.getColor(R.color.white), chosen.getCurrentTextColor());
        assertEquals(q.getColor(R.color.white), option(q, true).getCurrentTextColor());
        ShadowLooper.idleMainLooper(2, SECONDS);
    }

    private static void assertResult(String counts) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(counts, text(d, R.id.textView_tot_que) + " " + text(d, R.id.textView_attempted)
                + " " + text(d, R.id.textView_right) + " " + text(d, R.id.textView_wrong));
    }

    @Test
    public void quizDialogFromDrawerStartsTimedQuizAndCardToastsOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_quiz));
        Dialog d = ShadowDialog.getLatestDialog();
        // Ticks the timed box. The assertions below show that spinner index 1 gives 10 questions
        // and index 2 gives 300 seconds.
        d.findViewById(R.id.ll_checkbox).performClick();
        ((Spinner) d.findViewById(R.id.spinner_no_que)).setSelection(1);
        ((Spinner) d.findViewById(R.id.spinner_time)).setSelection(2);
        d.findViewById(R.id.button_goquiz).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(10, i.getIntExtra("que", 0));
        assertTrue(i.getBooleanExtra("istime", false));
        assertEquals(300, i.getIntExtra("time", 0));

        // With no active network the go button must show net_not_conn and start nothing.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.quizBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_goquiz).performClick();
        assertEquals(main.getString(R.string.net_not_conn), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void roundOfUniqueQuestionsCappedAtPoolCountsAnswers() throws Exception {
        // The test asks for 10 questions, but the pool holds 6, so the total shows 6. The set size
        // of 6 shows no question repeats.
        QuizActivity q = start(10, false, 0);
        assertEquals("6", text(q, R.id.textView_ques_total));
        assertEquals(6, new HashSet<>(q.quizQuestions).size());
        // Skip the first question, then answer five, alternating: right at n = 0, 2, 4 and wrong
        // at n = 1, 3. A skip does not count as attempted, which gives "6 5 3 2".
        q.findViewById(R.id.button_skip).performClick();
        for (int n = 0; n < 5; n++) {
            answer(q, n % 2 == 0);
        }
        assertResult("6 5 3 2");
    }

    @Test
    public void fiftyFiftyOncePerQuestionThreeTimesAndSkipThreeTimes() throws Exception {
        QuizActivity q = start(5, false, 0);
        // For questions 1 to 3 the first press disables exactly two options, never the answer, and
        // the second press shows already_used. On question 4 both presses show not_available and
        // nothing is disabled.
        for (int n = 0; n < 4; n++) {
            q.findViewById(R.id.button_5050).performClick();
            q.findViewById(R.id.button_5050).performClick();
            assertEquals(q.getString(n < 3 ? R.string.already_used_5050 : R.string.not_available_5050),
                    ShadowToast.getTextOfLatestToast());
            String answer = q.quizQuestions.get(q.currentIndex).getAnswer();
            int off = 0;
            for (int id : OPTIONS) {
                RadioButton b = q.findViewById(id);
                if (!b.isEnabled()) {
                    off++;
                    assertNotEquals(answer, b.getText().toString());
                }
            }
            assertEquals(n < 3 ? 2 : 0, off);
            q.findViewById(R.id.button_skip).performClick();
        }
        // Three skips moved from question 1 to 4. The fourth skip is refused with a toast, so the
        // number stays at 4.
        assertEquals(q.getString(R.string.skip_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(q, R.id.textView_ques_no));
    }

    @Test
    public void countdownEndsRoundPlayAgainResetsExitFinishes() throws Exception {
        // A 3 s timer with one right answer. answer() idles 2 s, so the round is still running.
        // Two more seconds pass the limit and the result dialog shows "5 1 1 0".
        QuizActivity q = start(5, true, 3);
        answer(q, true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertResult("5 1 1 0");
        // Play again goes back to question 1. Idling 4 s with no answer runs the timer out, so
        // nothing is counted: "5 0 0 0".
        ShadowDialog.getLatestDialog().findViewById(R.id.button_playagain).performClick();
        assertEquals("1", text(q, R.id.textView_ques_no));
        ShadowLooper.idleMainLooper(4, SECONDS);
        assertResult("5 0 0 0");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_exit).performClick();
        assertTrue(q.isFinishing());
    }

    @Test
    public void backAsksBeforeCancelling() throws Exception {
        QuizActivity q = start(5, false, 0);
        // Back opens a confirmation instead of finishing. Only the positive button ends the
        // activity.
        q.onBackPressed();
        assertFalse(q.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(q.isFinishing());
    }
}
