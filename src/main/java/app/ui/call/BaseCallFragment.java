/*
 * Base for call screens. It inflates the video conversation layout and keeps the fragment instance
 * across activity recreation. It also gives subclasses a Handler that delivers messages only while
 * the fragment is attached to an activity.
 */
package app.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bd.livevideochat.qualerio.R;

import java.lang.ref.WeakReference;

public abstract class BaseCallFragment extends Fragment {

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance lets the handler and its pending messages survive a configuration
        // change.
        setRetainInstance(true);
        handler = new BaseCallFragment.FragmentHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_conversation, container, false);
    }

    public static class FragmentHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding a destroyed fragment in memory.
         */
        public WeakReference<Fragment> fragmentWR;

        public FragmentHandler(Fragment fragment) {
            this.fragmentWR = new WeakReference<>(fragment);
        }

        /**
         * A message that arrives while the fragment is gone or detached is dropped instead of
         * handled.
         */
        @Override
        public void dispatchMessage(Message msg) {
            Fragment fragment = fragmentWR.get();

            // ignore messages with attached fragment not active state
            if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
                super.dispatchMessage(msg);
            }
        }
    }
}
