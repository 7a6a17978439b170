/*
 * Runs a multiple-choice quiz. onCreate reads the mode, question count and time limit from the
 * launching intent, binds the views, and resetQuiz fetches the question pool over the network
 * through QuizLoadTask. When the pool arrives, pickQuestions draws a random subset without repeats
 * into quizQuestions, and currentIndex walks through it via showQuestion and nextQuestion while
 * the attempted, right and wrong counters grow. One Handler carries both the per-second countdown
 * and the 2-second pause after an answer; the countdown reaching zero, or the last question
 * ending, opens the result dialog. That dialog either replays from the pool already in memory or
 * finishes the activity.
 */
package solrerio.wallpaper.xxxtentacion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.loader.QuizLoadTask;
import app.wallpaper.listener.AlbumListener;
import app.wallpaper.model.Album;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import solrerio.wallpaper.util.UiHelper;

/**
 * Implements OnClickListener only for the skip button; the OK and 50-50 buttons get their own
 * listeners in onCreate.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    RadioGroup optionGroup;

    TextView questionText,
            questionNumber,
            totalQuestions,
            timeText,
            fiftyFiftyText,
            skipText;

    RadioButton optionA, optionB, optionC, optionD;

    Button okButton, skipButton, fiftyFiftyButton;

    /**
     * The random subset actually played; currentIndex indexes into this list, not into
     * allQuestions.
     */
    ArrayList<Album> quizQuestions;
    /**
     * The full pool returned by the server, kept for replays so Play again needs no new request.
     */
    ArrayList<Album> allQuestions;
    int currentIndex = 0;

    /**
     * While answered is true, OK, skip and 50-50 all do nothing, which covers the 2-second reveal
     * after a submission.
     */
    Boolean answered = false,
            isTimed = false;

    /**
     * questionCount starts as the requested count from the intent and may be lowered by
     * pickQuestions to the pool size.
     */
    int attemptedCount = 0,
            wrongCount = 0,
            rightCount = 0,
            questionCount = 0;

    // 50-50 and skip
    int fiftyFiftyLeft = 3;
    /**
     * skipLeft and fiftyFiftyLeft count down to zero; once zero, the matching button only shows a
     * toast.
     */
    int skipLeft = 3;
    /**
     * Reset to true by nextQuestion, so 50-50 can be used at most once per question.
     */
    Boolean fiftyFiftyAvailable = true;

    // Timer

    Handler timerHandler = new Handler();
    int timeLeft = 0;
    /**
     * The Handler is created with the activity on the UI thread, so this task and the answer-delay
     * post both run on the main thread.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            onTimerTick();
        }
    };

    private void stopTimer() {
        // Removes only pending ticks; the 2-second advance posted on the same handler from the OK
        // button stays queued.
        timerHandler.removeCallbacks(timerTask);
    }

    private void onTimerTick() {
        // Each tick reschedules itself, so only one tick is pending at a time. For example, with a
        // time limit of 30 the label reads 29 after one second and showResult runs on the 30th
        // tick.
        timeLeft--;
        timeText.setText("" + timeLeft);
        Log.e("QuizActivity", "" + timeLeft);
        if (timeLeft == 0)
            showResult();
        else
            startTimer();
    }

    private void startTimer() {
        timerHandler.postDelayed(timerTask, 1000);
    }

    private void resetQuiz() {
        // Both lists are emptied before loading so the new server results do not add to an old
        // pool.
        allQuestions.clear();
        quizQuestions.clear();
        loadQuestions();
    }

    /**
     * items of the toolbar(Back button)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }


    /**
     * Pick questions from the pool of questions
     */
    public void pickQuestions() {
        // A request larger than the pool is clamped: a pool of 3 with 5 requested plays 3. The
        // lowered value persists for replays. An empty pool gives 0, so the loop below never runs
        // and nextInt is never called with 0.
        if (allQuestions.size() < questionCount) {
            questionCount = allQuestions.size();
        }
        List<Integer> list = new ArrayList<>();
        Random rand = new Random(System.currentTimeMillis());
        int index = 0;
        quizQuestions.clear();
        for (int i = 0; i < questionCount; i++) {
            // Redraws until it finds an index not used yet. The clamp above guarantees enough
            // unused indexes exist, so the loop ends, though it needs more draws as the count
            // nears the pool size.
            do {
                index = rand.nextInt(allQuestions.size());
            } while (list.contains(index));

            quizQuestions.add(allQuestions.get(index));

            list.add(index);
        }
    }

    private void loadQuestions() {
        // Without a network there is only a toast; nothing retries, so the screen stays empty
        // until the activity is reopened.
        if (quizHelper.isNetworkAvailable()) {
            QuizLoadTask task = new QuizLoadTask(new AlbumListener() {
                ProgressDialog progressDialog;

                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(QuizActivity.this);
                    progressDialog.setMessage(getString(R.string.loading));
                    // Not cancelable, so the quiz cannot be used until the result callback
                    // dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                public void onAlbumsLoaded(String success, String errorStatus, String message, ArrayList<Album> albumArrayList) {
                    progressDialog.dismiss();
                    // A success flag of "1" with status "-1" means the server denied access; any
                    // other flag is shown as a connection failure.
                    if (success.equals("1")) {
                        if (!errorStatus.equals("-1")) {
                            // Appends to the pool; this relies on resetQuiz having cleared it
                            // first.
                            allQuestions.addAll(albumArrayList);
                            pickQuestions();

                            // The total label is set only here; replays reuse the same count, so
                            // it stays correct.
                            totalQuestions.setText(quizQuestions.size() + "");
                            // An empty pool leaves nothing to show.
                            if (quizQuestions.isEmpty())
                                return;

                            showQuestion();

                            // The countdown starts only after the first question is shown, so
                            // loading time does not use up the limit.
                            if (isTimed)
                                startTimer();

                        } else {
                            quizHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        Toast.makeText(QuizActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, quizHelper.getApiRequest("get_quiz", 0, "", "", ""));
            task.execute();
        } else {
            Toast.makeText(this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * go to next question
     */
    private void nextQuestion() {
        // With 5 questions, indexes 0 to 3 advance to the next question; at index 4 the result
        // dialog opens instead.
        if (currentIndex < quizQuestions.size() - 1) {
            fiftyFiftyAvailable = true;
            currentIndex++;
            showQuestion();
            answered = false;
        } else
            showResult();
    }

    /**
     * remove two wrong answers of the questions when 50-50 btn is clicked
     */
    public void removeTwoWrongOptions() {
        int rand = 0;
        Random random = new Random();
        // A value of 1 to 4 maps to options A to D in the branches below.
        rand = random.nextInt(4) + 1;
        String opA = quizQuestions.get(currentIndex).getOptionA();
        String opB = quizQuestions.get(currentIndex).getOptionB();
        String opC = quizQuestions.get(currentIndex).getOptionC();
        String opD = quizQuestions.get(currentIndex).getOptionD();
        String ans = quizQuestions.get(currentIndex).getAnswer();

        // prev holds the last option disabled, so the same option is never counted twice. Because
        // count stops at 2, remembering one previous choice is enough. Options are matched against
        // the answer by text, so at least two options must differ from it, or this loop does not
        // end.
        int count = 0, prev = 0;
        while (count < 2) {
            if (rand == 1) {
                if (!ans.equals(opA) && prev != rand) {
                    optionA.setEnabled(false);
                    optionA.setTextColor(ContextCompat.getColor(QuizActivity.this, R.color.text_disable));
                    count++;
                    prev = rand;
                }
            } else if (rand == 2) {
                if (!ans.equals(opB) && prev != rand) {
                    optionB.setEnabled(false);
                    optionB.setTextColor(ContextCompat.getColor(QuizActivity.this, R.color.text_disable));
                    count++;
                    prev = rand;
                }
            } else if (rand == 3) {
                if (!ans.equals(opC) && prev != rand) {
                    optionC.setEnabled(false);
                    optionC.setTextColor(ContextCompat.getColor(QuizActivity.this, R.color.text_disable));
                    count++;
                    prev = rand;
                }
            } else {
                if (!ans.equals(opD) && prev != rand) {
                    optionD.setEnabled(false);
                    optionD.setTextColor(ContextCompat.getColor(QuizActivity.this, R.color.text_disable));
                    count++;
                    prev = rand;
                }
            }
            // A new option is drawn on every pass, including after a draw that was rejected.
            rand = random.nextInt(4) + 1;
        }
    }

    /**
     * update skip option if user click on it
     */

    private void updateSkipLabel() {
        // Shows the skip label followed by the remaining count.
        skipText.setText(getString(R.string.skip) + " - " + skipLeft);
    }


    /**
     * update 50-50 option if user click on it
     */
    private void updateFiftyFiftyLabel() {
        fiftyFiftyText.setText(getString(R.string.a5050) + " - " + fiftyFiftyLeft);
    }


    /**
     * show the question details with options
     */

    private void showQuestion() {
        // Shown as a one-based number: index 0 displays 1.
        questionNumber.setText("" + (currentIndex + 1));
        answered = false;
        // Clears the previous selection so no option starts out checked on the new question.
        optionGroup.clearCheck();
        questionText.setText(quizQuestions.get(currentIndex).getQuestion());
        optionA.setText(quizQuestions.get(currentIndex).getOptionA());
        optionB.setText(quizQuestions.get(currentIndex).getOptionB());
        optionC.setText(quizQuestions.get(currentIndex).getOptionC());
        optionD.setText(quizQuestions.get(currentIndex).getOptionD());

        // The next four blocks reset every option to its neutral look and enabled state. This
        // undoes the green and red marking from the last answer and any options disabled by 50-50.
        optionA.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_radio_thumb, 0, 0, 0);
        optionB.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_radio_thumb, 0, 0, 0);
        optionC.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_radio_thumb, 0, 0, 0);
        optionD.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_radio_thumb, 0, 0, 0);

        optionA.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_grey));
        optionB.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_grey));
        optionC.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_grey));
        optionD.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_grey));

        optionA.setTextColor(getResources().getColor(R.color.black));
        optionB.setTextColor(getResources().getColor(R.color.black));
        optionC.setTextColor(getResources().getColor(R.color.black));
        optionD.setTextColor(getResources().getColor(R.color.black));

        optionA.setEnabled(true);
        optionB.setEnabled(true);
        optionC.setEnabled(true);
        optionD.setEnabled(true);
    }


    /**
     * show a dialog if user click on back button
     */
    private void showCancelDialog() {
        // The countdown keeps running while this dialog is open; No only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.cancel_quiz))
                .setMessage(getString(R.string.sure_cancel_quiz))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops pending ticks before finishing so none fire after the activity is
                        // gone.
                        timerHandler.removeCallbacks(timerTask);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }



    private void showResult() {

        // Stopping first ensures the countdown cannot trigger showResult again while this dialog
        // is open.
        stopTimer();

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_result);
        // Not cancelable, so the user has to choose Play again or Exit.
        dialog.setCancelable(false);

        TextView totQue = dialog.findViewById(R.id.textView_tot_que);
        TextView attempted = dialog.findViewById(R.id.textView_attempted);
        TextView right = dialog.findViewById(R.id.textView_right);
        TextView wrong = dialog.findViewById(R.id.textView_wrong);
        Button again = dialog.findViewById(R.id.button_playagain);
        Button exit = dialog.findViewById(R.id.button_exit);

        totQue.setText("" + quizQuestions.size());
        attempted.setText("" + attemptedCount);
        right.setText("" + rightCount);
        wrong.setText("" + wrongCount);


        // LAUNCH AGAIN **************************

        /**
         * launch the quiz again
         */

        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A replay zeroes the progress and counters and sets each lifeline to 2.
                currentIndex = 0;
                attemptedCount = 0;
                rightCount = 0;
                wrongCount = 0;

                fiftyFiftyAvailable = true;
                fiftyFiftyLeft = 2;
                skipLeft = 2;

                if (isTimed) {
                    // The countdown restarts from the intent's time extra, defaulting to 30.
                    timeLeft = getIntent().getIntExtra("time", 30);
                    startTimer();
                }

                updateFiftyFiftyLabel();
                updateSkipLabel();

                // Draws a new random subset from the pool already in memory; no network request is
                // made.
                pickQuestions();
                showQuestion();
                try {
                    optionGroup.clearCheck();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answered = false;
                dialog.dismiss();
            }
        });

        //**************************

        /**
         * exit the quiz
         */
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the dialog's current window attributes and changes only the size, making the
        // dialog as wide as the screen.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks for confirmation first.
        showCancelDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_skip) {
            // Skip is ignored after an answer is submitted. A skipped question does not change the
            // attempted, right or wrong counts.
            if (!answered) {
                if (skipLeft != 0) {
                    skipLeft--;
                    updateSkipLabel();
                    nextQuestion();
                } else {
                    Toast.makeText(this, getString(R.string.skip_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz);
        quizHelper = new UiHelper(this);

        quizHelper.applyNavigationBar(getWindow());

        quizHelper.applyStatusBar(getWindow());

        // setup the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_quiz);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras: istime turns the countdown on, que is the requested question count (default 5),
        // and time is the limit in seconds (default 30).
        isTimed = getIntent().getBooleanExtra("istime", false);
        questionCount = getIntent().getIntExtra("que", 5);

        if (isTimed) {
            timeLeft = getIntent().getIntExtra("time", 30);
        }

        quizQuestions = new ArrayList<>();
        allQuestions = new ArrayList<>();


        questionText = findViewById(R.id.textView_question);
        questionText.setMovementMethod(new ScrollingMovementMethod());
        questionNumber = findViewById(R.id.textView_ques_no);
        totalQuestions = findViewById(R.id.textView_ques_total);
        timeText = findViewById(R.id.textView_time);
        fiftyFiftyText = findViewById(R.id.textView_5050);
        skipText = findViewById(R.id.textView_skip);

        skipButton = findViewById(R.id.button_skip);
        fiftyFiftyButton = findViewById(R.id.button_5050);
        okButton = findViewById(R.id.button_okk);

        optionA = findViewById(R.id.radioButton_A);
        optionB = findViewById(R.id.radioButton_B);
        optionC = findViewById(R.id.radioButton_C);
        optionD = findViewById(R.id.radioButton_D);

        optionGroup = findViewById(R.id.radioGroup);

        // Hides the built-in radio circle; showQuestion draws the selector thumb as a left
        // compound drawable instead.
        optionA.setButtonDrawable(android.R.color.transparent);
        optionB.setButtonDrawable(android.R.color.transparent);
        optionC.setButtonDrawable(android.R.color.transparent);
        optionD.setButtonDrawable(android.R.color.transparent);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A value of -1 means no option is selected.
                if (optionGroup.getCheckedRadioButtonId() != -1) {

                    // This guard stops a second tap during the reveal from counting the same
                    // question twice.
                    if (!answered) {
                        attemptedCount++;
                        answered = true;
                        // Correctness is judged by comparing the displayed text of the chosen
                        // option with the question's answer string.
                        final RadioButton rb = findViewById(optionGroup.getCheckedRadioButtonId());
                        String text = rb.getText().toString();

                        if (text.equals(quizQuestions.get(currentIndex).getAnswer())) {
                            rightCount++;
                            rb.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_green));
                            rb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumb_green, 0, 0, 0);
                            rb.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            wrongCount++;
                            rb.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_red));
                            rb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumb_red, 0, 0, 0);
                            rb.setTextColor(getResources().getColor(R.color.white));

                            // On a wrong answer, the first option whose text equals the answer is
                            // marked green, so the user sees the right choice.
                            if (optionA.getText().toString().equals(quizQuestions.get(currentIndex).getAnswer())) {
                                optionA.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_green));
                                optionA.setTextColor(getResources().getColor(R.color.white));
                                optionA.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumb_green, 0, 0, 0);
                            } else if (optionB.getText().toString().equals(quizQuestions.get(currentIndex).getAnswer())) {
                                optionB.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_green));
                                optionB.setTextColor(getResources().getColor(R.color.white));
                                optionB.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumb_green, 0, 0, 0);
                            } else if (optionC.getText().toString().equals(quizQuestions.get(currentIndex).getAnswer())) {
                                optionC.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_green));
                                optionC.setTextColor(getResources().getColor(R.color.white));
                                optionC.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumb_green, 0, 0, 0);
                            } else if (optionD.getText().toString().equals(quizQuestions.get(currentIndex).getAnswer())) {
                                optionD.setBackground(getResources().getDrawable(R.drawable.bg_radio_gradient_green));
                                optionD.setTextColor(getResources().getColor(R.color.white));
                                optionD.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thumb_green, 0, 0, 0);
                            }
                        }

                        // The 2-second delay lets the user see the right and wrong colours before
                        // moving on; onDestroy cancels this post.
                        timerHandler.postDelayed(new Runnable() {
                            public void run() {
                                // clearing the option and going to next question after 2 sec delay
                                optionGroup.clearCheck();
                                nextQuestion();
                            }
                        }, 2000);
                    }
                } else {
                    Toast.makeText(QuizActivity.this, getString(R.string.select_answer), Toast.LENGTH_SHORT).show();
                }
            }
        });

        fiftyFiftyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored once the question is answered; the two toasts separate "no uses left"
                // from "already used on this question".
                if (!answered) {
                    if (fiftyFiftyAvailable) {
                        if (fiftyFiftyLeft != 0) {
                            fiftyFiftyLeft--;
                            updateFiftyFiftyLabel();
                            removeTwoWrongOptions();
                            fiftyFiftyAvailable = false;
                            // The selection is cleared because the checked option may be one of
                            // the two just disabled.
                            optionGroup.clearCheck();
                        } else {
                            Toast.makeText(QuizActivity.this, getString(R.string.not_available_5050), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(QuizActivity.this, getString(R.string.already_used_5050), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Skip clicks go to the activity's own onClick.
        skipButton.setOnClickListener(this);

        // Runs last, after the lists and quizHelper exist, because the load callbacks use both.
        resetQuiz();
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks and the pending advance, so neither can reach showResult after the
        // activity is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created in onCreate before resetQuiz, which needs it for the network check and the request.
     */
    UiHelper quizHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets the ViewPump font interceptor set up in MyApplication apply to
        // views inflated here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
