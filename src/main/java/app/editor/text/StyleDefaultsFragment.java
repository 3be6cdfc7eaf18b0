/*
 * Holds a shared static default size of 25; no fragment behaviour.
 */
package app.editor.text;

import androidx.fragment.app.Fragment;

public class StyleDefaultsFragment extends Fragment {

	public static int defaultSize = 25;
}
