/*
 * The cells only display: the EditText holds the text, and its TextWatcher rewrites every cell
 * from that text after each change and passes the text to the listener. The LengthFilter keeps the
 * text at six characters at most, so reaching six calls onInputFinish. clearPassword empties the
 * EditText, which runs the same watcher and blanks every cell.
 */
package com.meldavex.stars.view.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six password cells. The digits go into an EditText that lies under the cells with its
 * text hidden; each cell shows a dot for a digit typed.
 */
public class GridPasswordView extends FrameLayout {

    public static final int PASSWORD_LENGTH = 6;
    private static final String DOT = "\u25CF";

    private EditText input;
    private TextView[] cells = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // Asks for a numeric keyboard with password input.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Typed or pasted text past six characters is cut off.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // Transparent text and background with no cursor, so only the cells show.
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        // Added first, so the row of cells added later is drawn on top of it.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The cells take no touches, so a tap on them reaches the EditText and opens the keyboard.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // A one-pixel grey border marks each cell.
            border.setStroke(1, Color.LTGRAY);
            cell.setBackgroundDrawable(border);
            // Zero width with weight 1 gives the six cells equal widths.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // Every cell is rewritten on each change, so deleting a digit also clears its
                    // dot.
                    cells[i].setText(i < password.length() ? DOT : "");
                }
                if (listener != null) {
                    listener.onTextChanged(password);
                    // Called each time the text reaches six, e.g. after deleting one digit and
                    // typing it again.
                    if (password.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(password);
                    }
                }
            }
        });
    }

    public void clearPassword() {
        // Setting empty text runs afterTextChanged, which blanks the cells and passes "" to the
        // listener.
        input.setText("");
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * onTextChanged gets the password after every change, cleared included; onInputFinish gets it
     * once all six cells are filled.
     */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
