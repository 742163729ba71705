/*
 * Shows the app's main screen: a themed RecyclerView of top-level gadgets with a header and
 * footer, plus a logo and photo, rotating banners, a booking popup, an optional interstitial ad, a
 * Facebook Like button, a "powered by" footer, and search and share menu items. onCreateView
 * builds the views and opens async Realm queries, and their change listeners refresh the adapter
 * and header content; onDestroyView detaches those listeners again. Each onResume starts the
 * gadget update service. When its result receiver reports success, the fragment looks for stamp or
 * POI items and, if there are any, asks for location permission and sets up geofence fragments.
 * Logging out clears tokens, the cart and Realm data, then either shows a login screen or
 * refreshes the list.
 */
package com.lannoren.appmakerstorenative.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.GadgetTransactionImpl;
import com.lannoren.appmakerstorenative.GadgetUpdateService;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.SearchActivity;
import com.lannoren.appmakerstorenative.ShowUserActivity;
import com.lannoren.appmakerstorenative.adapters.gadget_list.GadgetListAdapterHongKong;
import com.lannoren.appmakerstorenative.adapters.gadget_list.GadgetListAdapterLondon;
import com.lannoren.appmakerstorenative.adapters.gadget_list.GadgetListAdapterMonteCarlo;
import com.lannoren.appmakerstorenative.adapters.gadget_list.GadgetListAdapterNewYork;
import com.lannoren.appmakerstorenative.adapters.gadget_list.GadgetListAdapterSydney;
import com.lannoren.appmakerstorenative.adapters.gadget_list.GadgetListBaseAdapter;
import com.lannoren.appmakerstorenative.adapters.gadget_list.OnGadgetItemClickListener;
import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAdmobItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPoiItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.data.network.request.EndUserExistsRequest;
import com.lannoren.appmakerstorenative.data.realm.Banner;
import com.lannoren.appmakerstorenative.data.realm.GadgetSettings;
import com.lannoren.appmakerstorenative.data.realm.Photo;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.realm.RealmCart;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmIssuance;
import com.lannoren.appmakerstorenative.data.realm.RealmStampHistory;
import com.lannoren.appmakerstorenative.data.user_realm.BookingFields;
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import com.lannoren.appmakerstorenative.data.user_realm.SessionToken;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.fragments.login.LoginFragment;
import com.lannoren.appmakerstorenative.fragments.login.PhoneConfirmFragment;
import com.lannoren.appmakerstorenative.gadgets.poi.PoiGeofencesRetainFragment;
import com.lannoren.appmakerstorenative.gadgets.stamp.StampGeofencesRetainFragment;
import com.lannoren.appmakerstorenative.glide_transformations.LogoTransformation;
import com.lannoren.appmakerstorenative.managers.BannerSwitcher;
import com.lannoren.appmakerstorenative.managers.FacebookManager;
import com.lannoren.appmakerstorenative.managers.RealmContentManager;
import com.lannoren.appmakerstorenative.managers.RealmUtils;
import com.lannoren.appmakerstorenative.utils.AppContentSettings;
import com.lannoren.appmakerstorenative.utils.AppThemeUtils;
import com.lannoren.appmakerstorenative.utils.LocationSettingsApiResolver;
import com.lannoren.appmakerstorenative.utils.PermissionUtils;
import com.lannoren.appmakerstorenative.view.ActionBarUtils;
import com.lannoren.appmakerstorenative.view.BookingPopupView;
import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

/**
 * Listens for three kinds of events: gadget row clicks from the adapter, changes to the live
 * gadget query, and clicks on header banners.
 */
public class GadgetListFragment extends BaseAppFragment implements OnGadgetItemClickListener,
        RealmChangeListener<RealmResults<RealmGadget>>, BannerSwitcher.BannerClickListener {

    /**
     * Store listing prefix; onOptionsItemSelected appends the app's package name to it to build
     * the shared link.
     */
    public static final String SHARE_ADDRESS = "https://play.google.com/store/apps/details?id=";
    public static final String TAG = "GadgetList";
    /**
     * Default start of the shared text, used until initSharingText finds sharing text in the app
     * status.
     */
    public static final String SHARE_TEXT = "Check out this cool app! ";

    private RecyclerView rvGadgets;
    /**
     * For theme3 the header and footer live inside the root layout; for every other theme they are
     * inflated on their own and handed to the adapter as extra rows.
     */
    private View headerView;
    private View footerView;
    /**
     * Stays null until the Facebook SDK init callback builds it, so onActivityResult forwards
     * results only after the Like button exists.
     */
    private CallbackManager mCallbackManager;
    private BookingPopupView bookingPopup;
    private String mSharingText = SHARE_TEXT;
    private BannerSwitcher mBannerSwitcher;
    /**
     * Created in onCreate rather than onCreateView, so it outlives view rebuilds; it opens gadgets
     * chosen from the list, from banners or from intent extras.
     */
    private GadgetTransactionImpl mGadgetTransactionImpl;
    /**
     * Read in onCreateView; it picks both the layout there and the adapter and layout manager in
     * setListData.
     */
    private String mMobileTheme;
    private RealmResults<RealmGadget> mGadgetResults;
    /**
     * Null until the first setListData call and set back to null in onDestroyView, which is how
     * setListData tells first build from later refresh.
     */
    private GadgetListBaseAdapter mGadgetsAdapter;
    private ImageView ivLogo;
    private ImageView ivPhoto;
    private MenuItem mProfileMenuItem;
    /**
     * One-shot flags for each fragment instance: the permission dialog is requested at most once,
     * and the location settings check runs at most once.
     */
    private boolean mPermissionRequested;
    private boolean mLocationRequested;
    /**
     * Loading indicator in the header, visible while the gadget results are empty.
     */
    private View llLoading;
    private RealmResults<RealmAppContent> mAppContentResults;


    public GadgetListFragment() {
    }

    public static GadgetListFragment newInstance() {
        return new GadgetListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity, which is attached by the time onCreate runs.
        mGadgetTransactionImpl = new GadgetTransactionImpl(getActivity());
        setHasOptionsMenu(true);
        enableLegacyOverflowMenu();
    }

    /**
     * Below KitKat, uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to
     * false, so the action bar shows an overflow button even on devices with a hardware menu key.
     * Any exception, such as the field being absent, is swallowed and the default behaviour stays.
     */
    private void enableLegacyOverflowMenu() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // forces the overflow menu on devices with a hardware menu key
            try {
                ViewConfiguration config = ViewConfiguration.get(getActivity());
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The CutPasteId suppression covers the same ids being looked up in different views. The order
     * of steps matters: headerView must exist before initLoadingDialog and the banner switcher use
     * it, footerView before the footer setup calls, and llLoading and rvGadgets before loadGadgets
     * calls setListData.
     */
    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarUtils.show(getActivity(), true);
        AppContentSettings settings = AppContentSettings.getInstance();
        View rootView;
        mMobileTheme = settings.getMobileTheme();
        if (mMobileTheme.equals("theme3")) {
            rootView = inflater.inflate(R.layout.fragment_gadget_list_new_york, container, false);
            rootView.findViewById(R.id.horizont_layout).setBackgroundColor(settings.getMainBackgroundColor());
            headerView = rootView.findViewById(R.id.headerContainer);
            footerView = rootView.findViewById(R.id.footerContainer);
        } else {
            rootView = inflater.inflate(R.layout.fragment_gadget_list, container, false);
            // The container is passed only for layout params; these views are not attached here,
            // because the adapter places them as rows.
            headerView = inflater.inflate(R.layout.fragment_gadget_list_header, container, false);
            footerView = inflater.inflate(R.layout.fragment_gadget_list_footer, container, false);
        }
        rvGadgets = rootView.findViewById(R.id.rvGadgets);
        ivLogo = headerView.findViewById(R.id.logo);
        ivPhoto = headerView.findViewById(R.id.photo);
        // Must run before loadGadgets, because setListData toggles llLoading on its very first
        // call.
        initLoadingDialog();
        ImageView ivFreeBanner = headerView.findViewById(R.id.free_banner);
        mBannerSwitcher = new BannerSwitcher(getActivity(), ivFreeBanner);
        mBannerSwitcher.setBannerClickListener(this);

        bookingPopup = rootView.findViewById(R.id.bookingPopup);
        SlidingUpPanelLayout panelLayout = rootView.findViewById(R.id.sliding_layout);
        // Links the booking popup to the sliding panel that shows and hides it.
        bookingPopup.init(panelLayout, true);

        // Looks up the server account only when a token is present; depending on the answer it may
        // open phone confirmation or log out.
        checkWhetherUserExists();
        adjustPoweredByAms();
        adjustFacebookLike();
        adjustAdmob();

        loadGadgets();

        initBookingPopup();

        // The logo, photo, banners and sharing text are filled in only here, through the listener,
        // once the async content query has loaded.
        initAppContentUpdates();

        return rootView;
    }

    /**
     * The listener ignores the rows it receives and reads the AppContentSettings singleton afresh
     * on every change to any RealmAppContent. It then reapplies the popup background, the logo and
     * photo, the banners and the sharing text.
     */
    private void initAppContentUpdates() {
        mAppContentResults = getRealm().where(RealmAppContent.class).findAllAsync();
        mAppContentResults.addChangeListener(new RealmChangeListener<RealmResults<RealmAppContent>>() {
            @Override
            public void onChange(RealmResults<RealmAppContent> element) {
                AppContentSettings settings = AppContentSettings.getInstance();
                bookingPopup.setBackgroundColor(settings.getBackgroundColor());
                // The logo goes through LogoTransformation; the photo loads unchanged.
                glideLoad(settings.getLogo(), ivLogo, true);
                glideLoad(settings.getPhoto(), ivPhoto, false);
                mBannerSwitcher.initBanners(settings.getBanners());
                initSharingText();
            }
        });
    }

    /**
     * Styles the header's loading box to the theme and gives its label a colour that contrasts
     * with the main colour: black on a light main colour, white on a dark one.
     */
    private void initLoadingDialog() {
        AppContentSettings settings = AppContentSettings.getInstance();
        llLoading = headerView.findViewById(R.id.llLoading);
        AppThemeUtils.setMainRoundedDrawable(getActivity(), llLoading);
        TextView tvLoadingLabel = headerView.findViewById(R.id.tvLoadingLabel);
        tvLoadingLabel.setTextColor(settings.isMainLight() ? Color.BLACK : Color.WHITE);
    }

    /**
     * Does nothing unless the first RealmAdmobItem exists and has both an ad unit id and an app
     * id. Otherwise it initialises Mobile Ads, loads an interstitial and shows it as soon as it
     * loads, so each view creation can show one ad.
     */
    private void adjustAdmob() {
        RealmAdmobItem item = getRealm().where(RealmAdmobItem.class).findFirst();
        if (item == null || TextUtils.isEmpty(item.getMainAdUnitId()) || TextUtils.isEmpty(item.getAppId())) {
            return;
        }
        MobileAds.initialize(getActivity().getApplicationContext(), item.getAppId());
        String mainUnitId = item.getMainAdUnitId();

        final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(mainUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * The Like button appears only when at least one gadget has the key "fblike" and an app id can
     * be found. The app's own Facebook id is tried first and the domain id second. If both are
     * empty, nothing happens.
     */
    private void adjustFacebookLike() {
        boolean hasFacebookLike = getRealm().where(RealmGadget.class).equalTo("key", "fblike").count() != 0;
        if (!hasFacebookLike) {
            return;
        }
        AppCredentials credentials = AppCredentials.getInstance();
        if (credentials == null) {
            return;
        }
        String facebookAppId = credentials.getFacebookAppId();
        if (TextUtils.isEmpty(facebookAppId)) {
            facebookAppId = credentials.getDomainFbAppId();
        }
        if (TextUtils.isEmpty(facebookAppId)) {
            return;
        }
        FacebookSdk.setApplicationId(facebookAppId);
        // The SDK initialises asynchronously. The callback checks isAdded because the fragment may
        // have been removed in the meantime, and touching resources or views after that would
        // fail.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext(), new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                if (isAdded()) {
                    mCallbackManager = CallbackManager.Factory.create();
                    footerView.findViewById(R.id.stubFbLike).setVisibility(View.VISIBLE);
                    LikeView likeView = footerView.findViewById(R.id.likeView);
                    // Setting this fragment as the LikeView's host routes the Like dialog's result
                    // to onActivityResult, which passes it to mCallbackManager.
                    likeView.setFragment(GadgetListFragment.this);
                    int padding = (int) getResources().getDimension(R.dimen.facebook_like_button_padding);
                    likeView.setPadding(padding, padding, padding, padding);
                    String link = "http://apps.builder.example/sites/app/" + getString(R.string.api_key);
                    // The liked object is a page address built from the app's api_key string
                    // resource.
                    likeView.setObjectIdAndType(link, LikeView.ObjectType.DEFAULT);
                }
            }
        });
    }

    /**
     * Runs only when the app status asks for a "powered by" footer. The footer text gets a colour
     * that contrasts with the main colour and a shadow in the opposite colour, and tapping the
     * footer opens a fixed address.
     */
    private void adjustPoweredByAms() {
        boolean isPoweredByAms = RealmAppStatus.getInstance().isPoweredByAms();
        if (isPoweredByAms) {
            TextView tvPoweredBy = footerView.findViewById(R.id.tvPoweredBy);
            TextView tvPoweredByAms = footerView.findViewById(R.id.tvPoweredByLannoren);
            ImageView ivPoweredByLogo = footerView.findViewById(R.id.ivPoweredByLogo);
            if (AppContentSettings.getInstance().isMainLight()) {
                tvPoweredBy.setTextColor(Color.BLACK);
                tvPoweredBy.setShadowLayer(2, 1, 1, Color.WHITE);
                tvPoweredByAms.setTextColor(Color.BLACK);
                tvPoweredByAms.setShadowLayer(2, 1, 1, Color.WHITE);
            } else {
                tvPoweredBy.setTextColor(Color.WHITE);
                tvPoweredBy.setShadowLayer(2, 1, 1, Color.BLACK);

                tvPoweredByAms.setTextColor(Color.WHITE);
                tvPoweredByAms.setShadowLayer(2, 1, 1, Color.BLACK);
            }

            final Uri apiUri = Uri.parse("http://apps.builder.example");
            if (!"http://apps.builder.example".contains("platform.example")) {
                String poweredByText = " " + apiUri.getHost();
                tvPoweredByAms.setText(poweredByText);
            }

            LinearLayout llContainerPoweredByAms = footerView.findViewById(R.id.llContainerPoweredByAms);
            // If no app can view the address, ActivityNotFoundException is caught and printed, so
            // the tap does nothing.
            llContainerPoweredByAms.setOnClickListener(v -> {
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, apiUri);
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });

            // When a logo URL is provided, the image replaces the text label; otherwise the text
            // stays.
            String poweredByLogoUrl = RealmAppStatus.getInstance().getPoweredByUrl();
            if (!TextUtils.isEmpty(poweredByLogoUrl)) {
                Glide.with(this).load(poweredByLogoUrl).into(ivPoweredByLogo);
                tvPoweredByAms.setVisibility(View.GONE);
                ivPoweredByLogo.setVisibility(View.VISIBLE);
            }
            llContainerPoweredByAms.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when in-app search is enabled. It installs a SearchView as the action bar's custom
     * view and binds it to SearchActivity's searchable configuration, so a submitted query
     * launches that activity. Because onCreateOptionsMenu calls it, it runs again on every menu
     * inflation; logout turns off custom view display.
     */
    private void initSearchView() {
        RealmAppStatus appStatusSettings = RealmAppStatus.getInstance();
        if (appStatusSettings.isSearchInAppAvailable()) {
            AppContentSettings settings = AppContentSettings.getInstance();
            SearchView searchView = new SearchView(getActivity());

            ActionBar actionBar = getSupportActivity().getSupportActionBar();
            actionBar.setCustomView(searchView);
            actionBar.setDisplayShowCustomEnabled(true);
            searchView.setGravity(Gravity.LEFT);

            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(getActivity(), SearchActivity.class)));

            searchView.setVisibility(View.VISIBLE);

            // Reaches into the SearchView through appcompat ids to style its text field and search
            // icon.
            EditText editText = searchView.findViewById(R.id.search_src_text);
            editText.setTextColor(Color.BLACK);
            editText.setHintTextColor(Color.GRAY);
            editText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_searchview));

            searchView.setBackgroundColor(Color.TRANSPARENT);

            ImageView searchIcon = searchView.findViewById(R.id.search_button);
            // A dark icon is used on a light main colour and a light icon on a dark one.
            searchIcon.setImageResource(settings.isMainLight() ? R.drawable.ic_search_dark : R.drawable.ic_search_light);
        }
    }

    /**
     * First opens any gadget requested through intent extras, then reshows the profile item if the
     * user is signed in, then asks the service to refresh the gadgets.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkIntentForMenuPress();
        checkUserMenuStatus();
        updateGadgets();
    }

    /**
     * The Handler is created on the calling thread, here the main thread, so onReceiveResult runs
     * there. logout also calls this to refill the list.
     */
    private void updateGadgets() {
        GadgetUpdateService.start(getActivity(), new UpdateServiceResultReceiver(new Handler()));
    }

    /**
     * Queries the top-level gadgets (isSub false) that are finished, ordered by position. An async
     * query's results are empty until they load, so the first setListData call shows the loading
     * view, and the change listener calls it again once the data arrives.
     */
    private void loadGadgets() {
        this.mGadgetResults = getRealm().where(RealmGadget.class)
                .equalTo("isSub", false)
                .equalTo("isFinished", true)
                .findAllSortedAsync("position");
        setListData(mGadgetResults);
        mGadgetResults.addChangeListener(this);
    }

    /**
     * Picks one GadgetSettings marked bannerIsOnMain, each with equal chance: with three matches,
     * nextInt(3) returns 0, 1 or 2. With no match, the popup stays unconfigured.
     */
    private void initBookingPopup() {
        List<GadgetSettings> settings = getRealm().where(GadgetSettings.class)
                .equalTo("bannerIsOnMain", true)
                .findAll();
        if (!settings.isEmpty()) {
            Random random = new Random();
            int randomBannerPosition = random.nextInt(settings.size());
            bookingPopup.setFromSettings(settings.get(randomBannerPosition));
        }
    }

    /**
     * Realm calls this on the main query each time it finishes loading or its data changes.
     */
    @Override
    public void onChange(RealmResults<RealmGadget> gadgets) {
        setListData(gadgets);
    }

    /**
     * The loading view is visible exactly while the list is empty.
     */
    private void setListData(List<RealmGadget> gadgets) {
        llLoading.setVisibility(gadgets.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter is built once for each view. Later changes only notify it, because onChange
        // passes the same live RealmResults object that setData received on the first call.
        if (mGadgetsAdapter != null) {
            mGadgetsAdapter.notifyDataSetChanged();
        } else {
            rvGadgets.setItemAnimator(new DefaultItemAnimator());
            rvGadgets.setNestedScrollingEnabled(false);
            // theme1 and hong_kong get a vertical list with their own adapters, theme2 a
            // two-column grid, and theme3 a horizontal list without header or footer rows. Any
            // other value gets a vertical list with the London adapter.
            switch (mMobileTheme) {
                case "theme1":
                    rvGadgets.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mGadgetsAdapter = new GadgetListAdapterSydney(getActivity());
                    break;
                case "theme2":
                    mGadgetsAdapter = new GadgetListAdapterMonteCarlo(getActivity());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    // The first and last positions span both columns, and every other position
                    // takes one column. With seven items, positions 0 and 6 are full width and
                    // positions 1 to 5 fill the grid two per row.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int count = mGadgetsAdapter.getItemCount();
                            return (position == 0 || position == (count - 1)) ? 2 : 1;
                        }
                    });
                    rvGadgets.setLayoutManager(gridLayoutManager);
                    break;
                case "hong_kong":
                    rvGadgets.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mGadgetsAdapter = new GadgetListAdapterHongKong(getActivity());
                    break;
                case "theme3":
                    rvGadgets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    mGadgetsAdapter = new GadgetListAdapterNewYork(getActivity());
                    break;
                default:
                    rvGadgets.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mGadgetsAdapter = new GadgetListAdapterLondon(getActivity());
            }
            mGadgetsAdapter.setOnGadgetItemClickListener(this);
            // theme3's header and footer are already part of its layout, so adding them to the
            // adapter as well would show them twice.
            if (!mMobileTheme.equals("theme3")) {
                mGadgetsAdapter.setHeaderView(headerView);
                mGadgetsAdapter.setFooterView(footerView);
            }
            rvGadgets.setAdapter(mGadgetsAdapter);
            // The data is handed over only after the adapter is attached and fully configured.
            mGadgetsAdapter.setData(gadgets);
        }
    }

    /**
     * Replaces the default share prefix with the status's sharing text plus a trailing space. A
     * missing status or empty text keeps the current prefix.
     */
    private void initSharingText() {
        RealmAppStatus status = RealmAppStatus.getInstance();
        if (status != null) {
            String sharingText = status.getSharingText();
            if (!TextUtils.isEmpty(sharingText)) {
                mSharingText = sharingText + " ";
            }
        }

    }

    /**
     * Leaves the view untouched and returns false when the photo or its original URL is missing.
     * Otherwise it makes the view visible and loads the image, decoding the logo as a bitmap so
     * LogoTransformation can reshape it.
     */
    private boolean glideLoad(Photo image, ImageView view, boolean logo) {
        if (image == null) {
            return false;
        }
        String imageUrl = image.getOriginal();
        if (imageUrl == null) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        if (logo) {
            Glide.with(getActivity()).load(imageUrl).asBitmap().
                    transform(new LogoTransformation(getActivity())).into(view);
        } else {
            Glide.with(getActivity()).load(imageUrl).into(view);
        }
        return true;
    }

    /**
     * Keeps the profile item so its visibility can be changed later. It is shown only when the
     * user is signed in, and hiding it is left to logout.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_gadget_list, menu);
        mProfileMenuItem = menu.findItem(R.id.menu_item_profile);
        checkUserMenuStatus();
        initSearchView();
    }

    /**
     * Only ever shows the profile item; it never hides it.
     */
    private void checkUserMenuStatus() {
        if (UserToken.isAuthorized()) {
            setUserMenuEnabled(true);
        }
    }

    /**
     * With no token, profile opens the login flow; with one, it opens the profile, and a logout
     * there returns through onActivityResult. Share sends the prefix, the store address and the
     * package name, for example "Check out this cool app! " + SHARE_ADDRESS + "com.app.id". Every
     * item, handled or not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_profile:
                if (UserToken.getStaticToken() == null) {
                    ShowUserActivity.startWithLogin(this);
                } else {
                    ShowUserActivity.startShowProfile(this);
                }
                break;
            case R.id.menu_item_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, mSharingText + SHARE_ADDRESS + getActivity().getPackageName());
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
                break;
        }
        return true;
    }

    /**
     * Asks the server whether the signed-in end user exists. A null answer opens phone
     * confirmation for a result, false logs the user out, and true or a failed request changes
     * nothing.
     */
    private void checkWhetherUserExists() {

        if (UserToken.isAuthorized()) {
            getSpiceManager().execute(new EndUserExistsRequest(getActivity()), new RequestListener<Boolean>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                }

                @Override
                public void onRequestSuccess(Boolean exists) {
                    if (exists == null) {
                        PhoneConfirmFragment.startInActivityForResult(GadgetListFragment.this);
                    } else if (!exists) {
                        logout();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 52 coming back cancelled, or the profile returning RESULT_LOGOUT, logs
        // the user out. Every result is then passed on to the Facebook callback manager, which
        // exists only once the Like button has been set up, so the Like dialog's outcome is
        // delivered.
        if ((requestCode == 52 && resultCode == Activity.RESULT_CANCELED) ||
                (requestCode == ShowUserActivity.REQUEST_SHOW_PROFILE && resultCode == ShowUserActivity.RESULT_LOGOUT)) {
            logout();
        }
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs checkPermissions again whatever the outcome. If permission was granted it goes on to
     * the geofences; if it was denied, mPermissionRequested stops a second request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkPermissions();
    }

    /**
     * Clears in-memory session state first: the search view, both tokens, the cart and the
     * Facebook session. It then deletes issuances, stamp history and all gadgets from the main
     * Realm, and the token, booking fields and user from the user Realm.
     */
    private void logout() {
        ActionBar actionBar = getSupportActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
        }

        UserToken.setStaticToken(null);
        SessionToken.clearStaticToken();
        RealmCart.clear();
        FacebookManager.logout(getActivity().getApplicationContext());
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(RealmIssuance.class);
                realm.delete(RealmStampHistory.class);
                RealmContentManager.getInstance().deleteAllGadgets(realm);
            }
        });
        // This user Realm instance is opened here and must be closed once the transaction ends.
        Realm userRealm = RealmUtils.getUserRealm();
        userRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(UserToken.class);
                realm.delete(BookingFields.class);
                RealmUser user = realm.where(RealmUser.class).findFirst();
                if (user != null) {
                    user.deleteCascade();
                }
            }
        });
        userRealm.close();
        RealmUser.clear();


        RealmAppStatus status = RealmAppStatus.getInstance();
        // For protected apps, updates stop and a login screen replaces this fragment, passing this
        // class's name. Otherwise the gadgets are refetched for an anonymous user and the profile
        // item is hidden.
        if (status != null && status.isProtection()) {
            GadgetUpdateService.stop(getActivity());
            Fragment fragment = LoginFragment.newInstance(GadgetListFragment.class.getCanonicalName(), null);
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        } else {
            updateGadgets();
            setUserMenuEnabled(false);
        }
    }

    private void setUserMenuEnabled(boolean value) {
        if (mProfileMenuItem != null) {
            mProfileMenuItem.setVisible(value);
        }
    }

    /**
     * A null gadget is ignored; otherwise its key and id select it.
     */
    @Override
    public void onGadgetClicked(RealmGadget gadget) {
        if (gadget != null) {
            String gadgetKey = gadget.getKey();
            mGadgetTransactionImpl.onNewGadgetSelected(gadgetKey, gadget.getId());
        }
    }

    /**
     * A banner with no type or type "url" opens its URL in a viewer, provided the URL is not
     * empty. Any other type needs a positive gadget id and a non-empty key, or the click does
     * nothing.
     */
    @Override
    public void onBannerClick(Banner banner) {

        if (banner.getType() == null || "url".equals(banner.getType())) {
            String url = banner.getUrl();
            if (!TextUtils.isEmpty(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (banner.getGadgetId() > 0 && !TextUtils.isEmpty(banner.getGadgetKey())) {
            // With a positive item id, the item is opened directly, flagged as an item only when
            // the type is "item"; without one, the gadget itself is opened.
            if (banner.getItemId() > 0) {
                mGadgetTransactionImpl.openGadget(banner.getGadgetKey(), banner.getGadgetId(), banner.getItemId(),
                        "item".equals(banner.getType()));
            } else {
                mGadgetTransactionImpl.onNewGadgetSelected(banner.getGadgetKey(), banner.getGadgetId());
            }
        }
    }

    /**
     * The activity intent may carry gadgetId and gadgetKey extras. getLong gives 0 when the id is
     * absent, so both a positive id and a key are needed. The extras are removed before navigating
     * so a later onResume does not open the same gadget again.
     */
    private void checkIntentForMenuPress() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                long gadgetId = bundle.getLong("gadgetId");
                String gadgetKey = bundle.getString("gadgetKey");
                if (gadgetId > 0 && gadgetKey != null) {
                    intent.removeExtra("gadgetKey");
                    intent.removeExtra("gadgetId");
                    mGadgetTransactionImpl.onNewGadgetSelected(gadgetKey, gadgetId);
                }
            }
        }
    }

    /**
     * Location permission is needed only when the update left stamp or POI items in Realm.
     */
    private void processUpdateResults() {
        boolean hasStamps = getRealm().where(RealmStampItem.class).count() > 0;
        boolean hasPois = getRealm().where(RealmPoiItem.class).count() > 0;

        if (hasStamps || hasPois) {
            checkPermissions();
        }
    }

    /**
     * Needs both fine and coarse location. Without them it requests both once per fragment
     * instance, with request code 0, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            initGeofenceComponents();
        } else {
            if (!mPermissionRequested) {
                mPermissionRequested = true;
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                }, 0);
            }
        }
    }

    /**
     * The tag lookups keep each retained geofence fragment to a single instance across repeated
     * calls. commitAllowingStateLoss lets the commit go through even after state has been saved,
     * since this can run from permission or service callbacks.
     */
    private void initGeofenceComponents() {
        if (getFragmentManager().findFragmentByTag("PoiGeofencesFragment") == null) {
            getFragmentManager().beginTransaction().add(new PoiGeofencesRetainFragment(), "PoiGeofencesFragment").commitAllowingStateLoss();
        }

        if (getFragmentManager().findFragmentByTag("StampGeofencesFragment") == null) {
            getFragmentManager().beginTransaction().add(new StampGeofencesRetainFragment(),
                    "StampGeofencesFragment").commitAllowingStateLoss();
        }

        // The location settings check runs at most once per fragment instance.
        if (!mLocationRequested) {
            mLocationRequested = true;
            new LocationSettingsApiResolver(getActivity()).connectAndResolve(null);
        }
    }

    @Override
    public void onDestroyView() {
        // What onCreateView set up for its views is released with them; a rebuilt view sets up
        // its own listeners, banners and adapter.
        mAppContentResults.removeAllChangeListeners();
        mGadgetResults.removeChangeListener(this);
        mBannerSwitcher.destroy();
        mGadgetsAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mAppContentResults != null) {
            mAppContentResults.removeAllChangeListeners();
        }
        if (mGadgetResults != null) {
            mGadgetResults.removeChangeListener(this);
        }
        mBannerSwitcher.destroy();
        super.onDestroy();
    }

    /**
     * Receives the update service's result. Only RESULT_OK while the fragment is still added
     * triggers processing; the isAdded check stops work for a fragment that has since been
     * removed.
     */
    private class UpdateServiceResultReceiver extends ResultReceiver {

        UpdateServiceResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == Activity.RESULT_OK && isAdded()) {
                processUpdateResults();
            }
        }
    }

}
