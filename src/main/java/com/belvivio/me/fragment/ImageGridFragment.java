package com.belvivio.me.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment subclass with no members, so it keeps every default Fragment behaviour.
 */
public class ImageGridFragment extends Fragment {
}
