/*
 * Pins down how UiUtils writes objects into App.instance.prefs and reads them back. It also checks
 * that DomainHelper rebuilds its backend URL from stored preferences once its static instance is
 * dropped.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ui.UiUtils;

import net.drarimex.vote.client.DomainHelper;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PreferencesTest extends AppTestBase {
    static class Base {
        String name = "base";
    }

    static class Sub extends Base {
        int level = 3;
    }

    @Test
    public void nullAbsentAndSubclassValuesReadBackByTheRules() {
        UiUtils.saveObjectToPreferences("gone", null);
        // A null value is stored as the text "null", yet the getters treat it as absent: the
        // fallback comes back, or "" for String.
        assertEquals("null", App.instance.prefs.getString("gone", ""));
        assertEquals("fallback", UiUtils.getPreferenceOrDefault("gone", "fallback", String.class));
        assertEquals("", UiUtils.getPreference("gone", String.class));
        // A key never written gives FALSE for Boolean but null for a plain class.
        assertEquals(Boolean.FALSE, UiUtils.getPreference("never", Boolean.class));
        assertNull(UiUtils.getPreference("never", Sub.class));

        // Saved through a Base reference, the Sub field level still reads back as 3.
        Base saved = new Sub();
        UiUtils.saveObjectToPreferences("object", saved);
        assertEquals(3, UiUtils.getPreference("object", Sub.class).level);
    }

    @Test
    public void theDomainOutlivesARestart() {
        DomainHelper.setDomain("https://other.example");
        // Clearing the static instance imitates a restart, so the URL can only come from the saved
        // domain with "/vote/vote.aspx/" appended.
        ReflectionHelpers.setStaticField(DomainHelper.class, "instance", null);
        assertEquals("https://other.example/vote/vote.aspx/", DomainHelper.getUrlBack());
    }
}
