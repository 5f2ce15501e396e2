package androidx.fragment.app;

/** Reaches FragmentManager's package-private state reset from app code. */
public final class FragmentManagerHelper {
    private FragmentManagerHelper() {
    }

    public static void noteStateNotSaved(FragmentManager fragmentManager) {
        // This class must stay in package androidx.fragment.app to reach this package-private
        // method. Moving it breaks the call.
        fragmentManager.noteStateNotSaved();
    }
}
