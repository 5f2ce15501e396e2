package kotlinx.android.synthetic.main.review_user_center_fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/** Looks a view up in a fragment's view, null while the fragment has none (as the plugin's lookups do). */
final class SyntheticViews {
    private SyntheticViews() {
    }

    static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        // The cast to T is unchecked: a view of another class fails only where the caller uses it.
        return root == null ? null : root.<T>findViewById(id);
    }
}
