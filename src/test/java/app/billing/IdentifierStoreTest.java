package app.billing;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentifierStoreTest {

    @Test
    public void valuesAndUserIdSurviveANewStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IdentifierStore store = new IdentifierStore(context);
        // The first load makes the user id; the second store must read back the same one.
        String userId = store.loadUserId().get();
        store.put(IdentifierStore.StoreKey.PUSH_TOKEN, "push-1");
        store.setLongValue(IdentifierStore.StoreKey.SHARED_SETTINGS_LAST_UPDATED_AT, 42L);
        // A key never set reads as null, not 0.
        assertNull(store.getLongValue(IdentifierStore.StoreKey.PRIVATE_SETTINGS_LAST_UPDATED_AT));
        // isInstalled stays false until markInstalled, and the mark persists across stores.
        assertFalse(store.isInstalled());
        store.markInstalled();

        // A new store on the same context reads back what the first one wrote.
        IdentifierStore again = new IdentifierStore(context);
        assertNotNull(userId);
        assertEquals(userId, again.loadUserId().get());
        // UserIdentifierService reads the id from this file under the key name.
        assertEquals(userId, context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE)
                .getString("USER_ID", null));
        assertEquals("push-1", again.get(IdentifierStore.StoreKey.PUSH_TOKEN));
        assertEquals(Long.valueOf(42L), again.getLongValue(IdentifierStore.StoreKey.SHARED_SETTINGS_LAST_UPDATED_AT));
        assertTrue(again.isInstalled());

        // After remove and evict, the token reads as null.
        again.remove(IdentifierStore.StoreKey.PUSH_TOKEN);
        again.evict(IdentifierStore.StoreKey.PUSH_TOKEN);
        assertNull(again.get(IdentifierStore.StoreKey.PUSH_TOKEN));
    }
}
