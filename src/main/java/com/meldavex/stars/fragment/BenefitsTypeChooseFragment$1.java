package com.meldavex.stars.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;

/**
 * Recomputes the total when the price text changes.
 */
class BenefitsTypeChooseFragment$1 implements TextWatcher {

    final BenefitsTypeChooseFragment fragment;

    BenefitsTypeChooseFragment$1(final BenefitsTypeChooseFragment fragment) {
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
        // Reads the other field's current text so the total uses both values.
        String numStr = fragment.mNum.getText().toString();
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
            // If either field is empty, the display falls back to 0 in the normal colour.
            fragment.mTotal.setTextColor(Res.getColor(R.color.blue_benefits_room_balance));
            fragment.mTotal.setText(Res.getString(R.string.balance, 0.0F));
        }
    }
}
