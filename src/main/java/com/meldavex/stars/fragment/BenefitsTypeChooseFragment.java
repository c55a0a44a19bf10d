/*
 * First step of creating a benefit: the user picks a type, enters a price and a count, and sees a
 * running total that turns red when it exceeds the room balance passed through newInstance. Both
 * text watchers recompute the total through updateTotal whenever either field changes, the radio
 * listener keeps benefitsType in step with the checked button, and next() validates before moving
 * BenefitsCreateActivity to its create page. getPrice, getNum, getTotal and getBenefitsType expose
 * the entered values to callers.
 */
package com.meldavex.stars.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.meldavex.stars.R;
import com.meldavex.stars.activity.BenefitsCreateActivity;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;

public class BenefitsTypeChooseFragment extends BaseFragment {

    /**
     * Codes held in benefitsType; BenefitsTypeCheckedListener writes the same values 1, 2 and 3 as
     * literals.
     */
    private static final int TYPE_ALBUM = 1, TYPE_PHOTO = 2, TYPE_CONCERT = 3;

    @InjectView(R.id.room_balance)
    public TextView mRoomBalance;

    @InjectView(R.id.benefits_group)
    public RadioGroup mBenefitsTypeGroup;

    @InjectView(R.id.benefits_price)
    public EditText mPrice;

    @InjectView(R.id.benefits_num)
    public EditText mNum;

    @InjectView(R.id.benefits_total)
    public EditText mTotal;

    /**
     * next() tests the group's checked id, not this field, so this default alone does not pass
     * validation.
     */
    int benefitsType = TYPE_ALBUM;

    private double roomBalance;
    /**
     * Last result of updateTotal, read by next() and getTotal; starts at 0.
     */
    private double total;

    /**
     * Set together with total by updateTotal; while true, next() returns without moving on.
     */
    private boolean overBalance = false;

    public static BenefitsTypeChooseFragment newInstance(double roomBalance) {
        Bundle bundle = new Bundle();
        bundle.putDouble("KEY_ROOM_BALANCE", roomBalance);
        BenefitsTypeChooseFragment fragment = new BenefitsTypeChooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The balance must be in the arguments Bundle written by newInstance.
        double roomBalance = getArguments().getDouble("KEY_ROOM_BALANCE");
        this.roomBalance = roomBalance;
        mRoomBalance.setText(Res.getString(R.string.tip_room_balance, roomBalance));
        mTotal.setTextColor(Res.getColor(R.color.blue_benefits_room_balance));
        // Shows 0 before any input, matching the initial total.
        mTotal.setText(Res.getString(R.string.balance, 0.0F));
        mPrice.addTextChangedListener(new PriceTextWatcher(this));
        mNum.addTextChangedListener(new NumTextWatcher(this));
        mBenefitsTypeGroup.setOnCheckedChangeListener(new BenefitsTypeCheckedListener(this));
    }

    void updateTotal(double price, int num) {
        // Example: price 5 and num 3 give (10 + 5) * 3 = 45; with a room balance of 40,
        // overBalance is true and the total turns red. With num 0 the total is 0 whatever the
        // price.
        total = (10 + price) * num;
        overBalance = total > roomBalance;
        mTotal.setTextColor(overBalance ? Res.getColor(R.color.red_benefits_room_balance) :
                Res.getColor(R.color.blue_benefits_room_balance));
        mTotal.setText(Res.getString(R.string.balance, total));
    }

    public String getPrice() {
        return mPrice.getText().toString().trim();
    }

    public int getNum() {
        String numStr = mNum.getText().toString().trim();
        // An empty field counts as 0; other text goes to Integer.parseInt, which throws
        // NumberFormatException for non-digits.
        return PatternValidator.isEmpty(numStr) ? 0 : Integer.parseInt(numStr);
    }

    public double getTotal() {
        return total;
    }

    public int getBenefitsType() {
        return benefitsType;
    }

    @OnClick(R.id.btn_next)
    void next() {
        // -1 is what RadioGroup returns when no button is checked.
        if (mBenefitsTypeGroup.getCheckedRadioButtonId() == -1) {
            showToast(R.string.toast_benefits_type_select_null);
            return;
        }
        String priceStr = mPrice.getText().toString();
        String numStr = mNum.getText().toString();
        if (PatternValidator.isEmpty(priceStr) || PatternValidator.isEmpty(numStr)) {
            showToast(R.string.toast_benefits_ship_null);
            return;
        }
        // total is the last value a watcher set, so this also catches a price or count that parses
        // to 0 and text that did not parse.
        if (total == 0) {
            showToast(R.string.toast_benefits_price_num_zero);
            return;
        }
        // A total above the room balance is already shown in red; do not go on.
        if (overBalance) {
            return;
        }
        ((BenefitsCreateActivity) getActivity()).setCurrentPage(BenefitsCreateActivity.PAGE_CREATE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_benefits_choose;
    }

    /**
     * Price and count watchers mirror each other: each reads its own Editable and the other
     * field's current text, so a change on either side recomputes from both.
     */
    static class PriceTextWatcher implements TextWatcher {

        final BenefitsTypeChooseFragment fragment;

        PriceTextWatcher(final BenefitsTypeChooseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String priceStr = s.toString();
            String numStr = fragment.mNum.getText().toString();
            // Parsing happens only when both fields are non-empty; otherwise the else branch
            // resets the shown total.
            if (!PatternValidator.isEmpty(priceStr) && !PatternValidator.isEmpty(numStr)) {
                double price;
                int num;
                try {
                    price = Double.parseDouble(priceStr);
                    num = Integer.parseInt(numStr);
                } catch (NumberFormatException e) {
                    // Not a number yet, such as ".": counts as 0, so next() refuses it.
                    fragment.updateTotal(0, 0);
                    return;
                }
                fragment.updateTotal(price, num);
            } else {
                // Resets the display only: total and overBalance keep their last values, and
                // next() rejects the empty field before it reads them.
                fragment.mTotal.setTextColor(Res.getColor(R.color.blue_benefits_room_balance));
                fragment.mTotal.setText(Res.getString(R.string.balance, 0.0F));
            }
        }
    }

    /**
     * Same logic as PriceTextWatcher with the roles of the two fields swapped.
     */
    static class NumTextWatcher implements TextWatcher {

        final BenefitsTypeChooseFragment fragment;

        NumTextWatcher(final BenefitsTypeChooseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numStr = s.toString();
            String priceStr = fragment.mPrice.getText().toString();
            if (!PatternValidator.isEmpty(numStr) && !PatternValidator.isEmpty(priceStr)) {
                int num;
                double price;
                try {
                    num = Integer.parseInt(numStr);
                    price = Double.parseDouble(priceStr);
                } catch (NumberFormatException e) {
                    // Not a number yet, such as ".": counts as 0, so next() refuses it.
                    fragment.updateTotal(0, 0);
                    return;
                }
                fragment.updateTotal(price, num);
            } else {
                // As in PriceTextWatcher, only the display is reset here.
                fragment.mTotal.setTextColor(Res.getColor(R.color.blue_benefits_room_balance));
                fragment.mTotal.setText(Res.getString(R.string.balance, 0.0F));
            }
        }
    }

    static class BenefitsTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

        final BenefitsTypeChooseFragment fragment;

        BenefitsTypeCheckedListener(final BenefitsTypeChooseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids not listed leave benefitsType unchanged.
            switch (checkedId) {
                case R.id.benefits_album:
                    // album
                    fragment.benefitsType = 1;
                    break;
                case R.id.benefits_photo:
                    // photo
                    fragment.benefitsType = 2;
                    break;
                case R.id.benefits_concert:
                    // concert
                    fragment.benefitsType = 3;
                    break;
                default:
                    break;
            }
        }
    }
}
