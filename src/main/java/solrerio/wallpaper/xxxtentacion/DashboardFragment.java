/*
 * Builds the home dashboard: four cards slide in when the view is created. Three cards open
 * content screens in the frame_nav container and one opens a quiz setup dialog. onCreateView
 * inflates the layout and calls setupViews, which fills the card, animation and fragment manager
 * fields that the click listeners then use, so it must run first. showFragment clears the back
 * stack before it adds or replaces the chosen screen. The quiz dialog passes the chosen question
 * count, timer flag and total time to QuizActivity. The host must be MainActivity, since
 * showFragment casts to it and the quiz uses its shared helper and spinner adapter.
 */
package solrerio.wallpaper.xxxtentacion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.screen.MessageFragment;
import app.screen.RingtoneFragment;
import app.screen.WallpaperFragment;

public class DashboardFragment extends Fragment {

    CardView btnWallpaper, btnRing, btnMessages, btnQuiz;

    Animation animWallpaper, animRing, animMessages, animQuiz;

    FragmentManager fragmentManager;

    /**
     * When true, setupViews hides every card and reveals them one after another as their
     * animations end; when false the cards stay shown while all four animate at once.
     */
    Boolean animateCards = false;
    /**
     * Mirrors the timer checkbox in the quiz dialog and stays null until the box first changes;
     * the go button reads the checkbox itself rather than this field.
     */
    Boolean timerChecked;

    private void setupViews(View view) {

        btnWallpaper = view.findViewById(R.id.btn_wallpaper);
        btnRing = view.findViewById(R.id.ringBtn);
        btnMessages = view.findViewById(R.id.messagesBtn);
        btnQuiz = view.findViewById(R.id.quizBtn);

        // Kept in a field so every card listener in onCreateView passes the same manager to
        // showFragment.
        fragmentManager = getFragmentManager();

        animWallpaper = AnimationUtils.loadAnimation(getActivity(), R.anim.up_in);
        animRing = AnimationUtils.loadAnimation(getActivity(), R.anim.up_in1);
        animMessages = AnimationUtils.loadAnimation(getActivity(), R.anim.up_in2);
        animQuiz = AnimationUtils.loadAnimation(getActivity(), R.anim.up_in3);

        // All four animations start together here, whatever animateCards holds; the listeners
        // below only add behaviour for when an animation ends.
        btnWallpaper.startAnimation(animWallpaper);
        btnRing.startAnimation(animRing);
        btnMessages.startAnimation(animMessages);
        btnQuiz.startAnimation(animQuiz);

        // Each listener reveals its own card when its animation ends and restarts the next card's
        // animation, so the cards appear in the order wallpaper, ring, messages, quiz; the quiz
        // listener starts nothing further.
        if (animateCards) {
            setCardVisible(btnWallpaper, false);
            setCardVisible(btnRing, false);
            setCardVisible(btnMessages, false);
            setCardVisible(btnQuiz, false);

            animWallpaper.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    btnRing.startAnimation(animRing);
                    setCardVisible(btnWallpaper, true);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });

            animRing.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    btnMessages.startAnimation(animMessages);
                    setCardVisible(btnRing, true);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });

            animMessages.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    btnQuiz.startAnimation(animQuiz);
                    setCardVisible(btnMessages, true);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });

            animQuiz.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    setCardVisible(btnQuiz, true);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        }

    }

    private void showQuizDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(getString(R.string.quiz));
        dialog.setContentView(R.layout.layout_quiz);

        final AppCompatSpinner questionSpinner = dialog.findViewById(R.id.spinner_no_que);
        final AppCompatSpinner timeSpinner = dialog.findViewById(R.id.spinner_time);
        Button goQuizButton = dialog.findViewById(R.id.button_goquiz);
        final LinearLayout ll_time = dialog.findViewById(R.id.ll_time);
        final AppCompatCheckBox checkBoxTime = dialog.findViewById(R.id.checkBox_timer);
        LinearLayout checkBoxLayout = dialog.findViewById(R.id.ll_checkbox);

        // Clicking anywhere in the checkbox row flips the box, and that change fires the
        // checked-change listener below.
        checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxTime.setChecked(!checkBoxTime.isChecked());
            }
        });

        String[] time = getResources().getStringArray(R.array.time);
        String[] que = getResources().getStringArray(R.array.array_no_que);

        // Both arrays must hold integer strings, since the go button parses the selected items
        // with Integer.parseInt and a non-numeric entry would throw NumberFormatException.
        MainActivity.StringSpinnerAdapter timeAdapter = new MainActivity.StringSpinnerAdapter(getActivity(), time);
        MainActivity.StringSpinnerAdapter queAdapter = new MainActivity.StringSpinnerAdapter(getActivity(), que);

        timeSpinner.setAdapter(timeAdapter);
        questionSpinner.setAdapter(queAdapter);

        checkBoxTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timerChecked = isChecked;
                // GONE rather than INVISIBLE, so the time row takes no space in the dialog while
                // the timer is off.
                if (isChecked) {
                    ll_time.setVisibility(View.VISIBLE);
                } else {
                    ll_time.setVisibility(View.GONE);
                }
            }
        });

        goQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the dialog stays open and only a toast is shown, so the
                // user can try again with the same choices.
                if (MainActivity.sharedHelper.isNetworkAvailable()) {
                    Intent i = new Intent(getActivity(), QuizActivity.class);
                    i.putExtra("que", Integer.parseInt(questionSpinner.getSelectedItem().toString()));
                    i.putExtra("istime", checkBoxTime.isChecked());
                    // Total time is the selected time multiplied by the question count; for
                    // example, 30 selected with 10 questions gives 300. It is computed and sent
                    // even when the timer box is unchecked.
                    i.putExtra("time", Integer.parseInt(timeSpinner.getSelectedItem().toString())
                            * Integer.parseInt(questionSpinner.getSelectedItem().toString()));
                    startActivity(i);
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window's current attributes are copied first so that only the size changes: full
        // screen width, and as tall as the content.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // With a transparent window background, only the layout's own drawing shows around the
        // dialog content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * INVISIBLE keeps the card's space in the layout, so hiding cards for the cascade does not
     * shift the other cards.
     */
    private void setCardVisible(View view, boolean status) {
        if (status) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void showFragment(Fragment f, String title, FragmentManager fm) {

        // popBackStack only queues a pop, so the entry count stays fixed during the loop and one
        // pop is queued per entry; for example, three entries queue three pops.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        FragmentTransaction ft = fm.beginTransaction();

        // The christmas and app_name titles replace everything in frame_nav and add no back stack
        // entry. Any other title is placed over the root fragment and recorded under that title,
        // so Back returns to the root.
        if (title.equals(getString(R.string.christmas)) || title.equals(getString(R.string.app_name))) {
            ft.replace(R.id.frame_nav, f, title);
        } else {
            // The pops above run before this transaction, so the root fragment at index 0 is
            // hidden under the new one.
            ft.hide(fm.getFragments().get(0));
            ft.add(R.id.frame_nav, f, title);
            ft.addToBackStack(title);
        }

        ft.commit();

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.most_view_wallpaper));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard_home, container, false);

        // Must come before the listeners below, because it assigns the card fields they attach to.
        setupViews(view);

        btnWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperFragment f = new WallpaperFragment();
                showFragment(f, getString(R.string.wallpaper), fragmentManager);
            }
        });

        btnRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneFragment f = new RingtoneFragment();
                // The ring and message cards both pass the most_view_wallpaper string as their
                // fragment tag and back stack name.
                showFragment(f, getString(R.string.most_view_wallpaper), fragmentManager);
            }
        });

        btnMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageFragment f = new MessageFragment();
                showFragment(f, getString(R.string.most_view_wallpaper), fragmentManager);
            }
        });

        btnQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuizDialog();
            }
        });

        return view;
    }
}
