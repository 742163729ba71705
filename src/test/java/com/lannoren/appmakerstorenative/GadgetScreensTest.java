/*
 * Opens gadget screens on data from the local test server and checks what they show: titles,
 * items, nested items with back navigation, sub-gadgets and search. Before each test the update
 * service loads all the gadgets into Realm. shown flattens a screen into one line, and each
 * assertion compares that line.
 */
package com.lannoren.appmakerstorenative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.gadgets.GadgetFragment;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GadgetScreensTest extends ApiTestCase {

    @Before
    public void loadGadgets() {
        GadgetUpdateService.start(context, null);
        Realm realm = Realm.getDefaultInstance();
        // Six is the number of gadgets the sample data serves; each round polls the same Realm
        // instance.
        waitUntil(() -> realm.where(RealmGadget.class).count() == 6);
        realm.close();
    }

    private static GadgetActivity start(Intent intent) {
        GadgetActivity activity = Robolectric.buildActivity(GadgetActivity.class, intent).setup().get();
        // Idling after setup lets the screen's posted work finish before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private GadgetActivity openAboutUs() {
        // Gadget 101, About us, with its parent id set to itself.
        return start(GadgetActivity.getStartIntent(context, GadgetFragment.class.getName(), GadgetParamBundle.create(101, 101)));
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static String shown(Activity activity) {
        String text = ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
        CharSequence description = ((TextView) activity.findViewById(R.id.tvDescription)).getText();
        // Title About us with no description and items Lighthouse and Bakery gives "About us:
        // Lighthouse, Bakery"; a screen with no items ends right after the colon.
        text += (description.length() > 0 ? " (" + description + ")" : "") + ":";
        ListView items = list(activity, R.id.lvItems);
        for (int i = 0; i < items.getCount(); i++) {
            text += (i == 0 ? " " : ", ") + items.getItemAtPosition(i);
        }
        return text;
    }

    private static TextView subGadget(Activity activity) {
        // The sub-gadget container holds its RecyclerView as first child, and that list's first
        // row carries the title.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.subgadgets)).getChildAt(0);
        return (TextView) list.getChildAt(0).findViewById(R.id.tvGadgetTitle);
    }

    @Test
    public void gadgetShowsTitleItemsAndSubGadgets() {
        GadgetActivity activity = openAboutUs();
        assertEquals("About us: Lighthouse, Bakery", shown(activity));
        assertEquals("Menu", subGadget(activity).getText());
    }

    @Test
    public void itemsAndNestedItemsOpenAndBackReturns() {
        GadgetActivity activity = openAboutUs();
        // Clicking item 0 changes the screen to that item, so the same ListView id now lists the
        // item's nested items.
        list(activity, R.id.lvItems).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lighthouse (Our first shop, by the old tower.): Terrace", shown(activity));
        list(activity, R.id.lvItems).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Terrace (Sunny seats in July.):", shown(activity));
        // Back goes up one level at a time inside the same activity instead of closing it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lighthouse (Our first shop, by the old tower.): Terrace", shown(activity));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("About us: Lighthouse, Bakery", shown(activity));
    }

    @Test
    public void subGadgetOpens() {
        GadgetActivity activity = openAboutUs();
        ((ViewGroup) subGadget(activity).getParent()).performClick();
        // The row click only records a GadgetActivity intent, so the test starts that activity
        // itself.
        assertEquals("Menu: Croissant", shown(start(shadowOf(activity).getNextStartedActivity())));
    }

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    @Test
    public void searchFindsItemByPartOfTitleInAnyCaseAndOpensIt() {
        // The query tErRa matches Terrace only as a part of the title, compared without regard to
        // case.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search("tErRa")).setup().get();
        assertEquals(1, list(activity, android.R.id.list).getCount());
        list(activity, android.R.id.list).performItemClick(null, 0, 0);
        assertEquals("Terrace (Sunny seats in July.):", shown(start(shadowOf(activity).getNextStartedActivity())));
    }

    @Test
    public void searchMatchingNothingShowsEmptyList() {
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, search("bakery")).setup();
        assertEquals(1, list(search.get(), android.R.id.list).getCount());
        // newIntent gives the running activity a second query, whose result must replace the
        // earlier one rather than add to it.
        search.newIntent(search("no such thing"));
        assertEquals(0, list(search.get(), android.R.id.list).getCount());
    }
}
