/*
 * Drives the app's launch flow through Robolectric the way a user would: the splash, the guide
 * pager, the main screen and screens reached from it. Each step's screen is printed with its
 * visible texts. Screens are chained with AppTest's start and follow, which launch whatever intent
 * the previous screen queued, so the order of steps must match the app's navigation. idle advances
 * virtual main-looper time for delayed work, and waitUntil polls while BackendServer replies
 * arrive from other threads.
 */
package com.brasatia.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.brasatia.community.activity.GuideAty;
import com.brasatia.community.activity.WelcomeAty;
import com.brasatia.community.activity.home.NavigationAty;
import com.brasatia.community.activity.home.WebViewAty;
import com.brasatia.community.activity.live.ApplyJoinAty;
import com.brasatia.community.activity.live.JoinAty;
import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.activity.my.MycarAty;
import com.brasatia.community.activity.my.MycardetailsAty;
import com.brasatia.community.activity.my.UsercenterFrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a user meets it. Also the README's start command: it prints each screen
 * reached and the texts it shows.
 */
public class AppStartTest extends AppTest {

    /**
     * Prints "== SimpleName: [texts]" for the whole decor view, so only visible, non-blank
     * TextViews appear, as collect gathers them.
     */
    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
    }

    @Test
    public void firstLaunchShowsGuideThenMainWithBannersAndLaterLaunchGoesStraightToMain() {
        WelcomeAty welcome = start(WelcomeAty.class);
        show(welcome);
        // Advancing 5000 ms of virtual time lets the welcome screen's pending start of the next
        // screen run; without it follow finds no intent and fails.
        idle(5000);
        GuideAty guide = follow(welcome, GuideAty.class);
        show(guide);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The go-main text is tapped on page 2, and the 100 ms idle lets the pager's queued work
        // run first.
        pager.setCurrentItem(2);
        idle(100);
        guide.findViewById(R.id.txtv_go_main).performClick();
        // The guide must finish itself on leaving; otherwise back from the main screen would
        // return to it.
        assertTrue(guide.isFinishing());
        MainAty main = follow(guide, MainAty.class);

        // Home's ad images come from the backend stand-in: the first one links to its page.
        ListView home = main.findViewById(R.id.refreshListView);
        // The home list is filled from a network reply, so the tap on the last row's first image
        // is retried on every pass until it starts something. getView with a null convertView
        // builds a fresh row from the adapter's current data, and peek leaves the intent queued
        // for the get below.
        waitUntil(() -> {
            View bottom = home.getAdapter().getView(home.getAdapter().getCount() - 1, null, home);
            bottom.findViewById(R.id.img_bottom1).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        show(main);
        // This get consumes the intent that the peek in the loop left in place.
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewAty.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://www.example.com/parking", ad.getStringExtra("url"));
        System.out.println("== Home's ad from the backend stand-in opens WebViewAty: " + ad.getStringExtra("url"));

        // This relaunch runs within the same test, so whatever the first run stored is still
        // present and the returning-user path is taken.
        WelcomeAty again = start(WelcomeAty.class);
        idle(5000);
        show(follow(again, MainAty.class));
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        // The controller is kept so the test can drive pause, stop and destroy itself, which
        // start() does not expose.
        ActivityController<WelcomeAty> c = Robolectric.buildActivity(WelcomeAty.class).setup();
        shadowOf(c.get()).clearNextStartedActivities();   // the permission request
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // Runs virtual time past the splash delay after destroy; a callback that still fired would
        // queue an intent and fail the assertNull.
        idle(5000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void aTurnedGuideStillClosesWhenGoingHome() {
        ActivityController<GuideAty> c = Robolectric.buildActivity(GuideAty.class).setup();
        ((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        idle(100);
        // recreate replaces the instance as a configuration change would, so the click must go to
        // the new one from c.get() with the pager state restored.
        c.recreate();
        GuideAty guide = c.get();
        guide.findViewById(R.id.txtv_go_main).performClick();
        assertTrue(guide.isFinishing());
        follow(guide, MainAty.class);
    }

    /** Screens the host starts from the manifest although nothing in the app opens them. */
    @Test
    public void screensNothingOpensStillStart() {
        NavigationAty navigation = start(NavigationAty.class);
        // The test button must start no screen at all.
        navigation.findViewById(R.id.btn_test).performClick();
        assertEquals(null, shadowOf(navigation).getNextStartedActivity());
        signIn("13800000077");
        // UsercenterFrg's car row opens the car list without a mode.
        MycarAty cars = start(MycarAty.class);
        // The wait covers the car-list reply, after which this screen, opened with no selectCarWay
        // extra, is expected to open the car form.
        waitUntil(() -> shadowOf(cars).peekNextStartedActivity() != null);
        follow(cars, MycardetailsAty.class);
    }

    /** UsercenterFrg's customer service row: nothing hosts it, so it is added to the main screen here. */
    @Test
    public void usercenterServiceRowAsksForTheCallPermissionBeforeCalling() {
        MainAty main = start(MainAty.class);
        UsercenterFrg center = new UsercenterFrg();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next lines.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        // Drops intents queued while MainAty was set up, so the later get sees only what the row
        // starts.
        shadowOf(main).clearNextStartedActivities();
        View row = center.getView().findViewById(R.id.customer_service_phone);
        row.performClick();
        // Without the permission, the first click must request CALL_PHONE instead of calling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).clearNextStartedActivities();   // the permission dialog
        // Grants at application level, which checkSelfPermission reads, so the second click must
        // place the call.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // Action and data are joined into one string so that a mismatch in either shows in one
        // failure message.
        assertEquals(Intent.ACTION_CALL + " tel:15500000000", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void eachLifeRowOpensApplyJoinWithItsType() {
        MainAty main = start(MainAty.class);
        // The apply button belongs to the live tab, reached by clicking its radio button.
        main.findViewById(R.id.rbtn_tab_live).performClick();
        main.findViewById(R.id.btn_apply).performClick();
        JoinAty join = follow(main, JoinAty.class);
        int[] rows = {R.id.rl_business, R.id.rl_property_company, R.id.rl_city_layout, R.id.rl_brank_layout};
        // follow consumes each row's intent, so the queue is empty before the next row, and
        // JoinAty itself stays in place between clicks.
        for (int row : rows) {
            join.findViewById(row).performClick();
            ApplyJoinAty apply = follow(join, ApplyJoinAty.class);
            show(apply);
        }
    }
}
