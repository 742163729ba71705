/*
 * Answers search intents by scanning every stored information item and POI item for the
 * upper-cased query and listing the titles of matches. A tap opens that item's gadget at the item.
 * mFound and the adapter are filled in step, so a list position indexes both. The Realm opened in
 * onCreate serves both the search and the clicks and is closed in onDestroy.
 */
package com.lannoren.appmakerstorenative;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPoiItem;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseAppActivity {

    private Realm mRealm;
    private ArrayAdapter<String> mAdapter;
    // {gadgetId, itemId} of each listed title
    private final List<long[]> mFound = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRealm = Realm.getDefaultInstance();
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(mAdapter);
        // The gadget is looked up only for its key; when no gadget with that id is stored, the key
        // passed is null.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            long[] found = mFound.get(position);
            RealmGadget gadget = mRealm.where(RealmGadget.class).equalTo("id", found[0]).findFirst();
            new GadgetTransactionImpl(this).openGadget(gadget == null ? null : gadget.getKey(), found[0], found[1], true);
        });
        setContentView(listView);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // The stored search fields are upper-cased copies, so upper-casing the query makes the
            // match ignore case.
            String query = intent.getStringExtra(SearchManager.QUERY).toUpperCase();
            // Both lists are cleared together so their positions stay aligned.
            mAdapter.clear();
            mFound.clear();
            // Information items are listed before POI items.
            for (RealmInformationItem item : mRealm.where(RealmInformationItem.class).findAll()) {
                addIfFound(query, item.getGadgetId(), item.getId(), item.getTitle(), item.getTitleSearch(), item.getDescriptionSearch());
            }
            for (RealmPoiItem item : mRealm.where(RealmPoiItem.class).findAll()) {
                addIfFound(query, item.getGadgetId(), item.getId(), item.getTitle(), item.getTitleSearch(), item.getDescriptionSearch());
            }
        }
    }

    /**
     * Adds an item at most once: it returns on the first field that contains the query, and null
     * fields are skipped. Example: query CAFE with fields (MY CAFE, null) adds the title once.
     */
    private void addIfFound(String query, long gadgetId, long itemId, String title, String... searchFields) {
        for (String field : searchFields) {
            if (field != null && field.contains(query)) {
                mFound.add(new long[]{gadgetId, itemId});
                mAdapter.add(title);
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        mRealm.close();
        super.onDestroy();
    }
}
