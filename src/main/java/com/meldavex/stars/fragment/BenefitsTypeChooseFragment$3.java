package com.meldavex.stars.fragment;

import android.widget.RadioGroup;

import com.meldavex.stars.R;

/**
 * Maps the checked radio id to the type code 1–3.
 */
class BenefitsTypeChooseFragment$3 implements RadioGroup.OnCheckedChangeListener {

    final BenefitsTypeChooseFragment fragment;

    BenefitsTypeChooseFragment$3(final BenefitsTypeChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            // An unknown id leaves the previous type unchanged.
            default:
                break;
        }
    }
}
