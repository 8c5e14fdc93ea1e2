/*
 * bindQuestion builds one question's views from a QuestionType and an ExamBean, and it first
 * clears everything left by the previous question. The shared state is chosen (the user's option
 * indexes), rightOptions (the reference answer's options) and locked. refreshOptions paints the
 * options from chosen and rightOptions alone. To show a result, callers call showAnswerResult,
 * then refreshOptions, and disableOptions to lock; setMyAnswer repaints by itself. Taps and the
 * button end in a single OnClickOptionListener call.
 */
package com.garrotec.lyjy.ui.main.qb.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamOption;
import com.garrotec.lyjy.ui.main.qb.model.QuestionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.click.ClickUtils;
import app.text.TextHelper;
import app.util.AppUtils;
import app.util.ToastUtils;

/**
 * One question as the practice and exam pages show it: the stem, then its options (single,
 * multiple and true-or-false choice), one box per blank (fill in) or a text box (written answer).
 * A single or true-or-false choice is reported at the tap; a multiple choice, the blanks (joined
 * by "###") and a written answer when the button below them is pressed. Once answered, the
 * options can be locked and marked right (green) or wrong (red).
 */
public class QuestionView extends LinearLayout {

    /**
     * Which argument holds the answer depends on the type: options for choice questions, in option
     * order; blankAnswer for fill-in; textAnswer for a written answer. The other two are null.
     */
    public interface OnClickOptionListener {
        void onClickOption(List<ExamOption> options, String textAnswer, String blankAnswer);
    }

    /**
     * BLUE marks a choice not yet judged, GREEN a right option, RED a wrong choice, and GRAY the
     * border of a plain option or an answer box.
     */
    private static final int BLUE = Color.parseColor("#0384FC");
    private static final int GREEN = Color.parseColor("#2BB24C");
    private static final int RED = Color.parseColor("#F5222D");
    private static final int GRAY = Color.parseColor("#DDDDDD");
    private static final int TEXT = Color.parseColor("#333333");

    private final TextView titleText;
    private final LinearLayout answerLayout;
    private final TextView submitButton;
    private final List<TextView> optionViews = new ArrayList<>();
    private final List<EditText> inputs = new ArrayList<>();
    /**
     * Indexes into both exam.getItems() and optionViews, which share one order. Because this is a
     * TreeSet, report lists multiple choices in option order whatever order they were tapped in.
     */
    private final Set<Integer> chosen = new TreeSet<>();
    /**
     * Empty until showAnswerResult fills it. While it is empty, refreshOptions shows choices as
     * selected (blue) rather than judging them.
     */
    private final Set<Integer> rightOptions = new HashSet<>();
    private QuestionType type;
    private ExamBean exam;
    /**
     * Set by disableOptions and cleared by bindQuestion. While it is set, option taps and the
     * button do nothing.
     */
    private boolean locked;
    /**
     * Kept so that bindQuestion can give the views it builds later the last size set.
     */
    private int textSize = 14;
    private OnClickOptionListener listener;

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = AppUtils.dp2px(context, 15);
        setPadding(padding, padding, padding, padding);

        titleText = new TextView(context);
        titleText.setTextColor(TEXT);
        titleText.setLineSpacing(0, 1.2f);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        answerLayout = new LinearLayout(context);
        answerLayout.setOrientation(VERTICAL);
        LayoutParams answerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        answerParams.topMargin = padding;
        addView(answerLayout, answerParams);

        submitButton = new TextView(context);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        submitButton.setBackgroundResource(R.drawable.login_btn_bg);
        submitButton.setVisibility(GONE);
        LayoutParams submitParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 40));
        submitParams.topMargin = padding;
        addView(submitButton, submitParams);
        ClickUtils.setOnClick(submitButton, v -> submit());
    }

    public void setOnClickOptionListener(OnClickOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Text size in sp of the stem, the options and the answer boxes.
     */
    public void setTextSize(int size) {
        textSize = size;
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        for (TextView view : optionViews) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        for (EditText input : inputs) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void bindQuestion(QuestionType type, ExamBean exam) {
        this.type = type;
        this.exam = exam;
        // Everything from the previous question is reset so one view can be reused. The option and
        // input lists must be cleared along with answerLayout; otherwise views no longer on screen
        // would still be painted and read.
        locked = false;
        chosen.clear();
        rightOptions.clear();
        optionViews.clear();
        inputs.clear();
        answerLayout.removeAllViews();
        TextHelper.setText(titleText, exam.getTitle());
        int gap = AppUtils.dp2px(getContext(), 10);
        switch (type) {
            case SINGLE:
            case MULTI:
            case JUDGE:
                // Null items give no option rows. Then matches and report never touch getItems,
                // because both go by optionViews indexes and chosen.
                List<ExamOption> options = exam.getItems() == null ? new ArrayList<>() : exam.getItems();
                for (int i = 0; i < options.size(); i++) {
                    TextView view = new TextView(getContext());
                    view.setText(options.get(i).getLetter() + ". " + options.get(i).getText());
                    view.setPadding(gap, gap, gap, gap);
                    // Copied into a final local so each click lambda keeps its own index.
                    final int index = i;
                    ClickUtils.setOnClick(view, v -> onOptionClick(index));
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = gap;
                    answerLayout.addView(view, params);
                    optionViews.add(view);
                }
                break;
            case FILL_BLANK:
                String reference = exam.getRefrenceAnswer() == null ? "" : exam.getRefrenceAnswer();
                // The number of blanks is the number of "###" parts in the reference answer. The
                // -1 limit keeps empty trailing parts, so "a###b###" gives three boxes. An empty
                // or missing reference still gives one box.
                int blanks = Math.max(1, reference.split("###", -1).length);
                for (int i = 0; i < blanks; i++) {
                    // Box hints are numbered from 1.
                    inputs.add(addInput("第" + (i + 1) + "空", 1));
                }
                break;
            case QUESTION_ANSWER:
                inputs.add(addInput("请输入答案", 4));
                break;
        }
        submitButton.setText(type == QuestionType.MULTI ? "确认答案" : "提交答案");
        // Single and true-or-false answers are sent at the tap, so they need no button.
        submitButton.setVisibility(type == QuestionType.SINGLE || type == QuestionType.JUDGE ? GONE : VISIBLE);
        // Applies the kept text size to the views just built.
        setTextSize(textSize);
        // Paints every option plain, since chosen and rightOptions were just cleared.
        refreshOptions();
    }

    /**
     * Locks the question: options no longer respond and the answer boxes can't be edited.
     */
    public void disableOptions() {
        locked = true;
        // locked blocks option taps in onOptionClick, but typing never passes that check, so the
        // boxes are disabled as well.
        submitButton.setVisibility(GONE);
        for (EditText input : inputs) {
            input.setEnabled(false);
        }
    }

    /**
     * Marks the options of the reference answer right and the user's other choices wrong; blanks
     * and a written answer show the user's text, red when it is wrong. refreshOptions shows it.
     */
    public void showAnswerResult(String userAnswer, String referenceAnswer, boolean isWrong) {
        // A non-empty userAnswer replaces chosen; an empty one leaves the choices already made.
        setAnswer(userAnswer);
        rightOptions.clear();
        for (int i = 0; i < optionViews.size(); i++) {
            // Example: a multiple-choice reference "AC" marks options A and C green. A chosen B
            // then shows red once refreshOptions runs.
            if (matches(i, referenceAnswer)) {
                rightOptions.add(i);
            }
        }
        for (EditText input : inputs) {
            // Only fill-in boxes turn red; a written answer keeps the normal colour whatever
            // isWrong is.
            input.setTextColor(isWrong && type == QuestionType.FILL_BLANK ? RED : TEXT);
        }
    }

    /**
     * Shows an earlier answer as chosen, without marking it.
     */
    public void setMyAnswer(String userAnswer) {
        setAnswer(userAnswer);
        refreshOptions();
    }

    /**
     * Draws every option in its state: right, wrong (chosen but not right), chosen or plain.
     */
    public void refreshOptions() {
        for (int i = 0; i < optionViews.size(); i++) {
            int color;
            if (rightOptions.contains(i)) {
                color = GREEN;
            } else if (chosen.contains(i)) {
                // Before marking, a choice is just a selection and shows blue. After marking, a
                // choice outside rightOptions was wrong.
                color = rightOptions.isEmpty() ? BLUE : RED;
            } else {
                // 0 stands for no colour: plain text and a gray border.
                color = 0;
            }
            TextView view = optionViews.get(i);
            view.setTextColor(color == 0 ? TEXT : color);
            view.setBackground(frame(color == 0 ? GRAY : color));
        }
    }

    /**
     * Boxes are added in call order, so the order of inputs is the on-screen order of the blanks.
     * lines sets the minimum height: 1 for a blank, 4 for a written answer.
     */
    private EditText addInput(String hint, int lines) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setMinLines(lines);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setTextColor(TEXT);
        int gap = AppUtils.dp2px(getContext(), 8);
        input.setPadding(gap, gap, gap, gap);
        input.setBackground(frame(GRAY));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = AppUtils.dp2px(getContext(), 10);
        answerLayout.addView(input, params);
        return input;
    }

    private void setAnswer(String userAnswer) {
        // Lets callers pass a missing answer without clearing choices already shown.
        if (TextUtils.isEmpty(userAnswer)) {
            return;
        }
        chosen.clear();
        for (int i = 0; i < optionViews.size(); i++) {
            if (matches(i, userAnswer)) {
                chosen.add(i);
            }
        }
        // Fill-in answers are split on the same mark report joins with, so a saved "x###y" fills
        // the first two boxes. A written answer goes whole into its one box. Parts or boxes beyond
        // the shorter of the two are left untouched.
        String[] parts = type == QuestionType.FILL_BLANK ? userAnswer.split("###", -1) : new String[]{userAnswer};
        for (int i = 0; i < inputs.size() && i < parts.length; i++) {
            inputs.get(i).setText(parts[i]);
        }
    }

    /**
     * A true-or-false option matches by its text, the others by their letter.
     */
    private boolean matches(int index, String answer) {
        // Example: "ab" matches options A and B, because the letter test ignores case and checks
        // containment. A true-or-false answer must equal the option text once the answer alone is
        // trimmed.
        if (answer == null) {
            return false;
        }
        ExamOption option = exam.getItems().get(index);
        if (type == QuestionType.JUDGE) {
            return answer.trim().equals(option.getText());
        }
        return answer.toUpperCase().contains(option.getLetter().toUpperCase());
    }

    private void onOptionClick(int index) {
        if (locked) {
            return;
        }
        if (type == QuestionType.MULTI) {
            // remove returns false when the index was not chosen, so this one step toggles the
            // option.
            if (!chosen.remove(index)) {
                chosen.add(index);
            }
            refreshOptions();
        } else {
            // Single and true-or-false questions keep one choice and report it at once, so every
            // unlocked tap reports again.
            chosen.clear();
            chosen.add(index);
            refreshOptions();
            report();
        }
    }

    private void submit() {
        if (locked) {
            return;
        }
        // A multiple-choice question needs at least one choice, and fill-in needs every box
        // non-blank after trimming. A written answer is sent even when empty.
        if (type == QuestionType.MULTI && chosen.isEmpty()) {
            ToastUtils.show(getContext(), "请选择答案");
            return;
        }
        if (type == QuestionType.FILL_BLANK) {
            for (EditText input : inputs) {
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    ToastUtils.show(getContext(), "请填写答案");
                    return;
                }
            }
        }
        report();
    }

    private void report() {
        // With no listener nothing is sent and no state changes.
        if (listener == null) {
            return;
        }
        List<ExamOption> options = null;
        String textAnswer = null;
        String blankAnswer = null;
        if (type == QuestionType.FILL_BLANK) {
            List<String> parts = new ArrayList<>();
            for (EditText input : inputs) {
                parts.add(input.getText().toString().trim());
            }
            // Boxes holding "x" and " y " give "x###y", because each part is trimmed before
            // joining.
            blankAnswer = TextUtils.join("###", parts);
        } else if (type == QuestionType.QUESTION_ANSWER) {
            // bindQuestion builds exactly one box for a written answer, so index 0 always exists.
            textAnswer = inputs.get(0).getText().toString().trim();
        } else {
            options = new ArrayList<>();
            for (int index : chosen) {
                options.add(exam.getItems().get(index));
            }
        }
        listener.onClickOption(options, textAnswer, blankAnswer);
    }

    /**
     * A new drawable is built on each refresh, so every view owns its background.
     */
    private GradientDrawable frame(int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(AppUtils.dp2px(getContext(), 4));
        drawable.setStroke(AppUtils.dp2px(getContext(), 1), strokeColor);
        return drawable;
    }
}
