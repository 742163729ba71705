/*
 * Fetches the country list, renames each country in the device language, saves the list to Realm
 * in one transaction and then returns it.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.data.realm.Country;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import io.realm.Realm;

import java.util.Collections;
import java.util.Locale;

public class CountriesListRequest extends RetrofitSpiceRequest<Country.CountryList, LannorenApi> {

    private String apiVersion;
    private Context context;

    public CountriesListRequest(Context context) {
        super(Country.CountryList.class, LannorenApi.class);

        this.context = context;

        this.apiVersion = context.getString(R.string.api_version);
    }

    @Override
    public Country.CountryList loadDataFromNetwork() throws Exception {

        // No retry policy, so a failed call fails at once.
        setRetryPolicy(null);

        final Country.CountryList countryResponseList = getService().getCountryItems(apiVersion);
        // CountryDeserializer gives null for a country without a name or id; it is left out.
        countryResponseList.removeAll(Collections.singleton(null));

        for (Country country : countryResponseList) {
            String countryIso = country.getIso2();
            // Entries with no code, or with the placeholder "--", keep the server's name.
            if (!TextUtils.isEmpty(countryIso) && !countryIso.equals("--")) {
                // Builds a country-only locale and names it in the default locale: ISO code DE on
                // a German device, for example, becomes Deutschland and is stored for search as
                // DEUTSCHLAND.
                Locale locale = new Locale("", countryIso);
                String countryName = locale.getDisplayCountry();
                if (!TextUtils.isEmpty(countryName)) {
                    country.setName(countryName);
                    country.setNameSearch(countryName.toUpperCase());
                }
            }
        }

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                                         @Override
                                         public void execute(Realm realm) {
                                             // Runs inside executeTransaction, which commits on
                                             // success and cancels the whole write if anything
                                             // throws.
                                             realm.insertOrUpdate(countryResponseList);
                                         }
                                     }
            );
        } finally {
            // Closed even on failure; the returned list holds the unmanaged objects passed to
            // insertOrUpdate, so it stays usable after the Realm is closed.
            realm.close();
        }

        return countryResponseList;

    }
}
