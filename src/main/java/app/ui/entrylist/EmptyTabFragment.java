package app.ui.entrylist;

import androidx.fragment.app.Fragment;

/** The empty placeholder page of the tab pager. */
public class EmptyTabFragment extends Fragment {
}
