/*
 * Lists country names from Realm in a searchable list and returns the picked country's phone code
 * to the calling activity. The list is rebuilt from Realm on each query change. When nothing is
 * stored yet, a countries request is started and the list is rebuilt again once it succeeds. The
 * SIM, network and locale fallback for the device country sits here as a static helper.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.CountriesListRequest;
import com.lannoren.appmakerstorenative.data.realm.Country;

import java.util.Locale;

public class PhoneCodeChooserFragment extends BaseAppFragment implements SearchView.OnQueryTextListener {

    private SearchView svSearch;
    /**
     * Holds only display names; a click maps its row back to a Country by looking up that name.
     */
    private ArrayAdapter<String> mAdapter;

    public static PhoneCodeChooserFragment newInstance() {
        return new PhoneCodeChooserFragment();
    }

    /**
     * Tries the SIM country first, then the network country, then the default locale. With no SIM
     * but a registered network, the network's code is returned; with neither, the locale's country
     * is returned.
     */
    public static String getDeviceCountryIso(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = manager.getNetworkCountryIso();
        }
        return TextUtils.isEmpty(iso) ? Locale.getDefault().getCountry() : iso;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_code_chooser, container, false);
        svSearch = rootView.findViewById(R.id.svSearch);
        svSearch.setOnQueryTextListener(this);
        ListView lvCountries = rootView.findViewById(R.id.lvCountries);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        lvCountries.setAdapter(mAdapter);
        lvCountries.setOnItemClickListener((parent, view, position, id) -> {
            // The lookup goes by the shown name and takes the first match, so two countries with
            // the same name would both return the first one's code.
            Country country = getRealm().where(Country.class).equalTo("name", mAdapter.getItem(position)).findFirst();
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("arg_phone_code", country.getPhoneCode()));
            getActivity().finish();
        });
        // Fills the list at once from whatever countries are already stored.
        onQueryTextChange("");
        if (mAdapter.isEmpty()) {
            getSpiceManager().execute(new CountriesListRequest(getActivity()), new BaseErrorRequestListener<Country.CountryList>(getActivity()) {
                @Override
                public void onRequestSuccess(Country.CountryList countries) {
                    // The callback ignores the countries it is given and re-reads Realm, keeping
                    // the text already typed in the search box. isAdded skips this when the
                    // fragment has left its activity before the request returned.
                    if (isAdded()) {
                        onQueryTextChange(svSearch.getQuery().toString());
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // contains is case-sensitive, so the uppercased query matches only uppercase text in
        // nameSearch. For example, "ger" becomes "GER", which matches "GERMANY" but not "Germany".
        String query = text.toUpperCase();
        mAdapter.clear();
        for (Country country : getRealm().where(Country.class).findAllSorted("name")) {
            String name = country.getNameSearch();
            // An empty query lists every country, including those whose nameSearch is null; any
            // other query leaves those out.
            if (query.isEmpty() || name != null && name.contains(query)) {
                mAdapter.add(country.getName());
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView, because filtering already happens on
        // every keystroke.
        return false;
    }
}
