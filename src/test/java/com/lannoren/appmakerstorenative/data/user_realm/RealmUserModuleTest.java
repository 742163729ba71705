/*
 * Opens a separate Realm limited to RealmUserModule and checks three things: UserToken can be
 * stored there, a second insertOrUpdate replaces the first token instead of adding a row, and a
 * model outside the module is refused.
 */
package com.lannoren.appmakerstorenative.data.user_realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.lannoren.appmakerstorenative.data.realm.RealmGadget;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmUserModuleTest {

    @Test
    public void userRealmStoresItsModelsAndRefusesOthers() {
        // Realm.init must run before any Realm is opened, and the Robolectric application supplies
        // its context.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("user-test.realm").modules(new RealmUserModule()).build());
        final UserToken token = new UserToken();
        token.setToken("abc");
        realm.executeTransaction(r -> r.insertOrUpdate(token));

        assertEquals("abc", realm.where(UserToken.class).findFirst().getToken());
        final UserToken replacement = new UserToken();
        replacement.setToken("def");
        realm.executeTransaction(r -> r.insertOrUpdate(replacement));
        // A single row after inserting "def" shows that the second token replaced "abc" rather
        // than sitting beside it.
        assertEquals(1, realm.where(UserToken.class).count());
        assertEquals("def", realm.where(UserToken.class).findFirst().getToken());

        // RealmGadget is not in this module's schema, so inserting it throws
        // IllegalArgumentException from inside the transaction.
        assertThrows(IllegalArgumentException.class, () -> realm.executeTransaction(r -> r.insertOrUpdate(new RealmGadget())));
        realm.close();
    }
}
