/*
 * Writes two user rows straight into UserDbHelper's users table, then reads one back through a
 * fresh UserRepository. It checks that each column lands in the matching QBUser field and that an
 * id with no row gives null.
 */
package app.data.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quickblox.users.model.QBUser;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    @Test
    public void savedUserComesBackWithTagsSplitAndUnknownIdGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        UserDbHelper helper = new UserDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Two rows, so the lookup must match on id rather than return whichever row comes first.
        for (int id : new int[] {3, 7}) {
            ContentValues values = new ContentValues();
            values.put("userID", id);
            values.put("userLogin", "UN" + id);
            values.put("userPass", "UP" + id);
            values.put("userFullName", "Name " + id);
            // Tags are stored as one comma-joined string, which the repository must split into the
            // list checked below.
            values.put("userTag", "LiveChatRoom,video");
            db.insert("users", null, values);
        }
        helper.close();

        // Clearing the singleton makes getInstance build a repository over this test's context,
        // not one left over from another test.
        UserRepository.instance = null;
        UserRepository repository = UserRepository.getInstance(context);
        QBUser user = repository.getUserById(7);
        assertEquals(Integer.valueOf(7), user.getId());
        assertEquals("UN7", user.getLogin());
        assertEquals("UP7", user.getPassword());
        assertEquals("Name 7", user.getFullName());
        assertEquals(Arrays.asList("LiveChatRoom", "video"), user.getTags());
        // No row with id 8 was inserted.
        assertNull(repository.getUserById(8));
    }
}
