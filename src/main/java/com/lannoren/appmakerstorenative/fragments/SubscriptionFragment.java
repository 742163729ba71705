/*
 * Adds nothing to Fragment, so it has no view or behaviour of its own.
 */
package com.lannoren.appmakerstorenative.fragments;

import android.support.v4.app.Fragment;

public class SubscriptionFragment extends Fragment {
}
