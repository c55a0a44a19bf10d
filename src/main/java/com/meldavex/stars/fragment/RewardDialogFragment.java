/*
 * Shows a full-screen reward dialog that proposes a random amount from a fixed list, lets the user
 * edit it, and reports the confirmed amount to a registered listener. onCreate starts a shake
 * detector whose onShake callback draws a new random amount, and onDestroy stops it.
 * onCreateDialog must run before onShake, because it creates the Random and injects the two views
 * that onShake writes to. A text watcher keeps the label in step with the input and trims the
 * input to at most three integer digits and two decimal digits.
 */
package com.meldavex.stars.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.hardware.ShakeDetector;
import com.meldavex.stars.utils.PatternValidator;

import java.util.Random;

public class RewardDialogFragment extends BaseDialogFragment
        implements ShakeDetector.Listener {

    public interface OnRewardOnClickListener {
        void onReward(double reward);
    }

    private static final int DEFAULT_LIMIT = 10;

    @InjectView(R.id.reward_random)
    public TextView mRandom;
    @InjectView(R.id.reward)
    public EditText mReward;

    private OnRewardOnClickListener listener;

    private Dialog dialog;

    /**
     * Candidate amounts are kept as text, so a pick goes into both views unchanged and still
     * parses with Double.parseDouble on confirm.
     */
    private String[] rewardValues = {
            "1.00", "4.28", "9.90", "0.01", "5.90",
            "7.90", "0.80", "0.60", "0.90", "0.50",
    };

    private Random random;

    private ShakeDetector shakeDetector;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shakeDetector = new ShakeDetector(this);
        shakeDetector.start((SensorManager) StarsApplication.getInstance()
                .getSystemService(Context.SENSOR_SERVICE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second onDestroy call a no-op instead of stopping the
        // detector twice.
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_reward, null);
        ButterKnife.inject(this, view);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        random = new Random();
        // The same pick fills both the label and the input so they start equal. The watcher is
        // added only afterwards, so this first setText is not formatted.
        String rnd = rewardValues[random.nextInt(rewardValues.length)];
        mRandom.setText(rnd);
        mReward.setText(rnd);
        mReward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Setting mReward's text below fires this watcher again. That nested pass sees an
                // already-formatted value and changes nothing, which ends the recursion.
                String value = mReward.getText().toString();
                mRandom.setText(value);
                if (!value.isEmpty()) {
                    String formatedValue = formatDecimal(value, 3, 2);
                    if (!formatedValue.equals(value)) {
                        mReward.setText(formatedValue);
                        mRandom.setText(formatedValue);
                        Editable cursorEditable = mReward.getText();
                        // Moves the cursor to the end after the replacement so typing continues
                        // after the last kept character.
                        mReward.setSelection(cursorEditable.length());
                    }
                }
            }

            // Walks the string counting digits before and after the first point and cuts it just
            // before the first character that breaks a limit. With limits 3 and 2, "1234" becomes
            // "123" and "1.234" becomes "1.23". A leading point is prefixed with zero, so ".5"
            // returns "0.5", which differs from the input and triggers a rewrite.
            public String formatDecimal(String value, int intLimit, int decimalLimit) {
                if (value.charAt(0) == '.') {
                    // ".99" --> "0.99"
                    value = "0" + value;
                }
                int intCount = 0, decimalCount = 0;
                boolean hasPoint = false, limited = false;

                int i;
                for (i = 0; i < value.length(); i++) {
                    char c = value.charAt(i);
                    if (c == '.' || hasPoint) {
                        if (c == '.') {
                            hasPoint = true;
                            continue;
                        }
                        decimalCount++;
                    } else {
                        intCount++;
                    }
                    if (decimalCount > decimalLimit || intCount > intLimit) {
                        limited = true;
                        break;
                    }
                }
                return limited ? value.substring(0, i) : value;
            }
        });
        dialog.setContentView(view);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return dialog;
    }

    @OnClick(R.id.btn_reward)
    void onConfirmClick() {
        String reward = mReward.getText().toString();
        // An invalid or zero amount returns without dismissing, so the dialog stays open for
        // correction. Only a valid non-zero amount reaches the listener, which may be unset.
        if (PatternValidator.isInvalid(reward)) {
            return;
        }
        double money = Double.parseDouble(reward);
        if (money == 0) {
            return;
        }
        if (listener != null) {
            listener.onReward(money);
        }
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
    }

    @Override
    public void onShake() {
        // Uses the Random created in onCreateDialog. Replacing the input text also runs the
        // watcher, which copies the value to the label again.
        String rnd = rewardValues[random.nextInt(rewardValues.length)];
        mRandom.setText(rnd);
        mReward.setText(rnd);
    }

    public void setOnRewardClickListener(OnRewardOnClickListener listener) {
        this.listener = listener;
    }
}
