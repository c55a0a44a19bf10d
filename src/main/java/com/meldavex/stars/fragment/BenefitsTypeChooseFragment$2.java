package com.meldavex.stars.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldavex.stars.R;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.Res;

/**
 * Recomputes the total when the quantity text changes.
 */
class BenefitsTypeChooseFragment$2 implements TextWatcher {

    final BenefitsTypeChooseFragment fragment;

    BenefitsTypeChooseFragment$2(final BenefitsTypeChooseFragment fragment) {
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
        // Reads the current price so the total uses both values.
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
            // If either field is empty, the display falls back to 0 in the normal colour.
            fragment.mTotal.setTextColor(Res.getColor(R.color.blue_benefits_room_balance));
            fragment.mTotal.setText(Res.getString(R.string.balance, 0.0F));
        }
    }
}
