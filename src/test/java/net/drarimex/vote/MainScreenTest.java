/*
 * Robolectric tests for the main screen. Before each test, a sign-in goes through Client to the
 * backend, and the user is stored in App.instance and in preferences. Each test then builds
 * MainActivity and waits for the navigation menu, which comes from the server. It drives the
 * drawer, back presses, sign-out, the two web views and the session check on restart. The helpers
 * share the controller and main fields set by open. pick, back and drawerOpen drain the main
 * looper so that fragment transactions, dialogs and the drawer animation settle before any
 * assertion. Pointing DomainHelper at an unreachable host makes server calls fail.
 */
package net.drarimex.vote;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static androidx.core.view.GravityCompat.START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.UiUtils;
import app.ui.listeners.MenuItemSelector;

import auth.NetworkStateCallback;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.time.Duration;
import java.util.Map;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.activities.PDFViewActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.client.DomainHelper;
import net.drarimex.vote.fragments.WebContentFragment;
import net.drarimex.vote.models.User;
import net.drarimex.vote.utils.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTestBase {
    /**
     * Menu pages are expected at SITE plus the item title plus .html; LINK and PDF are pages
     * reached from inside a page.
     */
    static final String EMAIL = "main.user@acme.example", SITE = "https://vote.example/",
            HOME = SITE + "Home.html", LINK = SITE + "vote/agenda.html", PDF = SITE + "docs/agenda.pdf";
    User user;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void signIn() throws Exception {
        // Network state is set online before the sign-in request is made.
        online();
        user = signInAgain();
        App.instance.user = user;
        UiUtils.saveObjectToPreferences("user", user);
    }

    static User signInAgain() throws Exception {
        // Runs the token sign-in synchronously and takes the first row of the returned table as
        // the user. A second call for the same e-mail makes the token from the first call stop
        // being accepted, as the revoked-token test shows.
        return new Client().checkLoginWithToken(EMAIL, sessionToken(EMAIL, "Secret-321")).execute().body().getTable().get(0);
    }

    void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    void openMenu() {
        open();
        // The menu arrives asynchronously; a non-empty menu shows the server answer has been
        // applied.
        await(() -> main.navigationView.getMenu().size() > 0);
    }

    void pick(int id) {
        // Item ids equal their positions in these tests, so pick(1) selects the second item,
        // Documents.
        main.navigationView.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void back() {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(int button) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    /**
     * Also requires that exactly the item at index id is checked and every other item is not.
     */
    void assertShown(String url, String title, int id) {
        assertSame(main.contentFragment, main.getSupportFragmentManager().findFragmentById(R.id.home_content));
        assertEquals(url, shadowOf(main.contentFragment.mainWebView).getLastLoadedUrl());
        assertEquals(title, main.titleView.getText().toString());
        Menu menu = main.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            assertEquals(i == id, menu.getItem(i).isChecked());
        }
    }

    boolean drawerOpen() {
        // One second of looper time lets the drawer's slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll(); // the slide's last frame: Robolectric draws none
        shadowOf(Looper.getMainLooper()).idle();
        return main.drawerLayout.isDrawerOpen(START);
    }

    String text(int id) {
        return ((TextView) main.headerView.findViewById(id)).getText().toString();
    }

    @Test
    public void theServerMenuOpensOnTheFirstPageAndAnItemIsPicked() {
        openMenu();
        // The header shows the signed-in user's initials and full name.
        assertEquals("MM", text(R.id.user_image_name));
        assertEquals("Max Main", text(R.id.user_name_tv));
        Menu menu = main.navigationView.getMenu();
        String[] titles = {"Home", "Documents", "Vote", "News Feed", "Settings"};
        FontAwesomeIcons[] icons = {FontAwesomeIcons.fa_home, FontAwesomeIcons.fa_file_pdf_o,
                FontAwesomeIcons.fa_check_square_o, FontAwesomeIcons.fa_newspaper_o, FontAwesomeIcons.fa_cog};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            // Reads the drawable's private icon field by reflection to learn which FontAwesome
            // glyph it draws.
            assertEquals(icons[i], ReflectionHelpers.getField(menu.getItem(i).getIcon(), "icon"));
        }
        // The selected item shows its icon from selectedIcons; once another item is picked it goes
        // back to the one from icons.
        assertSame(main.selectedIcons.get(0), menu.getItem(0).getIcon());
        assertShown(HOME, "Welcome Max", 0);
        String cookies = CookieManager.getInstance().getCookie(HOME);
        // The cookie string is passed as the failure message. The site must carry both the e-mail
        // and the user's token as cookies.
        assertTrue(cookies, cookies.contains("email=" + EMAIL) && cookies.contains("token=" + user.getToken()));

        WebContentFragment home = main.contentFragment;
        // Opened without animation so the pick happens with the drawer already open; picking must
        // close it.
        main.drawerLayout.openDrawer(START, false);
        pick(1);
        assertNotSame(home, main.contentFragment);
        assertShown(SITE + "Documents.html", "Documents", 1);
        assertSame(main.icons.get(0), menu.getItem(0).getIcon());
        assertFalse(drawerOpen());
    }

    @Test
    public void backClosesTheDrawerUnwindsTheLinkThenExits() {
        openMenu();
        WebContentFragment page = main.contentFragment;
        main.drawerLayout.openDrawer(START, false);
        // With the drawer open, back only closes the drawer.
        back();
        assertFalse(drawerOpen());
        // Simulates a tap on a link in the main view; the link moves to the secondary view, which
        // is given a two-entry history for back to unwind.
        shadowOf(page.mainWebView).getWebViewClient().shouldOverrideUrlLoading(page.mainWebView, request(LINK));
        shadowOf(page.secondaryWebView).pushEntryToHistory(LINK);
        shadowOf(page.secondaryWebView).pushEntryToHistory(LINK + "?p=2");
        // Back first steps the secondary view's history back once, keeping it visible.
        back();
        assertEquals(1, shadowOf(page.secondaryWebView).getGoBackInvocations());
        assertEquals(View.VISIBLE, page.secondaryWebView.getVisibility());
        // The next back hides the secondary view, shows the main one again and marks it for
        // reload. Only the back after that finishes the activity.
        back();
        assertEquals(View.GONE, page.secondaryWebView.getVisibility());
        assertEquals(View.VISIBLE, page.mainWebView.getVisibility());
        assertTrue(page.pendingReload);
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signOutAsksThenForgetsTheUserAndOpensLogin() {
        openMenu();
        // Stored as true so the test can see sign-out reset it to false.
        UiUtils.saveObjectToPreferences("fingerprint", true);
        main.drawerLayout.openDrawer(START, false);
        click(main.signOutLayout);
        assertEquals(main.getString(R.string.logout_confirmation), dialogMessage());
        assertFalse(drawerOpen());
        // Here the negative button is the one that signs out; in the cancelling test the positive
        // button keeps the session.
        press(BUTTON_NEGATIVE);
        assertNull(UiUtils.getPreferenceOrDefault("user", null, User.class));
        assertFalse(UiUtils.getPreference("fingerprint", Boolean.class));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailedMenuCallOffersRetry() {
        // The menu request fails against an unreachable host, which brings up the retry dialog.
        DomainHelper.setDomain("https://nowhere.example");
        open();
        await(() -> dialogMessage() != null);
        assertEquals(main.getString(R.string.error_getMenuItem), dialogMessage());
        // The real domain is restored before retry, so the positive button's new request succeeds.
        DomainHelper.setDomain(DomainHelper.getRootUrl());
        press(BUTTON_POSITIVE);
        await(() -> main.navigationView.getMenu().size() > 0);
        assertShown(HOME, "Welcome Max", 0);
    }

    @Test
    public void comingBackWithARevokedTokenLogsOut() throws Exception {
        openMenu();
        controller.pause().stop();
        // Signing in again invalidates the token this activity holds. The check made on restart
        // then logs out, with the expired flag set, and forgets the stored user.
        signInAgain();
        controller.restart();
        await(main::isFinishing);
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("expired", false));
        assertNull(UiUtils.getPreferenceOrDefault("user", null, User.class));
    }

    @Test
    public void nativeItemsTheRandomIdAndTheTitleSelector() {
        openMenu();
        WebContentFragment page = main.contentFragment;
        // Item 3 changes nothing: the same fragment, title and checked item remain. Item 4 keeps
        // the fragment and URL but changes the title and the checked item; picking item 3
        // afterwards still changes nothing.
        pick(3);
        assertSame(page, main.contentFragment);
        assertShown(HOME, "Welcome Max", 0);
        pick(4);
        assertSame(page, main.contentFragment);
        assertShown(HOME, "Settings", 4);
        pick(3);
        assertShown(HOME, "Settings", 4);

        // The id is 32 letters or digits. A newly built activity returns the same value for the
        // same e-mail.
        String id = page.getRandomFor(EMAIL);
        assertTrue(id, id.matches("[a-zA-Z0-9]{32}"));
        openMenu();
        assertEquals(id, page.getRandomFor(EMAIL));

        // MenuItemSelector is applied to each id-to-title entry and acts on the entry whose title
        // is Vote, selecting item 2.
        Map.of(1, "Documents", 2, "Vote").forEach(new MenuItemSelector(main, "Vote"));
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(SITE + "Vote.html", "Vote", 2);
    }

    @Test
    public void theWebViewsAnswerThePageAndOpenLinks() {
        openMenu();
        WebContentFragment page = main.contentFragment;
        assertTrue(page.mainWebView instanceof CustomWebView && page.secondaryWebView instanceof CustomWebView);
        WebViewClient client = shadowOf(page.mainWebView).getWebViewClient();
        WebViewClient second = shadowOf(page.secondaryWebView).getWebViewClient();
        // The loading dialog stays up until the main page reports it has finished.
        assertTrue(page.webDialog.isShowing());
        client.onPageFinished(page.mainWebView, HOME);
        assertFalse(page.webDialog.isShowing());

        ((WebContentFragment.AppInterface) shadowOf(page.mainWebView).getJavascriptInterface("appInterface")).postMessage("id");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.postMessage(\"" + page.getRandomFor(EMAIL) + "\", '*')",
                shadowOf(page.mainWebView).getLastEvaluatedJavascript());

        // The main view's client takes over a link: it loads the link in the secondary view, swaps
        // which view is visible and sets pageLoaded.
        assertTrue(client.shouldOverrideUrlLoading(page.mainWebView, request(LINK)));
        assertEquals(LINK, shadowOf(page.secondaryWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.secondaryWebView.getVisibility());
        assertEquals(View.GONE, page.mainWebView.getVisibility());
        assertTrue(page.pageLoaded);
        // The secondary view's client returns false for an ordinary link, letting its own view
        // load it, and starts no activity.
        assertFalse(second.shouldOverrideUrlLoading(page.secondaryWebView, request(LINK)));
        assertNull(nextStarted(main));
        page.webDialog.show();
        second.onPageFinished(page.secondaryWebView, LINK);
        assertFalse(page.webDialog.isShowing());

        // Both clients intercept a PDF link and start PDFViewActivity with the URL in pdf_url. The
        // secondary view keeps its last page.
        for (WebViewClient pdfClient : new WebViewClient[] {client, second}) {
            assertTrue(pdfClient.shouldOverrideUrlLoading(page.secondaryWebView, request(PDF)));
            Intent pdf = nextStarted(main);
            assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
            assertEquals(PDF, pdf.getStringExtra("pdf_url"));
        }
        assertEquals(LINK, shadowOf(page.secondaryWebView).getLastLoadedUrl());

        // Once the network is reported lost, loadUrl on the custom view loads about:blank instead
        // and shows the poor-connectivity dialog.
        NetworkStateCallback.instance.onLost(NetworkStateCallback.instance.network);
        page.mainWebView.loadUrl(HOME);
        assertEquals("about:blank", shadowOf(page.mainWebView).getLastLoadedUrl());
        assertEquals(main.getString(R.string.error_poor_connectivity), dialogMessage());
    }

    @Test
    public void backAsksBeforeLeavingHomeAndHidesTheModalOnItemTwo() {
        openMenu();
        WebContentFragment home = main.contentFragment;
        // Moving lastBackTime 3000 ms into the past makes this back press not count as following a
        // recent one, and here that brings up the leaving-page dialog. The quick back presses
        // later in this test get no dialog.
        main.lastBackTime -= 3000;
        back();
        assertEquals(main.getString(R.string.leaving_page_description), dialogMessage());
        press(BUTTON_POSITIVE);
        // Confirming the dialog reloads the home page into a new fragment.
        assertNotSame(home, main.contentFragment);
        assertShown(HOME, "Welcome Max", 0);

        pick(2);
        main.lastBackTime -= 3000;
        // On item 2, back first runs the script that hides the full-screen modal and stays on the
        // page; the next back returns home.
        back();
        assertEquals("$('#modalFull').modal('hide');", shadowOf(main.contentFragment.mainWebView).getLastEvaluatedJavascript());
        assertShown(SITE + "Vote.html", "Vote", 2);
        back();
        assertShown(HOME, "Welcome Max", 0);
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancellingSignOutKeepsTheItemAndTheHeaderClosesTheDrawer() {
        openMenu();
        pick(2);
        WebContentFragment page = main.contentFragment;
        click(main.signOutLayout);
        // The positive button cancels sign-out. The current item is shown again in a new fragment
        // and the stored user remains.
        press(BUTTON_POSITIVE);
        assertNotSame(page, main.contentFragment);
        assertShown(SITE + "Vote.html", "Vote", 2);
        assertEquals(EMAIL, UiUtils.getPreferenceOrDefault("user", null, User.class).getEmail());
        assertNull(nextStarted(main));

        main.drawerLayout.openDrawer(START, false);
        // The back control in the drawer's header closes the drawer.
        click(main.sideMenuBack);
        assertFalse(drawerOpen());
    }

    @Test
    public void closeAppOnAFailedMenuFinishes() {
        DomainHelper.setDomain("https://nowhere.example");
        open();
        await(() -> dialogMessage() != null);
        // The negative button of the failed-menu dialog closes the app.
        press(BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSessionStaysWhileTheTokenHoldsOrTheBackendIsOutOfReach() {
        openMenu();
        controller.pause().stop().restart();
        // Waits 1.5 s so that any session check started by the restart can finish; a token that
        // still holds keeps the activity open.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(main.isFinishing());

        // Offline and facing an unreachable backend, a restart only shows the connectivity dialog
        // and starts nothing.
        DomainHelper.setDomain("https://nowhere.example");
        NetworkStateCallback.instance.onLost(NetworkStateCallback.instance.network);
        controller.stop().restart();
        await(() -> main.getString(R.string.error_poor_connectivity).equals(dialogMessage()));
        assertFalse(main.isFinishing());
        assertNull(nextStarted(main));

        // Once online() runs again, the next restart ends the session and flags it as expired.
        online();
        controller.stop().restart();
        await(main::isFinishing);
        assertTrue(nextStarted(main).getBooleanExtra("expired", false));
    }
}
