/*
 * Robolectric tests for the login screen's password flows: a reset with the mailed token, a
 * shareholder sign-up, client-side and server-side refusals, and the new-password link. Validating
 * an e-mail leads to the password page, the shareholder page or the e-mail page with a
 * new-password link, as the tests expect. The forgot link and the shareholder form lead to the
 * reset page, and a correct sign-in leads to CodeFragment. page waits until the current fragment
 * has a given type and is resumed. submit clicks and waits until the progress dialog is closed, so
 * each step starts from a settled page.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.UUID;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.fragments.CodeFragment;
import net.drarimex.vote.fragments.LoginEmailFragment;
import net.drarimex.vote.fragments.PasswordFragment;
import net.drarimex.vote.fragments.ResetPasswordFragment;
import net.drarimex.vote.fragments.ShareHolderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PasswordResetTest extends AppTestBase {
    /**
     * An account that already has a password.
     */
    private static final String EMAIL = "reset.me@acme.example";
    /**
     * An account with no password yet, for which the e-mail page offers the new-password link.
     */
    private static final String NEW_USER = "new.user@acme.example";

    @Test
    public void aForgottenPasswordIsResetWithTheMailedToken() throws Exception {
        LoginActivity login = open();
        validate(login, EMAIL);
        ResetPasswordFragment reset = forgot(login);
        // The forgot flow shows the token field; the shareholder sign-up hides it.
        assertTrue(reset.tokenField.isShown());
        String pass = newPassword();
        submit(login, fill(reset, mail(EMAIL, "reset"), pass, pass));
        // A correct password moves on to CodeFragment; a wrong one stays on PasswordFragment with
        // a toast.
        assertTrue(signIn(login, pass) instanceof CodeFragment);
    }

    @Test
    public void aShareholderSignsUpWithTheEmailTypedFirst() {
        // A random suffix gives an e-mail the backend does not know yet, which leads to the
        // shareholder page.
        String email = "lou.martin." + UUID.randomUUID().toString().substring(0, 8) + "@acme.example";
        LoginActivity login = open();
        validate(login, email);
        submit(login, holder(page(login, ShareHolderFragment.class), "SH-1001", "Martin"));
        ResetPasswordFragment reset = page(login, ResetPasswordFragment.class);
        assertFalse(reset.tokenField.isShown());
        assertEquals(email, reset.emailField.getText().toString());
        String pass = newPassword();
        // The token is left empty because the field is hidden in this flow.
        submit(login, fill(reset, "", pass, pass));
        assertTrue(signIn(login, pass) instanceof CodeFragment);
    }

    @Test
    public void theResetRefusesMissingFieldsDifferentPasswordsAndAWrongTokenAndBackGoesToThePasswordPage() throws Exception {
        LoginActivity login = open();
        validate(login, EMAIL);
        ResetPasswordFragment reset = forgot(login);
        String token = mail(EMAIL, "reset"), wrong = newPassword(), empty = login.getString(R.string.empty_fields);
        // A missing field or differing passwords are refused before any request: no progress
        // dialog, only a toast.
        noRequest(login, fill(reset, "", wrong, wrong), empty);
        noRequest(login, fill(reset, token, wrong, ""), empty);
        noRequest(login, fill(reset, token, wrong, wrong + "x"), "The passwords do not match");
        // A wrong token does reach the server, which answers with the generic error dialog while
        // the page stays.
        submit(login, fill(reset, "WRONG-TOKEN", wrong, wrong));
        assertEquals(login.getString(R.string.error_generic), dialogMessage());
        assertSame(reset, login.currentFragment);

        // Back from the reset page returns to the password page; the password that was never set
        // is refused.
        login.onBackPressed();
        assertTrue(signIn(login, wrong) instanceof PasswordFragment);
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        String old = newPassword(), pass = newPassword();
        // After two resets in a row, only the last password signs in and the first is refused.
        submit(login, fill(forgot(login), mail(EMAIL, "reset"), old, old));
        submit(login, fill(forgot(login), mail(EMAIL, "reset"), pass, pass));
        assertTrue(signIn(login, old) instanceof PasswordFragment);
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNewPasswordLinkGivesAnAccountItsFirstPasswordAndBackGoesToTheEmailPage() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        online();
        validate(login, NEW_USER);
        LoginEmailFragment page = page(login, LoginEmailFragment.class);
        assertTrue(page.newPasswordLink.isShown());
        // The new-password link opens the reset page with the token field; back returns to the
        // e-mail page.
        submit(login, page.newPasswordLink);
        assertTrue(page(login, ResetPasswordFragment.class).tokenField.isShown());
        login.onBackPressed();
        assertTrue(login.currentFragment instanceof LoginEmailFragment);

        validate(login, NEW_USER);
        submit(login, page(login, LoginEmailFragment.class).newPasswordLink);
        page(login, ResetPasswordFragment.class);
        login = controller.recreate().get(); // a turn of the screen starts again at the e-mail page
        validate(login, NEW_USER);
        submit(login, page(login, LoginEmailFragment.class).newPasswordLink);
        String pass = newPassword();
        submit(login, fill(page(login, ResetPasswordFragment.class), mail(NEW_USER, "reset"), pass, pass));
        assertTrue(signIn(login, pass) instanceof CodeFragment);
    }

    @Test
    public void theShareholderPageNeedsBothFieldsAndAMatchAndBackReturnsToIt() {
        LoginActivity login = open();
        validate(login, "lou.martin." + UUID.randomUUID().toString().substring(0, 8) + "@acme.example");
        ShareHolderFragment page = page(login, ShareHolderFragment.class);
        String empty = login.getString(R.string.empty_fields);
        // Both shareholder fields are required. A family name that does not match gets the
        // server's generic error on the same page; a match moves on, and back returns to the
        // shareholder page.
        noRequest(login, holder(page, "SH-1001", ""), empty);
        noRequest(login, holder(page, "", "Martin"), empty);
        submit(login, holder(page, "SH-1001", "Martine"));
        assertEquals(login.getString(R.string.error_generic), dialogMessage());
        assertSame(page, login.currentFragment);
        submit(login, holder(page, "SH-1001", "Martin"));
        page(login, ResetPasswordFragment.class);
        login.onBackPressed();
        assertTrue(login.currentFragment instanceof ShareHolderFragment);
    }

    private static LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        online();
        return login;
    }

    private static <T extends Fragment> T page(LoginActivity login, Class<T> type) {
        // Fragment changes are asynchronous, so this waits for both the expected type and the
        // resumed state before returning the fragment.
        await(() -> type.isInstance(login.currentFragment) && login.currentFragment.isResumed());
        return type.cast(login.currentFragment);
    }

    private static void submit(LoginActivity login, View button) {
        click(button);
        // For a click that sends nothing, the dialog is already closed and the wait ends at once.
        await(() -> !login.progressDialog.isShowing());
    }

    private static void noRequest(LoginActivity login, View button, String toast) {
        // Toasts are cleared first so only this click's toast is compared; a closed progress
        // dialog shows that no request was sent.
        ShadowToast.reset();
        click(button);
        assertFalse(login.progressDialog.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void validate(LoginActivity login, String email) {
        LoginEmailFragment page = page(login, LoginEmailFragment.class);
        page.emailField.setText(email);
        // The terms box is a toggle, so each call clicks it once.
        click(page.termsCheckBox);
        submit(login, page.validateButton);
    }

    private static ResetPasswordFragment forgot(LoginActivity login) {
        submit(login, page(login, PasswordFragment.class).forgotPasswordLink);
        return page(login, ResetPasswordFragment.class);
    }

    private static View fill(ResetPasswordFragment page, String token, String pass, String again) {
        page.tokenField.setText(token);
        page.passwordField.setText(pass);
        page.confirmPasswordField.setText(again);
        return page.confirmButton;
    }

    private static View holder(ShareHolderFragment page, String id, String familyName) {
        page.shareHolderField.setText(id);
        page.familyNameField.setText(familyName);
        return page.submitButton;
    }

    private static Fragment signIn(LoginActivity login, String pass) {
        PasswordFragment page = page(login, PasswordFragment.class);
        page.passwordField.setText(pass);
        // Cleared before submitting so a wrong-password toast is read from this attempt only.
        ShadowToast.reset();
        submit(login, page.submitButton);
        return login.currentFragment;
    }

    private static String newPassword() {
        // Pw- followed by the first 8 characters of a random UUID, giving a new password on each
        // call.
        return "Pw-" + UUID.randomUUID().toString().substring(0, 8);
    }
}
