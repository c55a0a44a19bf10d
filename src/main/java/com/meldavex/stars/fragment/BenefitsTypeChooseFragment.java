package com.meldavex.stars.fragment;

import android.os.Bundle;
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
     * Type codes match the values set by the radio listener.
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
     * The default stays until a radio is picked, but next() still requires a checked button.
     */
    int benefitsType = TYPE_ALBUM;

    private double roomBalance;
    private double total;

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
        double roomBalance = getArguments().getDouble("KEY_ROOM_BALANCE");
        this.roomBalance = roomBalance;
        mRoomBalance.setText(Res.getString(R.string.tip_room_balance, roomBalance));
        mTotal.setTextColor(Res.getColor(R.color.blue_benefits_room_balance));
        mTotal.setText(Res.getString(R.string.balance, 0.0F));
        mPrice.addTextChangedListener(new BenefitsTypeChooseFragment$1(this));
        mNum.addTextChangedListener(new BenefitsTypeChooseFragment$2(this));
        mBenefitsTypeGroup.setOnCheckedChangeListener(new BenefitsTypeChooseFragment$3(this));
    }

    /**
     * Adds a flat 10 to the price for each unit; for example, price 5 and num 3 give (10 + 5) * 3
     * = 45, which is shown red if above roomBalance.
     */
    void updateTotal(double price, int num) {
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
        // An empty field counts as 0.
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
        // -1 means no radio button is checked.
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
        // Zero happens, for example, when num is 0.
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
}
