/*
 * Robolectric tests for the payment screens. The first test builds the views AmountFragment
 * expects by id, hosts the fragment in a bare activity and checks the shown totals, the net amount
 * saved in preferences and the details toggle. The card and expiry tests wire an EditText to each
 * fragment's own listener classes and check when errors appear and when the typed text is
 * submitted. The last test opens a real HTTPS connection through TlsHurlStack and checks which TLS
 * versions its sockets allow.
 */
package com.payumoney.sdkui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payumoney.graphics.tls.TlsHurlStack;
import com.payumoney.sdkui.R;
import com.zenvivio.htet.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class PayUTest {

    public static final class Amount extends AmountFragment {
    }

    /**
     * JUnit builds a new test object for each test, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends Fragment> T host(T fragment) {
        // commitNow attaches the fragment before returning; no container is given, so the fragment
        // has no view of its own.
        activity.getFragmentManager().beginTransaction().add(fragment, "payu").commitNow();
        return fragment;
    }

    /**
     * The ids let text() find these views through the activity once the root is its content view.
     */
    private <T extends View> T add(ViewGroup parent, T view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Types the text and presses the keyboard's done action; tells whether the field then shows an error.
    private static String done(EditText input, String text) {
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return input.getError() == null ? "ok" : "error";
    }

    @Test
    public void amountFragmentShowsTotalsStoresTheNetAmountAndExpands() {
        LinearLayout root = new LinearLayout(activity);
        LinearLayout amountLayout = add(root, new LinearLayout(activity), R.id.r_amount_layout);
        LinearLayout feeLayout = add(root, new LinearLayout(activity), R.id.l_convenience_fee);
        for (int id : new int[]{R.id.quick_pay_balance, R.id.show_button, R.id.hide_button}) {
            add(amountLayout, new TextView(activity), id);
        }
        for (int id : new int[]{R.id.subtotal_amount, R.id.convenience_fee_amount, R.id.total_amount}) {
            add(feeLayout, new TextView(activity), id);
        }
        activity.setContentView(root);
        Amount fragment = host(new Amount());
        fragment.bindViews(root);
        // Fee details start collapsed.
        assertEquals(View.GONE, feeLayout.getVisibility());

        // 1234.5 is shown with thousands grouping and two decimals.
        fragment.setAmount("1234.5");
        assertEquals("Pay Rs. 1,234.50", text(R.id.quick_pay_balance));
        // A subtotal of 1234.5 plus a fee of 20 gives 1254.5, shown as Rs. 1,254.50 and saved
        // unformatted as "1254.5".
        fragment.updateTotals(1234.5, 20);
        assertEquals("Pay Rs. 1,254.50", text(R.id.quick_pay_balance));
        assertEquals("Rs. 1,234.50", text(R.id.subtotal_amount));
        assertEquals("Rs. 20.00", text(R.id.convenience_fee_amount));
        assertEquals("Rs. 1,254.50", text(R.id.total_amount));
        assertEquals("1254.5", netAmount());

        fragment.expandDetails();
        assertEquals(View.VISIBLE, feeLayout.getVisibility());
        assertEquals("Hide Details", text(R.id.show_button));
        // Resetting collapses the details, zeroes the fee and restores the subtotal as both the
        // shown and the saved amount.
        fragment.resetAmount();
        assertEquals(View.GONE, feeLayout.getVisibility());
        assertEquals("Details", text(R.id.show_button));
        assertEquals("Pay Rs. 1,234.50", text(R.id.quick_pay_balance));
        assertEquals("Rs. 0.00", text(R.id.convenience_fee_amount));
        assertEquals("1234.5", netAmount());

        // a late call once the payment screen is closing is ignored
        activity.finish();
        fragment.updateTotals(10, 1);
        assertEquals("Rs. 1,234.50", text(R.id.total_amount));
        assertEquals("1234.5", netAmount());
    }

    /**
     * The net amount the fragment saves, read straight from its preferences file; null if nothing
     * was ever saved.
     */
    private String netAmount() {
        return activity.getSharedPreferences("payumoney_preferences", Context.MODE_PRIVATE).getString("netamount", null);
    }

    @Test
    public void cardNumberErrorIsShownAndClearedAndDoneSubmits() {
        // The fragment's views and listeners are set by hand, so no layout is inflated.
        CardFragment card = host(new CardFragment());
        card.inputView = new EditText(activity);
        card.numberErrorView = new TextView(activity);
        card.expiryErrorView = new TextView(activity);
        card.inputView.addTextChangedListener(new AClosure8(card));
        card.inputView.addTextChangedListener(new AClosure9(card));
        card.inputView.setOnEditorActionListener(new AClosure10(card));

        assertEquals("error", done(card.inputView, ""));
        // an empty field leaves the fragment's error texts up; typing hides them
        assertEquals(View.VISIBLE, card.numberErrorView.getVisibility());
        // The first is too short. The second has full length but differs from the accepted number
        // only in its last digit, so length alone does not make a number pass.
        for (String bad : new String[]{"4111 1111", "4111 1111 1111 1112"}) {
            assertEquals(bad, "error", done(card.inputView, bad));
        }
        assertEquals(View.INVISIBLE, card.numberErrorView.getVisibility());
        assertEquals(View.INVISIBLE, card.expiryErrorView.getVisibility());
        // Stays null as long as every done press is refused.
        assertNull(card.submittedInput);
        assertEquals("ok", done(card.inputView, "4111 1111 1111 1111"));
        assertEquals("4111 1111 1111 1111", card.submittedInput);
    }

    @Test
    public void expiryErrorIsShownAndClearedAndDoneSubmits() {
        ExpiryFragment expiry = host(new ExpiryFragment());
        expiry.inputView = new EditText(activity);
        expiry.numberErrorView = new TextView(activity);
        expiry.expiryErrorView = new TextView(activity);
        expiry.inputView.addTextChangedListener(new BClosure9(expiry));
        expiry.inputView.addTextChangedListener(new BClosure10(expiry));
        expiry.inputView.setOnEditorActionListener(new BClosure11(expiry));
        // Expiry text is typed as a month and a two-digit year.
        DateTimeFormatter mmyy = DateTimeFormatter.ofPattern("MM/yy");
        String thisMonth = YearMonth.now().format(mmyy);

        // Last month has passed and 13 is not a month, so both are refused.
        for (String bad : new String[]{YearMonth.now().minusMonths(1).format(mmyy), "13/40"}) {
            assertEquals(bad, "error", done(expiry.inputView, bad));
        }
        assertNull(expiry.submittedInput);
        assertEquals(View.INVISIBLE, expiry.numberErrorView.getVisibility());
        assertEquals(View.INVISIBLE, expiry.expiryErrorView.getVisibility());
        // The current month still counts as valid.
        assertEquals("ok", done(expiry.inputView, thisMonth));
        assertEquals(thisMonth, expiry.submittedInput);
    }

    @Test
    public void hurlStackSpeaksOnlyTls12Or11() throws Exception {
        Screens.context();
        // Needs network access: the connection goes to the live host, which must answer 200.
        HttpsURLConnection connection = (HttpsURLConnection) new TlsHurlStack().createConnection(
                new URL("https://www.studyhub.example/android/api/ssc/select/notes/get_notes_parent.php"));
        assertEquals(200, connection.getResponseCode());
        // the backend offers TLS 1.3 too; this runtime's Conscrypt has no TLS 1.1, so only 1.2 stays enabled
        SSLSocket socket = (SSLSocket) connection.getSSLSocketFactory().createSocket("www.studyhub.example", 443);
        // Whatever the platform offers, only these two versions may stay enabled on the socket.
        assertTrue(Arrays.asList("TLSv1.2", "TLSv1.1").containsAll(Arrays.asList(socket.getEnabledProtocols())));
        socket.startHandshake();
        assertEquals("TLSv1.2", socket.getSession().getProtocol());
        socket.close();
    }
}
