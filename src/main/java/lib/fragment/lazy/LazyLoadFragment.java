// The app's lazy-loading base fragment: the content view is built the first time the fragment is visible to the user.
package lib.fragment.lazy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * onCreateView returns an empty container. onCreateViewLazy runs once the fragment is visible to
 * the user: at once if it is visible when its view is created, otherwise when setUserVisibleHint(true)
 * arrives (as a ViewPager does for the current page). There the subclass calls setContentView(int)
 * and findViewById(int).
 *
 * After that, onFragmentShowLazy/onFragmentHideLazy follow the visibility (user-visible hint, and
 * hide/show transactions), onResumeLazy/onPauseLazy follow the host's lifecycle, and
 * onDestroyViewLazy runs when the view is destroyed.
 */
public class LazyLoadFragment extends Fragment {

    private Context applicationContext;
    private LayoutInflater inflater;
    private FrameLayout container;
    private Bundle savedState;
    private boolean created;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        applicationContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        container = new FrameLayout(inflater.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (getUserVisibleHint()) {
            createLazy();
        }
        return container;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (container == null) {
            // No view yet: onCreateView decides.
            return;
        }
        if (!created) {
            if (isVisibleToUser) {
                createLazy();
                if (isResumed()) {
                    onResumeLazy();
                }
            }
            return;
        }
        if (isVisibleToUser != wasVisible) {
            if (isVisibleToUser) {
                onFragmentShowLazy();
            } else {
                onFragmentHideLazy();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (created) {
            if (hidden) {
                onFragmentHideLazy();
            } else {
                onFragmentShowLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        if (created) {
            onDestroyViewLazy();
        }
        created = false;
        container = null;
        inflater = null;
        savedState = null;
        super.onDestroyView();
    }

    private void createLazy() {
        created = true;
        onCreateViewLazy(savedState);
    }

    /** Builds the content; called once per view, when the fragment first becomes visible. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onDestroyViewLazy() {
    }

    protected void onFragmentShowLazy() {
    }

    protected void onFragmentHideLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    /** Inflates the layout into the container that onCreateView returned. */
    protected void setContentView(int layoutResID) {
        container.removeAllViews();
        inflater.inflate(layoutResID, container, true);
    }

    /** Looks up a view in the content set with setContentView; null before it is set. */
    public View findViewById(int id) {
        return container == null ? null : container.findViewById(id);
    }

    /** The application context, kept from the first attach so it stays usable after a detach. */
    public Context getApplicationContext() {
        return applicationContext;
    }
}
