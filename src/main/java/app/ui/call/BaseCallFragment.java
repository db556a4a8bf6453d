package app.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.l.d.m_2;

import com.bd.livevideochat.qualerio.R;

import java.lang.ref.WeakReference;

public abstract class BaseCallFragment extends m_2{

    public Handler handler;

    @Override
    public void g0(Bundle savedInstanceState) {
        R0(true);
        // The handler holds the fragment weakly so queued messages do not keep it alive.
        handler = new BaseCallFragment.FragmentHandler(this);
        super.g0(savedInstanceState);
    }

    @Override
    public View k0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_video_conversation, container, false);
    }

    public static class FragmentHandler extends Handler {

        public WeakReference<m_2> fragmentWR;

        public FragmentHandler(m_2 fragment) {
            this.fragmentWR = new WeakReference<>(fragment);
        }

        @Override
        public void dispatchMessage(Message msg) {
            m_2 fragment = fragmentWR.get();

            // ignore messages with attached fragment not active state
            if (fragment != null && fragment.U() && fragment.m() != null) {
                super.dispatchMessage(msg);
            }
        }
    }
}
