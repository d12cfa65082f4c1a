/*
 * Base fragment for screens that show a payment amount with an optional convenience fee breakdown.
 * bindViews must run first: it finds every view the other methods use and starts with the fee rows
 * hidden. setAmount stores the base amount; updateTotals adds a fee to a subtotal, records base
 * amount plus fee in preferences and writes subtotal, fee and total into their views. resetAmount
 * returns to the base amount with no fee. Methods other than bindViews and hideConvenienceFee
 * return early once the activity is gone or finishing.
 */
package com.payumoney.sdkui.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payumoney.core.utils.PreferenceUtils;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.ui.utils.UiUtils;

public abstract class AmountFragment extends Fragment {
    TextView quickPayBalanceView;
    /**
     * Base amount as decimal text; resetAmount and applyConvenienceFee parse it with
     * Double.parseDouble, which throws on null or non-numeric text, so setAmount must run first.
     */
    protected String amount;
    /**
     * Fee last applied, stored by applyConvenienceFee.
     */
    double convenienceFee;
    /**
     * Subtotal plus fee, set by updateTotals and resetAmount.
     */
    protected double totalAmount;
    LinearLayout amountLayout, convenienceFeeLayout;
    TextView subtotalView;
    TextView convenienceFeeView;
    TextView totalAmountView;
    TextView showButton;
    TextView hideButton;

    private void applyConvenienceFee(double newFee) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Builds on the stored base amount, not on the subtotal given to updateTotals: amount
        // "100" and fee 2.5 store "102.5", and concatenation writes whole values as "100.0".
        double amount = Double.parseDouble(this.amount) + newFee;
        PreferenceUtils.putString(getActivity().getBaseContext(), "netamount", "" + amount);
        convenienceFee = newFee;
    }

    public void bindViews(View view) {
        quickPayBalanceView = (TextView) view.findViewById(R.id.quick_pay_balance);
        amountLayout = (LinearLayout) view.findViewById(R.id.r_amount_layout);
        convenienceFeeLayout = (LinearLayout) view.findViewById(R.id.l_convenience_fee);
        subtotalView = (TextView) view.findViewById(R.id.subtotal_amount);
        convenienceFeeView = (TextView) view.findViewById(R.id.convenience_fee_amount);
        totalAmountView = (TextView) view.findViewById(R.id.total_amount);
        showButton = (TextView) view.findViewById(R.id.show_button);
        hideButton = (TextView) view.findViewById(R.id.hide_button);

        // Fee rows start hidden; only expandDetails shows them again.
        hideConvenienceFee();
    }

    public void hideConvenienceFee() {
        convenienceFeeLayout.setVisibility(View.GONE);
    }

    public final void collapseDetails() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        showButton.setText("Details");
        convenienceFeeLayout.setVisibility(View.GONE);
        // Collapsed, the amount row has no background; expandDetails paints it white.
        amountLayout.setBackground(null);
        showButton.setVisibility(View.VISIBLE);
    }

    public final void expandDetails() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        showButton.setText("Hide Details");
        convenienceFeeLayout.setVisibility(View.VISIBLE);
        amountLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.payumoney_white));

        showButton.setVisibility(View.VISIBLE);
    }

    protected final void showView(View view) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only makes the view fully opaque; its visibility is left as it is.
        view.setAlpha(1.0F);
    }

    public final void setAmount(String newAmount) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        amount = newAmount;
        // Double.valueOf throws on non-numeric text, and by then amount has already been replaced.
        quickPayBalanceView.setText(getString(R.string.quick_pay_amount,
                UiUtils.formatAmount(Double.valueOf(newAmount))));
        quickPayBalanceView.setVisibility(View.VISIBLE);
    }

    public final void resetAmount() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // updateTotals below sets totalAmount again with a zero fee: amount "250" gives subtotal
        // 250, fee 0, total 250 and netamount "250.0".
        totalAmount = Double.parseDouble(amount);
        setQuickPayAmount(Double.parseDouble(amount));
        collapseDetails();
        updateTotals(totalAmount, 0.0D);
    }

    public final void showDetailsButton() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // While the fee breakdown is open, the button is left as expandDetails set it.
            if (convenienceFeeLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            showButton.setVisibility(View.VISIBLE);
        }
    }

    public final void setQuickPayAmount(double newValue) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        quickPayBalanceView.setText(getString(R.string.quick_pay_amount,
                UiUtils.formatAmount(newValue)));
    }

    public final void updateTotals(double subtotal, double convenienceFee) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        applyConvenienceFee(convenienceFee);
        // Subtotal 500 and fee 12.5 give 512.5, shown in the quick pay text and the total view.
        totalAmount = subtotal + convenienceFee;
        setQuickPayAmount(totalAmount);
        totalAmountView.setText(getString(R.string.amount,
                UiUtils.formatAmount(totalAmount)));
        convenienceFeeView.setText(getString(R.string.amount,
                UiUtils.formatAmount(convenienceFee)));
        subtotalView.setText(getString(R.string.amount,
                UiUtils.formatAmount(subtotal)));
    }
}
