/*
 * Checks that SecurePreferences reads back what it stores while the underlying SharedPreferences
 * file holds no plain value. Also checks that putting null, removeValue and clear each drop
 * entries.
 */
package io.clau.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import DorvoRo.SecurePreferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesReadBackAndAreStoredEncrypted() {
        SecurePreferences prefs = new SecurePreferences(context, "seguro", "clave", true);
        prefs.put("usuario", "ana@example.com");
        // A second instance with the same file name and password reads the value, so nothing
        // depends on the first object's memory.
        assertEquals("ana@example.com", new SecurePreferences(context, "seguro", "clave", true).getString("usuario"));
        assertTrue(prefs.containsKey("usuario"));
        assertNull(prefs.getString("otro"));
        SharedPreferences raw = context.getSharedPreferences("seguro", Context.MODE_PRIVATE);
        // With the last argument true, neither the key nor the value appears as plain text in the
        // raw file.
        assertFalse(raw.contains("usuario"));
        assertFalse(raw.getAll().toString().contains("ana@example.com"));

        new SecurePreferences(context, "plano", "clave", false).put("usuario", "ana@example.com");
        raw = context.getSharedPreferences("plano", Context.MODE_PRIVATE);
        // With that argument false, the key is stored as given, but the value is still not
        // readable.
        assertTrue(raw.contains("usuario"));
        assertFalse(raw.getString("usuario", "").contains("ana"));
    }

    @Test
    public void nullRemoveValueAndClearRemoveValues() {
        SecurePreferences prefs = new SecurePreferences(context, "seguro", "clave", true);
        prefs.put("a", "1");
        prefs.put("b", "2");
        prefs.put("c", "3");
        // Putting null is expected to remove the key, just as removeValue does.
        prefs.put("a", null);
        prefs.removeValue("b");
        assertFalse(prefs.containsKey("a"));
        assertFalse(prefs.containsKey("b"));
        assertEquals("3", prefs.getString("c"));
        prefs.clear();
        assertNull(prefs.getString("c"));
    }
}
