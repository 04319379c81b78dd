/*
 * Main screen. A spinner of lottery names picks which fragment fills the container, and
 * showFragment tints the action bar from that fragment and toggles the refresh and draw-picker
 * buttons. The activity reaches the current fragment through optional interfaces (Refreshable,
 * LotteryDrawProvider, MotionEventListener, BackPressedListener, ActionBarColourProvider), which
 * the public entry points test with instanceof. Refreshing and picking a draw both go through
 * showInterstitial, so each action runs from the interstitial's callback. The draw picker is
 * SelectDrawActivity, started with request code 101; its chosen draw number and date come back in
 * onActivityResult and go to the fragment. onCreate must build the database helper, preferences,
 * layout, spinner, fragment helper and ads before any lifecycle method uses them.
 */
package com.evtaren.app.mylotto1;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtaren.app.commons.ActionBarColourProvider;
import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.commons.ads.AdsHelper;
import com.evtaren.app.commons.ads.AlternatingExitDialog;
import com.evtaren.app.commons.ads.BannerAdsContainer;
import com.evtaren.app.commons.ads.IntervalInterstitial;
import com.evtaren.app.mylotto1.core.BackPressedListener;
import com.evtaren.app.mylotto1.core.LotteryDrawProvider;
import com.evtaren.app.mylotto1.core.MotionEventListener;
import com.evtaren.app.mylotto1.core.MyLottoPreferences;
import com.evtaren.app.mylotto1.core.Refreshable;
import com.evtaren.app.mylotto1.sportstoto.InitSportsTotoHelper;
import com.evtaren.app.mylotto1.util.DatabaseHelper;
import com.evtaren.app.mylotto1.util.LottoFragmentHelper;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class MyLottoActivity extends AppCompatActivity {
    public static final String LOG_TAG = MyLottoActivity.class.getSimpleName();

    /**
     * Taken from MyLottoPreferences.get() in onCreate and then handed to the interstitial and
     * AdsHelper in initAds, so it must be assigned before initAds runs.
     */
    public MyLottoPreferences preferences;
    // Spinner used to switch between lotteries
    public Spinner lotterySpinner;
    /**
     * Backed by a modifiable ArrayList built in initSpinner. Spinner positions go straight to
     * fragmentHelper.getFragment, so the order of the names must match that helper's fragment
     * order.
     */
    public ArrayAdapter<String> lotteryAdapter;
    public LottoFragmentHelper fragmentHelper;
    public DatabaseHelper databaseHelper;

    // Ad objects
    public AdsHelper adsHelper;
    public IntervalInterstitial interstitial;

    /**
     * Assigned only by showFragment. The button handlers, touch and key forwarding and
     * onActivityResult all read it and test which optional interfaces it implements.
     */
    public Fragment currentFragment;

    // refresh indicator and button
    public ProgressWheel progressWheel;
    public ImageView refreshButton;
    // button to choose a draw
    public ImageView chooseDrawButton;
    /**
     * Set by drawListAvailable; while it is false, onCreateOptionsMenu keeps the picker icon
     * hidden.
     */
    public boolean drawsLoaded;  // flag to hide the picker icon

    /**
     * Last layer set by setActionBarColour. It is null until the first call, and that null decides
     * between setting a plain background and running a fade.
     */
    public Drawable previousDrawable = null;
    /**
     * Created along with the activity, so it is bound to the thread that constructs it;
     * actionBarCallback posts drawable animation steps through it.
     */
    public final Handler handler = new Handler();  // Used by actionBarCallback

    /**
     * Ad unit id that initAds hands to adsHelper.initBanner.
     */
    public static String getBannerAdUnitId() {
        return "BANNER_AD_UNIT_ID";
    }

    public MyLottoActivity() {
    }

    /**
     * Callers must first check that currentFragment is a LotteryDrawProvider, as chooseDrawWithAd
     * does, or the cast fails. The colour extra is optional because SelectDrawActivity falls back
     * to its default tint. Request code 101 must match the check in onActivityResult.
     */
    private void launchDrawPicker() {
        LotteryDrawProvider lfrag = (LotteryDrawProvider) currentFragment;
        Intent intent = new Intent(this, SelectDrawActivity.class);
        intent.putParcelableArrayListExtra(SelectDrawActivity.PARAM_DRAWS, lfrag.getAvailableDraws());
        if (currentFragment instanceof ActionBarColourProvider) {
            ActionBarColourProvider colourProvider = (ActionBarColourProvider)currentFragment;
            intent.putExtra(SelectDrawActivity.PARAM_COLOUR, colourProvider.getActionBarColour());
        }
        startActivityForResult(intent, 101);
    }

    ///////////////////////////////////////////////
    //              Button methods               //
    ///////////////////////////////////////////////
    private void refreshFragment() {
        ((Refreshable)currentFragment).refresh();
    }

    private void onRefreshClicked(View view) {
        refreshWithAd();
    }

    private void onChooseDrawClicked(View view) {
        chooseDrawWithAd();
    }

    /**
     * Spinner selection path: the position becomes a fragment through fragmentHelper and is then
     * shown.
     */
    public final void selectFragment(int position) {
        showFragment(fragmentHelper.getFragment(position));
    }

    /**
     * Records the fragment first so later handlers see the new one. It then tints the action bar,
     * using the same default value -149229 as onCreate when the fragment gives no colour, swaps
     * the fragment into fragment_container and resets the buttons.
     */
    public final void showFragment(Fragment fragment) {
        currentFragment = fragment;
        if (fragment instanceof ActionBarColourProvider) {
            ActionBarColourProvider bc = (ActionBarColourProvider)fragment;
            setActionBarColour(bc.getActionBarColour());
        } else {
            setActionBarColour(-149229);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.fragment_container, fragment);
        // A commit that throws, such as one after the state was saved, is logged and skipped
        // instead of crashing.
        try {
            ft.commit();
        } catch (Throwable t) {
            Log.i(LOG_TAG, "error", t);
        }
        // hide chooseDrawButton until a notification that (new) draws are available is received
        if (chooseDrawButton != null)
            chooseDrawButton.setVisibility(View.GONE);
        // On the first call from onCreate both buttons are still null, because they are looked up
        // after showFragment runs. On later calls, refresh is shown only for Refreshable
        // fragments.
        if (refreshButton != null) {
            refreshButton.setVisibility((fragment instanceof Refreshable) ? View.VISIBLE : View.GONE);
        }
    }

    /***************************************************************************************************
     * Overridden Activity methods
     **************************************************************************************************/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so the views always receive the touch. A MotionEventListener fragment
        // then also sees the event, and its return value replaces the views' result.
        boolean dispatched = super.dispatchTouchEvent(ev);
        if (currentFragment instanceof MotionEventListener) {
            MotionEventListener dispatcher = (MotionEventListener) currentFragment;
            return dispatcher.onMotion(ev);
        } else {
            return dispatched;
        }
    }

    /**
     * Called when the current fragment has draws to pick from; it undoes the hiding done in
     * showFragment and onCreateOptionsMenu.
     */
    public void drawListAvailable() {
        drawsLoaded = true;
        // show buttons upon successful tasks
        if (chooseDrawButton != null) {
            chooseDrawButton.setVisibility(View.VISIBLE);
        }
    }

    public DatabaseHelper getHelper() {
        return this.databaseHelper;
    }

    public MyLottoPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the draw picker from launchDrawPicker. The keys draw_num and draw_date match
        // those SelectDrawActivity puts, and missing extras give draw -1 and a date at epoch 0.
        if (requestCode == 101)  {
            if (resultCode == RESULT_OK) {
                if (currentFragment instanceof LotteryDrawProvider) {
                    int drawNum = data.getIntExtra("draw_num", -1);
                    Date drawDate = new Date(data.getLongExtra("draw_date", 0L));
                    ((LotteryDrawProvider)currentFragment).selectDraw(drawNum, drawDate);
                }
            }
        }
    }

    /**
     * Shows the exit ads instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        // Does not call super, so leaving the app is left to adsHelper and its exit dialog.
        // Presses while the activity is already finishing are ignored.
        if (! isFinishing()) {
            adsHelper.showAdsBeforeExit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An existing helper is kept. The helper must exist before InitSportsTotoHelper receives
        // it on the next line.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }
        // Sports Toto data
        (new InitSportsTotoHelper(databaseHelper)).go();

        // MyLottoPreferences.get() relies on MyLottoApp.onCreate having called init. The theme is
        // applied before super.onCreate and setContentView so the layout inflates with it.
        preferences = MyLottoPreferences.get();
        MyLotteryUtil.setTheme(this);  // Theme override here
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylottery);

        MyLotteryUtil.setSupportToolbar(this);

        // setSupportToolbar must install the toolbar first, or getSupportActionBar has no bar to
        // return.
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(-149229));
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);

        initSpinner();
        fragmentHelper = new LottoFragmentHelper(this);
        showFragment(fragmentHelper.getSelectLottoFragment());
        // Runs after setContentView because the banner needs ads_container from the layout. Until
        // it runs, interstitial is null and showInterstitial does nothing.
        initAds();
        
        progressWheel = AppHelper.findById(this, R.id.progress_wheel);
        refreshButton = AppHelper.findById(this, R.id.refresh);
        // Clicks go through refreshWithAd and chooseDrawWithAd, so each action waits for the
        // interstitial callback.
        refreshButton.setOnClickListener(view -> onRefreshClicked(view));
        chooseDrawButton = AppHelper.findById(this, R.id.choose_draw);
        chooseDrawButton.setOnClickListener(view -> onChooseDrawClicked(view));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // keep the draw picker hidden until draws are available
        if (!drawsLoaded && chooseDrawButton != null)
            chooseDrawButton.setVisibility(View.GONE);

        // Ids 8 and 9 are matched in onOptionsItemSelected as Menu.NONE + 8 and Menu.NONE + 9,
        // which equal 8 and 9 because Menu.NONE is 0.
        menu.add(Menu.NONE, 8, 8, getString(R.string.privacy_statement)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 9, 9, getString(R.string.menu_apps_link)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // adsHelper comes from initAds in onCreate. onPause, onResume and onDestroy all forward to
        // it and assume it exists.
        adsHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down of a press (repeat count 0) is offered to the fragment. If
            // doBack returns true the key is consumed; otherwise default handling continues.
            if (event.getRepeatCount() == 0) {
                if (currentFragment != null && currentFragment instanceof BackPressedListener) {
                    BackPressedListener bpl = (BackPressedListener) currentFragment;
                    if (bpl.doBack())
                        return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case Menu.NONE + 8:
                AppHelper.showPrivacyStatement(this);
                return true;
            case Menu.NONE + 9:
                AppHelper.gotoMyApps(this);
                return true;
            case android.R.id.home:
                return true;
            default:
                System.out.println();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        adsHelper.onPause();
        super.onPause();

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        if (savedInstanceState.containsKey("selected_navigation_item")) {
            // The key matches onSaveInstanceState. Setting the spinner position lets the listener
            // from initSpinner show that lottery's fragment.
            int savedPosition = savedInstanceState.getInt("selected_navigation_item");
            setNavigationSelectedItem(savedPosition);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        adsHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the spinner position under the key that onRestoreInstanceState reads back.
        if (lotterySpinner != null)
            outState.putInt("selected_navigation_item", lotterySpinner.getSelectedItemPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The first call sets a plain layered colour; later calls fade from previousDrawable, the last
     * colour set, over 200 ms.
     */
    public final void setActionBarColour(int newColour) {
        Drawable newDrawable = new ColorDrawable(newColour);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{newDrawable});
        if (previousDrawable == null) {
            // Below API 17 the drawable is only attached to actionBarCallback, whose
            // invalidateDrawable sets it as the background when it redraws. From API 17 on, it is
            // set directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ld.setCallback(actionBarCallback);
            }
            else {
                getSupportActionBar().setBackgroundDrawable(ld);
            }
        } else {
            // Example: going from the default colour to a fragment's colour, td starts on
            // previousDrawable and crossfades to ld over 200 ms.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{previousDrawable, ld});
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                td.setCallback(actionBarCallback);
            }
            else {
                getSupportActionBar().setBackgroundDrawable(td);
            }
            td.startTransition(200);
        }
        // The plain new layer is stored, not td, so the next fade starts from the colour just set.
        previousDrawable = ld;
    }

    /**
     * Handles drawable callbacks on older versions. Each invalidation re-sets the drawable as the
     * action bar background, and animation steps are scheduled and cancelled through handler.
     */
    public Drawable.Callback actionBarCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is given in uptime milliseconds, the time base that postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };


    /**
     * Does nothing unless the current fragment can list draws. Otherwise the picker opens from the
     * interstitial's success callback.
     */
    public final void chooseDrawWithAd() {
        if (currentFragment == null || (! (currentFragment instanceof LotteryDrawProvider)))
            return;
        showInterstitial(() -> launchDrawPicker());

    }

    /**
     * Same pattern for refreshing: only a Refreshable fragment qualifies, and refreshFragment runs
     * from the interstitial callback.
     */
    public final void refreshWithAd() {
        if (!(currentFragment instanceof Refreshable)) {
            return;
        }
        showInterstitial(() -> refreshFragment());
    }

    public void setNavigationSelectedItem(int position) {
        if (lotterySpinner != null) {
            lotterySpinner.setSelection(position);
        }
    }

    /**
     * true shows the progress wheel and hides the refresh button, and false does the reverse.
     * Either view may still be null before onCreate has looked it up.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshButton != null)
            refreshButton.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        if (progressWheel != null)
            progressWheel.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * With no interstitial yet, runOnSuccess is not run at all; otherwise
     * IntervalInterstitial.show decides when to call it.
     */
    public void showInterstitial(Runnable runOnSuccess){
        if (interstitial != null) {
            interstitial.show(runOnSuccess);
        }
    }

    public final void initAds(){
        interstitial = new IntervalInterstitial(
                this,
                preferences,
                true);
        AlternatingExitDialog exitDialog = AlternatingExitDialog.usingSharedAdsId(this, true);
        adsHelper = AdsHelper.create(
                this,
                preferences,
                true,
                true,
                exitDialog);
        BannerAdsContainer bannerContainer = this.findViewById(R.id.ads_container);
        adsHelper.initBanner(bannerContainer, MyLottoActivity.getBannerAdUnitId());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void initSpinner() {
        lotterySpinner = AppHelper.findById(this, R.id.lottery_spinner);
        String[] lottoNames = LottoFragmentHelper.getLotteryNames(this, true);
        // wrap lottoNames inside an ArrayList so the adapter's list can be modified
        List<String> lottoList = new ArrayList<>();
        lottoList.addAll(Arrays.asList(lottoNames));
        lotteryAdapter = new ArrayAdapter<>(this,
                R.layout.simple_list_item_1,
                lottoList);
        lotteryAdapter.setDropDownViewResource(R.layout.simple_list_item);
        lotterySpinner.setAdapter(lotteryAdapter);
        // Every selection, including the initial one the spinner reports after layout, shows the
        // matching fragment.
        lotterySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectFragment(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
