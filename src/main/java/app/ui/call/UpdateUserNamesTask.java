package app.ui.call;

import com.quickblox.users.model.QBUser;

import app.adapters.ParticipantsAdapter;

import java.util.ArrayList;

/**
 * Runnable that writes each user's full name into the matching participant row of the call
 * fragment's list. It skips users who have no row and changes nothing while the fragment's
 * skipNameUpdates flag is set.
 */
public class UpdateUserNamesTask implements Runnable {

    public final CallFragment fragment;
    public final ArrayList users;

    public UpdateUserNamesTask(CallFragment fragment, ArrayList qbUsers) {
        this.fragment = fragment;
        this.users = qbUsers;
    }

    @Override
    public void run() {
        for (Object qbUserObj : users) {
            // The list is untyped, so any element that is not a QBUser throws ClassCastException
            // here.
            QBUser qbUser = (QBUser) qbUserObj;
            new StringBuilder("runUpdateUsersNames. foreach, user = ").append(qbUser.getFullName());
            int userId = qbUser.getId();
            String fullName = qbUser.getFullName();
            if (!fragment.skipNameUpdates) {
                ParticipantsAdapter.ParticipantHolder holder = fragment.findParticipantHolder(userId);
                // A null holder means no participant row is shown for this id, so that user is
                // skipped.
                if (holder == null) {
                    continue;
                }
                holder.opponentName.setText(fullName);
            }
        }
    }
}
