/*
 * Maps integer call status codes 3 through 13 to string resource ids for display; codes outside
 * that set have no entry, so a SparseArray lookup returns null for them.
 */
package app.call;

import android.util.SparseArray;

import com.bd.livevideochat.qualerio.R;

public class CallStatusText {
    
    public static final SparseArray<Integer> STATUS_TEXTS = new SparseArray<Integer>();
    static {
        STATUS_TEXTS.put(3, R.string.opponent_pending);
        STATUS_TEXTS.put(4, R.string.text_status_connect);
        STATUS_TEXTS.put(5, R.string.text_status_checking);
        STATUS_TEXTS.put(6, R.string.text_status_connected);
        STATUS_TEXTS.put(7, R.string.text_status_disconnected);
        STATUS_TEXTS.put(8, R.string.opponent_closed);
        // Codes 7 and 9 share the disconnected text, just as codes 10 and 11 share the no-answer
        // text.
        STATUS_TEXTS.put(9, R.string.text_status_disconnected);
        STATUS_TEXTS.put(10, R.string.text_status_no_answer);
        STATUS_TEXTS.put(11, R.string.text_status_no_answer);
        STATUS_TEXTS.put(12, R.string.text_status_rejected);

        STATUS_TEXTS.put(13, R.string.text_status_hang_up);
    }
}
