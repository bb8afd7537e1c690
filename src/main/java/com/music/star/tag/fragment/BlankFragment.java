/*
 * Fragment with no behavior beyond the Fragment base class.
 */
package com.music.star.tag.fragment;

import androidx.fragment.app.Fragment;

public class BlankFragment extends Fragment {

}
