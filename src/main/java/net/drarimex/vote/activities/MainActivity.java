/*
 * Hosts the signed-in screen: a navigation drawer whose entries come from a server call, and a
 * content area that shows a WebContentFragment. onCreate wires the toolbar, drawer and header from
 * the stored user, makes sure a per-email random id exists in preferences, and enqueues the menu
 * request. LoadCallback.onResponse then fills the drawer and the icon and link maps keyed by menu
 * index, and selects an entry through onNavigationItemSelected. Selection, highlighting and back
 * handling share selectedId, lastBackTime and contentFragment, so what back does depends on which
 * entry was chosen last and how long ago.
 */
package net.drarimex.vote.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import dialog.DialogOwner;
import dialog.ExitClickListener;
import dialog.RetryClickListener;
import app.ui.listeners.LogoutClickListener;
import app.ui.listeners.MenuFirstItemListener;
import app.ui.listeners.SidebarClickListener;
import app.ui.UiUtils;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.drarimex.vote.App;
import net.drarimex.vote.R;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.client.responses.GetMenuItemsResponse;
import net.drarimex.vote.fragments.WebContentFragment;
import net.drarimex.vote.models.User;

/**
 * This Activity manages the side-menu options and the direction that they will follow inside onNavigationItemSelected().
 * This will permit to access the side-menu through a single Activity and also give a single data source for this menu.
 *
 * Menu options are either web pages loaded in the content fragment or native options.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

    /**
     * Item id and order of the first entry added from the server menu; selectedId starts at 0, so
     * home counts as selected until another entry is chosen.
     */
    public static final int HOME_MENU_ID = 0;

    /**
     * Fragment currently placed in R.id.home_content; a web entry replaces it with a new instance,
     * while onBackPressed reads its web views and its pageLoaded flag.
     */
    public WebContentFragment contentFragment;
    public String url, title;
    public int selectedId;
    /**
     * icons, selectedIcons and menuLinks are keyed by the index given to each drawer item in
     * onResponse, which is also that item's id and order; icons hold gray drawables and
     * selectedIcons white ones.
     */
    public Map<Integer, Drawable> icons;
    public Map<Integer, Drawable> selectedIcons;
    public Map<Integer, String> menuLinks;
    /**
     * Time in milliseconds of the last selection or handled back press; onBackPressed compares it
     * against a 3000 ms window.
     */
    public long lastBackTime;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public TextView titleView;
    public LinearLayout signOutLayout;
    public View headerView, sideMenuBack;
    public CircleImageView userImage;
    public RelativeLayout userImageDefault;
    /**
     * Its table is replaced by the server table in onResponse; the empty instance made in onCreate
     * is all there is until then.
     */
    public GetMenuItemsResponse menuResponse;
    public Context context;

    /**
     * Clears the stored session and returns to the login page marked as expired.
     */
    public static void logout( MainActivity activity ){
        // Both the "user" entry and the fingerprint flag are reset before LoginActivity opens with
        // "expired" set, and finish() removes this screen so back cannot return to it.
        UiUtils.saveObjectToPreferences( "user", null );
        UiUtils.saveObjectToPreferences( "user", null );
        UiUtils.saveObjectToPreferences( "fingerprint", Boolean.FALSE );
        activity.startActivity( new Intent( App.instance, LoginActivity.class ).putExtra( "expired", true ) );
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The FontAwesome module is registered before the menu request is sent, because onResponse
        // builds IconDrawable objects from FontAwesomeIcons.
        Iconify.with( new FontAwesomeModule() );

        setContentView(R.layout.activity_main);

        LayoutInflater inflater = this.getLayoutInflater();
        View modifyDialog = inflater.inflate( R.layout.fragment_web_content, null );

        toolbar =  findViewById(R.id.toolbar);
        titleView = findViewById( R.id.toolbar_title );
        // The built-in title is hidden so that titleView in the toolbar layout shows the text set
        // by highlightMenuItem.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        signOutLayout = findViewById( R.id.sign_out_lt );
        headerView = navigationView.getHeaderView( 0 );
        menuResponse = new GetMenuItemsResponse();
        icons = new HashMap<>();
        selectedIcons = new HashMap<>();
        menuLinks = new HashMap<>();
        userImageDefault = headerView.findViewById( R.id.user_image_def );
        userImage = headerView.findViewById(R.id.user_image);
        sideMenuBack = headerView.findViewById( R.id.side_menu_back );

        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout.addDrawerListener(this);
        // The toggle links the toolbar's navigation button to the drawer; it is added as a second
        // drawer listener alongside this activity.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);

        // Sync the toggle indicator with the current drawer state
        toggle.syncState();

        signOutLayout.setOnClickListener( new LogoutClickListener( this ) );
        sideMenuBack.setOnClickListener( new SidebarClickListener( this ) );


        // The signed-in user is read back from preferences; the lines below dereference it, so a
        // saved user must exist when this screen starts.
        App.instance.user = UiUtils.getPreferenceOrDefault( "user", null, User.class );

        // The header always shows the initials avatar and hides the image view. Each initial is
        // added only when that name is non-empty, e.g. first name "Ana" and last name "Lee" give
        // "AL", and an empty first name gives just "L".
        userImageDefault.setVisibility( View.VISIBLE );
        userImage.setVisibility( View.GONE );
        TextView nameAvatar = userImageDefault.findViewById( R.id.user_image_name );
        String initials = "";
        nameAvatar.setText( initials );
        if( !App.instance.user.getFirstName().isEmpty() ) initials += App.instance.user.getFirstName().charAt( 0 );
        if( !App.instance.user.getLastName().isEmpty() )
            initials += App.instance.user.getLastName().charAt( 0 );
        nameAvatar.append( initials );
        TextView userName = headerView.findViewById( R.id.user_name_tv );
        // The full name is the first and last name joined by one space.
        userName.setText( App.instance.user.getFirstName().concat( " " ).concat( App.instance.user.getLastName() ) );

        // The request is asynchronous; the drawer stays empty until LoadCallback runs.
        loadMenuItems();


        /** Create Random Id **/
        contentFragment = new WebContentFragment();
        // A 32-character id is created only when getRandomFor returns null for this email.
        // nextInt(62) yields 0 to 61, one index for each character of the 62-character alphabet,
        // and the result is saved under "randomFor-" followed by the email.
        String email = App.instance.user.getEmail();
        if( contentFragment.getRandomFor( email ) == null ){
            SecureRandom random = new SecureRandom();
            StringBuilder randomId = new StringBuilder();
            for( int i = 0; i < 32; i++ ){
                randomId.append( "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt( random.nextInt( 62 ) ) );
            }
            UiUtils.saveObjectToPreferences( "randomFor-" + email, randomId.toString() );
        }
    }


    /**
     * This method will find the selected MenuItem and change the Fragment in the Container
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The link is looked up by the item's order, which is the same index onResponse used when
        // it filled menuLinks.
        String menuLink = menuLinks.get( menuItem.getOrder() );

        // Links beginning with "NATIVE", in any case, are not loaded but handled by the item's
        // uppercased title; a native title other than the two cases below changes nothing before
        // the highlighting step.
        if( menuLink.toUpperCase().startsWith( "NATIVE" ) ){
            switch( menuItem.getTitle().toString().toUpperCase() ){
                case "NEWS FEED":
                    // The news feed does not switch content: the item with the current selectedId
                    // is looked up and checked, so the highlight below stays on the previous
                    // entry.
                    menuItem = navigationView.getMenu().findItem( selectedId );
                    menuItem.setChecked( true );
                    break;
                case "SETTINGS" :
                    title = "Settings";
                    selectedId = menuItem.getItemId();
                    FragmentTransaction settingsTransaction = fragmentManager.beginTransaction();
                    // Settings puts back the existing contentFragment rather than making a new
                    // one.
                    settingsTransaction.replace( R.id.home_content, contentFragment );
                    settingsTransaction.commit();
                    titleView.setText( title );
                    break;
            }
        }else {
            // An empty web link is rejected with IllegalArgumentException.
            if( menuLink.isEmpty() ){
                throw new IllegalArgumentException("menu option is not implemented yet!!");
            }

            url = menuLink;
            // Each web selection gets a fresh fragment holding the link, and that fragment
            // replaces the content area.
            contentFragment = new WebContentFragment();
            contentFragment.url = url;
            selectedId = menuItem.getItemId();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.home_content, contentFragment);
            fragmentTransaction.commit();
        }

        // Highlighting, closing the drawer and stamping lastBackTime happen in every branch, so a
        // back press within 3000 ms of selecting home can exit without the dialog.
        this.highlightMenuItem( menuItem );
        drawerLayout.closeDrawer( Gravity.START );
        lastBackTime = System.currentTimeMillis();
        return true;
    }

    /**
     * This method will change the color of the notSelected items in the SideBar and also
     * change the icon of the selected menuItem There is a map that retrieves the Drawable from
     * the index(Integer) The use of a map is necessary due to the need to show different images for selected items
     */
    public final void highlightMenuItem( MenuItem menuItem ){
        // The toolbar title is "Welcome " plus the user's first name when the item title is "home"
        // in any case; otherwise it is the item title.
        Menu menu = navigationView.getMenu();
        title = menuItem.getTitle().toString().equalsIgnoreCase( "home" )
                ? "Welcome " + App.instance.user.getFirstName()
                : menuItem.getTitle().toString();
        titleView.setText( title );

        // Every item is made checkable. The chosen item, matched by reference, gets its white icon
        // by order and is checked; every other item gets the gray icon at its position i and is
        // unchecked. This relies on position, order and map key being the same index.
        for( int i = 0; i < menu.size(); i++ ){
            menu.getItem( i ).setCheckable( true );
            if( menu.getItem( i ) == menuItem ){
                menu.getItem( i ).setIcon( selectedIcons.get( menuItem.getOrder() ) );
                menu.getItem( i ).setChecked( true );
                continue;
            }
            menu.getItem( i ).setIcon( icons.get( i ) );
            menu.getItem( i ).setChecked( false );
        }
    }

    /**
     * Closes the side-menu and checks if the user wants to close the app or retrieve a page back.
     * Closing the app asks for confirmation with a dialog.
     */
    @Override
    public void onBackPressed (){
        // An open drawer consumes the back press and nothing else happens.
        if( drawerLayout.isDrawerOpen( Gravity.START ) ){
            drawerLayout.closeDrawer( Gravity.START );
            return ;
        }

        // While pageLoaded is set, back first steps through secondaryWebView history. When it
        // cannot go back, the secondary view is hidden, the main view is shown and pendingReload
        // is set, and pageLoaded is cleared so the next press reaches the branches below.
        if (this.contentFragment.pageLoaded && this.contentFragment.secondaryWebView.canGoBack()) {
            this.contentFragment.secondaryWebView.goBack();
        } else if (this.contentFragment.pageLoaded) {
            this.contentFragment.pendingReload = true;
            this.contentFragment.secondaryWebView.setVisibility(View.GONE);
            this.contentFragment.mainWebView.setVisibility(View.VISIBLE);
            this.contentFragment.pageLoaded = false;
        } else {
            // On home, a press within 3000 ms of lastBackTime finishes at once, e.g. a selection
            // at 10000 ms and a press at 12000 ms; later presses ask for confirmation. With
            // selectedId 2 and more than 3000 ms elapsed, a script hides the #modalFull modal and
            // restarts the window. In every other case the home entry is selected.
            if( selectedId == HOME_MENU_ID ) {
                if (lastBackTime + 3000 > System.currentTimeMillis()) {
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder( this );
                    builder.setTitle( R.string.leaving_page );
                    builder.setMessage( R.string.leaving_page_description );
                    builder.setCancelable( true );
                    builder.setNegativeButton( R.string.cancel, null );
                    builder.setPositiveButton( R.string.yes, new MenuFirstItemListener( this ) );
                    builder.create().show();
                }
            } else if( selectedId == 2 && lastBackTime + 3000 < System.currentTimeMillis() ) {
                contentFragment.mainWebView.evaluateJavascript( "$('#modalFull').modal('hide');", null );
                lastBackTime = System.currentTimeMillis();
            }
            else onNavigationItemSelected( navigationView.getMenu().findItem( HOME_MENU_ID ) );
        }
    }

    /**
     * Calls the API to create the sideNavigation Menu with its options and icons from the response.
     */
    public final void loadMenuItems(){
        // The user's token and the lang_code string go into the request, and the result arrives on
        // LoadCallback.
        new Client().getMenuItems( App.instance.user.getToken(), getString( R.string.lang_code ) ).enqueue( new LoadCallback() );
    }

    /**
     * Builds the side menu from the response, or offers a retry when the call fails.
     */
    public class LoadCallback implements Callback< GetMenuItemsResponse > {
        public final MainActivity instance = MainActivity.this;

        /**
         * Owner of the retry dialog, handed to its buttons.
         */
        public class RetryDialog implements DialogOwner {
            /**
             * Gives the dialog owner a path back to this callback and, through the callback's own
             * instance field, to the activity.
             */
            public final LoadCallback instance = LoadCallback.this;
        }

        @Override
        public void onFailure( Call< GetMenuItemsResponse > call, Throwable t ) {
            // A failed call shows a dialog that back and outside touches cannot dismiss, so the
            // user must choose reconnect or close; both buttons receive the same RetryDialog
            // owner.
            DialogOwner owner = new RetryDialog();
            AlertDialog.Builder builder=new AlertDialog.Builder( context );
            builder.setTitle( R.string.retrieve_data_problem );
            builder.setCancelable( false );
            builder.setMessage( R.string.error_getMenuItem );
            builder.setPositiveButton( R.string.reconnect, new RetryClickListener( owner ) );

            builder.setNegativeButton( R.string.close_app, new ExitClickListener( owner ) );

            builder.create().show();
        }

        @Override
        public void onResponse( Call< GetMenuItemsResponse > call, Response< GetMenuItemsResponse > response) {

            // The table from the response body replaces the stored one before the drawer is built.
            menuResponse.setTable( response.body().getTable() );

            int index = 0;
            Menu menu = navigationView.getMenu();
            for( net.drarimex.vote.models.MenuItem item : menuResponse.getTable() ) {
                // Entries titled exactly "SEPARATOR", or containing "logout" in any case, are
                // skipped, and index only advances for kept entries, so the indexes have no gaps;
                // e.g. Home, SEPARATOR, Settings become items 0 and 1.
                if( !item.getTitle().equals( "SEPARATOR" ) && !item.getTitle().toLowerCase().contains( "logout" ) ){
                    // The index serves as group id, item id and order at once, which is what lets
                    // the maps be read by either id or order.
                    MenuItem menuItem = menu.add( index , index , index, item.getTitle() );

                    String FAIcon = item.getFontAwesomeIcon();
                    StringBuilder newIconName = new StringBuilder();
                    // Hyphens in the icon name become underscores to match enum constant names,
                    // e.g. "fa-home" becomes "fa_home"; a name with no matching constant makes
                    // valueOf throw IllegalArgumentException.
                    for ( char c : FAIcon.toCharArray() ) {
                        String s = c + "";
                        if ( s.equals( "-" ) ) s = "_";
                        newIconName.append(s);
                    }

                    // Two action-bar-sized drawables of the same icon are kept: gray for normal
                    // items and white for the selected one.
                    Drawable icon = new IconDrawable( MainActivity.this, FontAwesomeIcons.valueOf( newIconName.toString() ) )
                            .colorRes( R.color.gray ).actionBarSize(),
                    selectedIcon = new IconDrawable( MainActivity.this, FontAwesomeIcons.valueOf( newIconName.toString() ) ).
                            colorRes( R.color.white ).actionBarSize();

                    icons.put( index, icon );
                    selectedIcons.put( index, selectedIcon );
                    menuItem.setIcon( icons.get( index ) );
                    menuLinks.put( index, item.getLinkUrl() );
                    index++;
                }
            }

            // Once the drawer is filled, the item for selectedId, or home when selectedId is -1,
            // is selected as if tapped, which loads its content and highlights it.
            MenuItem item = navigationView.getMenu().findItem( ( selectedId == -1 ? HOME_MENU_ID : selectedId ) );
            onNavigationItemSelected( item );
            item.setChecked( true );
            item.setIcon( selectedIcons.get( item.getOrder() ) );

            getMenuInflater().inflate( R.menu.menu_content , menu ); //inflate the menu content
            // Email and token cookies are set for the link of the first table entry, whether or
            // not that entry was shown in the drawer.
            String url = menuResponse.getTable().get( 0 ).getLinkUrl();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie( url, "email=" + App.instance.user.getEmail() );
            cookieManager.setCookie( url, "token=" + App.instance.user.getToken() );
        }
    }

//--------------------- DrawerLoadMethods --------------------------------//
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) { }

    /**
     * These drawer callbacks do nothing; the toggle registered in onCreate keeps the toolbar
     * indicator in step with the drawer.
     */
    @Override
    public void onDrawerOpened(View drawerView) { }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged( int newState ){

    }
}
