/*
 * Shows the meetings list for the current event inside the shared note-list layout. onCreate first
 * copies the tab name and any event id, key and colour from the launching intent into
 * GeneralHelper storage. It then tints the status bar and, through setupToolbar, the toolbar with
 * the saved colour, so an app_color extra already applies on this launch. A user who is logged in
 * and has a community gets MyMeetingsFragment in container_body; anyone else is sent to
 * LoginActivity while this activity stays open. setupToolbar opens a Realm instance held in a
 * field, which onDestroy closes.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torritra.fragment.MyMeetingsFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.Realm;

public class MeetingListActivity extends AppCompatActivity {

    /**
     * Opened in setupToolbar and closed in onDestroy; null until setupToolbar runs.
     */
    private Realm realm;
    private Toolbar toolbar;
    private GeneralHelper generalHelper;
    private Fragment fragment = null;
    /**
     * Passed to MyMeetingsFragment as its third argument; stays empty unless the intent carries a
     * non-null tab extra.
     */
    private String tabName = "";

    @Override
    protected void attachBaseContext( Context base ) {
        // Wraps the base context with the saved language before any resources load, so strings
        // such as the meetings title come out in that language.
        super.attachBaseContext( LocaleHelper.applySavedLanguage( base ) );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        generalHelper = new GeneralHelper( getApplicationContext() );
        setContentView( R.layout.activity_notelist );

        if ( getIntent().getExtras() != null ) {
            // containsKey alone is not enough: a key mapped to null would otherwise replace the
            // empty default with null.
            if ( getIntent().getExtras().containsKey( "tab" ) && getIntent().getExtras().getString( "tab" ) != null ) {
                tabName = getIntent().getExtras().getString( "tab" );
            }
            if ( getIntent().getExtras().containsKey( "event_id" ) ) {
                // An event id in the intent also sets the organizer id to AppConstants.codeSecond,
                // so both saved values change together.
                generalHelper.saveString( AppConstants.eventId, getIntent().getExtras().getString( "event_id" ) );
                generalHelper.saveString( AppConstants.organizerId, AppConstants.codeSecond );
            }
            if ( getIntent().getExtras().containsKey( "event_key" ) ) {
                generalHelper.saveString( AppConstants.apiKey, getIntent().getExtras().getString( "event_key" ) );
            }
            if ( getIntent().getExtras().containsKey( "app_color" ) ) {
                generalHelper.saveString( AppConstants.eventColor, getIntent().getExtras().getString( "app_color" ) );
            }
        }

        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            Window window = getWindow();
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend behind the status bar
            // while keeping the insets stable.
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                // The translucent flag is cleared so that setStatusBarColor takes effect;
                // parseColor throws if the saved colour is not a colour string such as #RRGGBB.
                window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
                window.setStatusBarColor( Color.parseColor( generalHelper.getSavedString( AppConstants.eventColor ) ) );
                window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
            }
        }

        setupToolbar();

        // Both saved flags must be true; if either is false, fragment stays null.
        if ( generalHelper.getSavedBoolean( AppConstants.isUserLoggedIn ) && generalHelper.getSavedBoolean( AppConstants.isUserCommunityExists ) ) {
            fragment = MyMeetingsFragment.newInstance( getResources().getString( R.string.meetings_ ), "", tabName );
        } else {
            startActivity( new Intent( MeetingListActivity.this, LoginActivity.class ) );
        }

        // fragment is still null on the login path, so no transaction runs.
        if ( fragment != null ) {
            try {
                // Any exception from the transaction or the title call is swallowed, leaving the
                // container empty or the title unset.
                androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace( R.id.container_body, fragment, "Fragment Opened" );
                ft.commit();
                getSupportActionBar().setTitle( getResources().getString( R.string.meetings_ ) );
            } catch ( Exception ignored ) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the saved language to this activity again on each return; the returned context
        // is not used.
        LocaleHelper.applySavedLanguage( this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // realm is null if onCreate stopped before setupToolbar; the isClosed check keeps a second
        // close from running.
        if ( realm != null && !realm.isClosed() ) {
            realm.close();
        }
    }

    /******************************************************************
     ********************      TOOLBAR     ******************************
     ******************************************************************/
    public void setupToolbar() {
        // Needs setContentView and generalHelper set first, as onCreate does, since it looks up
        // R.id.toolbar and reads the saved colour.
        toolbar = ( Toolbar ) findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setHomeButtonEnabled( true );
        toolbar.setBackgroundColor( Color.parseColor( generalHelper.getSavedString( AppConstants.eventColor ) ) );

        StateCallResponse stateCallResponse;
        /******************************************************************
         ********************   OFFLINE META DATA   ***********************
         ******************************************************************/
        realm = Realm.getDefaultInstance();
        // findFirst yields the first stored StateCallResponse, or null when none is stored;
        // copyFromRealm then detaches it so the copy can be read after realm is closed.
        stateCallResponse = ( StateCallResponse ) realm.where( StateCallResponse.class ).findFirst();
        if ( stateCallResponse != null ) {
            stateCallResponse = realm.copyFromRealm( stateCallResponse );
        }
    }
}
