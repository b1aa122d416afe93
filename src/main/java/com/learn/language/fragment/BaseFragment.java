package com.learn.language.fragment;

import android.support.v4.app.Fragment;

/**
 * The basic fragment whose other fragments descends from
 */

public class BaseFragment extends Fragment {
}
