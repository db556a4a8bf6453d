/*
 * Builds one row per other user of a call inside a given container and keeps the rows in items, in
 * the order they were added. add creates a ParticipantHolder, appends it to items and adds its
 * view to the container. removeItem takes the row at a position out of both. Each holder is a
 * vertical layout: a 96 dp square QBRTCSurfaceView above a white TextView that shows the user id.
 * The surface view is set up with the adapter's EGL context. find looks a row up by user id with a
 * linear scan.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import org.webrtc.EglBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a call's other users in one container; each row is a video view above the user's name.
 */
public class ParticipantsAdapter {

    public final ViewGroup container;
    public final EglBase.Context eglContext;
    /**
     * add and removeItem always change this list and the container together, so a row's place here
     * follows the order of its view among the rows.
     */
    public final List<ParticipantHolder> items = new ArrayList<>();

    public ParticipantsAdapter(ViewGroup container, EglBase.Context eglContext) {
        this.container = container;
        this.eglContext = eglContext;
    }

    public ParticipantHolder add(int userId) {
        ParticipantHolder holder = new ParticipantHolder(userId);
        items.add(holder);
        container.addView(holder.itemView);
        return holder;
    }

    public void removeItem(int position) {
        // position is an index into items, e.g. from getItemPosition. An index out of range throws
        // in remove before the container is touched.
        container.removeView(items.remove(position).itemView);
    }

    /**
     * Returns the first row with this user id, or null when there is none;
     * CallFragment.createParticipantView relies on that null to avoid adding a duplicate row.
     */
    public ParticipantHolder find(int userId) {
        for (ParticipantHolder holder : items) {
            if (holder.userId == userId) {
                return holder;
            }
        }
        return null;
    }

    public class ParticipantHolder {
        public final int userId;
        public final LinearLayout itemView;
        public final QBRTCSurfaceView surfaceView;
        public final TextView opponentName;

        public ParticipantHolder(int userId) {
            this.userId = userId;
            Context context = container.getContext();
            // Converts 96 dp to pixels, e.g. at density 2.0 the square is 192 by 192 px; the int
            // cast drops any fraction, so 2.625 gives 252.
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            surfaceView = new QBRTCSurfaceView(context);
            // Uses the EGL context the adapter was given, so every row renders with the same
            // context as the call's other views.
            surfaceView.init(eglContext, null);
            opponentName = new TextView(context);
            opponentName.setText(String.valueOf(userId));
            opponentName.setTextColor(Color.WHITE);
            itemView.addView(surfaceView, new LinearLayout.LayoutParams(size, size));
            itemView.addView(opponentName);
        }

        public int getItemPosition() {
            // Returns -1 once this row has been removed from items.
            return items.indexOf(this);
        }
    }
}
