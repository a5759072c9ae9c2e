/*
 * Robolectric tests of the wallet for a signed-in user: the balance and coin-package grid, buying
 * coins through a payment channel, and withdrawing earnings. Each test signs in, opens the wallet
 * or withdrawal screen, and acts through clicks and text fields. It then checks the screen,
 * toasts, dialogs, and the backend's tables and user row. The helpers at the end wait for the
 * wallet to load, pick a channel in the dialog that 充值 opens, and fill the three withdrawal
 * fields. pay only works once a package is selected, because without one 充值 shows a toast and no
 * dialog.
 */
package com.rensarix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.rensarix.domain.presenter.SharePreManager;
import com.rensarix.ui.activity.MainActivity;
import com.rensarix.ui.activity.me.MyMoneyDetailActivity;
import com.rensarix.ui.activity.me.MyWalletActivity;
import com.rensarix.ui.activity.me.WithDrawActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1–W5: the wallet, buying coins through Ping++, withdrawal and the income detail. */
public class WalletTest extends AppTestCase {

    @Test
    public void theWalletShowsBalanceEarningsAndTheCoinPackages() {
        signIn("13800000001");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.myWallte).performClick();
        MyWalletActivity wallet = next(main, MyWalletActivity.class);
        RecyclerView grid = loaded(wallet);

        // The header shows the user's row as loaded: 100 coins and 36.5 of earnings.
        assertEquals("100", text(wallet, R.id.my_coin));
        assertEquals("36.5", text(wallet, R.id.my_money));
        // four packages from the scale, its last tier is the custom amount
        assertEquals(5, grid.getChildCount());
        // The first package is 60 coins for 6.0 yuan, ten coins per yuan. The custom amount uses
        // the same rate, so 12 yuan buys 120 coins further down.
        assertTrue(shows(grid.getChildAt(0), "60言币"));
        assertTrue(shows(grid.getChildAt(0), "6.0元"));
        assertTrue(shows(grid.getChildAt(3), "980言币"));
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.money_other).getVisibility());
        // The first package's check mark is already visible, so a package is selected by default
        // and 充值 can go ahead without a click.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.check).getVisibility());
    }

    @Test
    public void noChannelIsOfferedWhileTheCoinPackagesAreMissing() {
        signIn("13800000001");
        // offline: the charge scale never comes
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the scale request is never answered, so the grid stays empty and
        // nothing is selected.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        click(wallet, "充值");
        assertEquals("请选择要充值的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnpaidPaymentIsReportedAndTheBalanceStays() {
        signIn("13800000001");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        loaded(wallet);
        // No package was clicked, so this pays for the default first package over WeChat.
        pay(wallet, R.id.wechat_pay);

        // Pingpp.answerNextPaymentAsPaid is not called in this test, so the payment comes back
        // unpaid and the app reports a failure.
        idleUntil(() -> "支付失败，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject charge = backend.table("charges").getJSONObject(0);
        // The charge amount is in fen, so 6.0 yuan is 600; the row also records the 60 coins the
        // package is worth.
        assertEquals(600, charge.getJSONObject("charge").getIntValue("amount"));
        assertEquals("wx", charge.getJSONObject("charge").getString("channel"));
        assertEquals(60, charge.getIntValue("coins"));
        // Nothing is credited, either in the server row or on the screen; both stay at 100.
        assertEquals(100, backend.find("users", "phone", "13800000001").getIntValue("coin"));
        assertEquals("100", text(wallet, R.id.my_coin));
    }

    @Test
    public void aPaidPaymentCreditsTheCoinsAndTheReloadShowsThem() {
        signIn("13800000001");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        RecyclerView grid = loaded(wallet);
        // The second package is chosen. Its price is not checked, but the balance goes from 100 to
        // 400, so it is worth 300 coins.
        grid.getChildAt(1).performClick();
        // This must come before pay, because it sets the answer for the next payment only.
        Pingpp.answerNextPaymentAsPaid();
        pay(wallet, R.id.ali_pay);

        // the payment service's notice reaches the server before the app hears the result
        awaitBackend(() -> !backend.table("charges").isEmpty());
        assertEquals("alipay", backend.table("charges").getJSONObject(0).getJSONObject("charge").getString("channel"));
        // The coins are credited when the notice is triggered. The idle then waits for the wallet
        // to reload and show 400.
        backend.paymentNotice();
        idleUntil(() -> "400".equals(text(wallet, R.id.my_coin)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The saved user bean is updated too, not only the text view.
        assertEquals(400, SharePreManager.getInstance().getUserBean(wallet).coin);
    }

    @Test
    public void aCustomAmountBuysAtTheScaleRateAndAnEmptyOneIsRefused() {
        signIn("13800000001");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        RecyclerView grid = loaded(wallet);
        // The fifth tile is the custom-amount entry; its check mark appears asynchronously, hence
        // the wait.
        grid.getChildAt(4).performClick();
        idleUntil(() -> grid.getChildAt(4).findViewById(R.id.check).getVisibility() == View.VISIBLE);

        // nothing typed: the server gives no charge and the screen says the payment failed
        pay(wallet, R.id.wechat_pay);
        idleUntil(() -> "支付失败，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.table("charges").isEmpty());

        // a lone point is no amount either
        ((EditText) grid.getChildAt(4).findViewById(R.id.money_other)).setText(".");
        pay(wallet, R.id.wechat_pay);
        // Both failures show the same text, so the toast count marks that the second attempt has
        // finished.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(backend.table("charges").isEmpty());

        ((EditText) grid.getChildAt(4).findViewById(R.id.money_other)).setText("12");
        pay(wallet, R.id.wechat_pay);
        awaitBackend(() -> !backend.table("charges").isEmpty());
        JSONObject charge = backend.table("charges").getJSONObject(0);
        // 12 yuan becomes 1200 fen and, at ten coins a yuan, 120 coins.
        assertEquals(1200, charge.getJSONObject("charge").getIntValue("amount"));
        assertEquals(120, charge.getIntValue("coins"));
    }

    @Test
    public void aWithdrawalLowersTheEarningsAndShowsInTheIncomeDetail() {
        signIn("13800000001");
        MyWalletActivity wallet = open(MyWalletActivity.class, new Intent());
        loaded(wallet);
        click(wallet, "提现");
        WithDrawActivity withDraw = next(wallet, WithDrawActivity.class);
        // The withdrawal screen prints the earnings with two decimals, so 36.5 appears as 36.50.
        assertEquals("36.50", text(withDraw, R.id.money));

        fill(withDraw, "10", "zhang@example.com", "张同学");
        click(withDraw, "提现");
        // The request goes out only from the confirmation dialog's withdraw button. The dialog
        // repeats the account so it can be checked before sending.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "zhang@example.com"));
        confirm.findViewById(R.id.withdraw).performClick();
        idleUntil(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // 36.5 minus 10 leaves 26.5; the value is a double, hence the tolerance.
        assertEquals(26.5, backend.find("users", "phone", "13800000001").getDoubleValue("money"), 0.001);
        JSONObject row = backend.table("withdrawals").getJSONObject(0);
        assertEquals("张同学", row.getString("aliUserName"));
        assertEquals("zhang@example.com", row.getString("aliAccount"));

        // W4: the header's 明细 opens the income detail, the withdrawal first
        wallet.findViewById(R.id.wallet_detail_tv).performClick();
        MyMoneyDetailActivity detail = next(wallet, MyMoneyDetailActivity.class);
        // The detail loads asynchronously, so the test waits for the withdrawal row before
        // checking it as -10.00 next to the income rows.
        idleUntil(() -> shows(detail, "提现到支付宝"));
        assertTrue(shows(detail, "-10.00"));
        assertTrue(shows(detail, "直播礼物收入"));
        assertTrue(shows(detail, "+12.50"));
        assertTrue(shows(detail, "+24.00"));
    }

    @Test
    public void aWithdrawalNeedsAllFieldsAndNoMoreThanTheEarnings() {
        signIn("13800000001");
        WithDrawActivity withDraw = open(WithDrawActivity.class, new Intent().putExtra("money", 36.5));
        // a field left empty: nothing happens
        fill(withDraw, "10", "zhang@example.com", "");
        click(withDraw, "提现");
        // With one field empty the click does nothing visible: no dialog opens, and no toast is
        // asserted.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // a lone point is no amount
        fill(withDraw, ".", "zhang@example.com", "张同学");
        click(withDraw, "提现");
        // A lone "." is treated as no amount and is caught before the comparison with the
        // earnings.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        fill(withDraw, "50", "zhang@example.com", "张同学");
        click(withDraw, "提现");
        // 50 is more than the 36.5 given in the intent extra, and the message quotes that limit.
        assertEquals("可提现金额为36.5元", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // the earnings went down since the screen opened: the server refuses
        backend.find("users", "phone", "13800000001").put("money", 5);
        fill(withDraw, "10", "zhang@example.com", "张同学");
        click(withDraw, "提现");
        ShadowDialog.getLatestDialog().findViewById(R.id.withdraw).performClick();
        idleUntil(() -> "系异常统".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the earnings are unchanged and no withdrawal row exists.
        assertEquals(5, backend.find("users", "phone", "13800000001").getIntValue("money"));
        assertTrue(backend.table("withdrawals").isEmpty());

        WithDrawActivity none = open(WithDrawActivity.class, new Intent().putExtra("money", 0d));
        // All three fields are empty here and a toast still appears, so the zero-earnings check
        // runs before the empty-field check. With 0 the message has no 元: "可提现金额为0".
        click(none, "提现");
        assertEquals("可提现金额为0", ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the wallet and the package grid. */
    private static RecyclerView loaded(MyWalletActivity wallet) {
        RecyclerView grid = (RecyclerView) wallet.findViewById(R.id.recyclerview);
        // Loaded means the grid has tiles and the coin text is filled; the two can appear at
        // different times, so the test waits for both.
        idleUntil(() -> grid.getChildCount() > 0 && !text(wallet, R.id.my_coin).isEmpty());
        return grid;
    }

    private static void pay(MyWalletActivity wallet, int channel) {
        click(wallet, "充值");
        // Relies on 充值 having opened the channel dialog; otherwise getLatestDialog has nothing to
        // click on.
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
    }

    private static void fill(WithDrawActivity a, String money, String account, String name) {
        ((EditText) a.findViewById(R.id.money_edit)).setText(money);
        ((EditText) a.findViewById(R.id.alpay_edit)).setText(account);
        ((EditText) a.findViewById(R.id.name_edit)).setText(name);
    }
}
