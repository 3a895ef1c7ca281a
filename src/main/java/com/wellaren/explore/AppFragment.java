package com.wellaren.explore;

import android.support.v4.app.Fragment;

/** The base of the app's content screens. */
public class AppFragment extends Fragment {
}
