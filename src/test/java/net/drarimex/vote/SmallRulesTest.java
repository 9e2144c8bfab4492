package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PorterDuff;

import app.log.Logger;
import app.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.drarimex.vote.models.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SmallRulesTest extends AppTestBase {
    private static Logger.Tree tree(List<String> got, String name) {
        return new Logger.Tree() {
            @Override
            public void log(String message, Object... args) {
                got.add(name + " " + message + args.length);
            }

            @Override
            public void logWarning(String message, Object... args) {
                got.add(name + " warn " + message + args.length);
            }
        };
    }

    @Test
    public void loggerForwardsToEveryTree() {
        List<String> got = new ArrayList<>();
        Logger.forest = new Logger.Tree[] {tree(got, "a"), tree(got, "b")};
        Logger.log("m", 1, 2);
        Logger.TREE.logWarning("w");
        Logger.forest = Logger.TREE_ARRAY_EMPTY;
        assertEquals(List.of("a m2", "b m2", "a warn w0", "b warn w0"), got);
    }

    @Test
    public void timeoutsAreOffOnlyWhenTheListSaysSo() {
        User user = new User();
        assertTrue(user.isTimeoutEnabled());
        user.setDataAccessList("Docs,Session-No-Timeout");
        assertFalse(user.isTimeoutEnabled());
        user.setDataAccessList("Docs");
        assertTrue(user.isTimeoutEnabled());
    }

    @Test
    public void smallUiRules() {
        int[] codes = {199, 200, 299, 300, 399, 400, 499, 500};
        int[] categories = {1, 0, 0, 1, 1, 0, 0, 1};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("HTTP " + codes[i], categories[i], UiUtils.getHttpErrorCategory(codes[i]));
        }

        PorterDuff.Mode[] modes = {PorterDuff.Mode.SRC_OVER, PorterDuff.Mode.SRC_IN, PorterDuff.Mode.SRC_ATOP,
                PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN, PorterDuff.Mode.ADD};
        int[] values = {3, 5, 9, 14, 15, 16};
        for (int i = 0; i < values.length; i++) {
            assertEquals(modes[i], UiUtils.toPorterDuffMode(values[i], null));
        }
        assertEquals(PorterDuff.Mode.XOR, UiUtils.toPorterDuffMode(4, PorterDuff.Mode.XOR));

        assertEquals(12.5f, UiUtils.lerpFloat(10, 20, 0.25f), 0);

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+10"));
        try {
            assertEquals(86400000L, UiUtils.startOfUtcDay(169200000L));
        } finally {
            TimeZone.setDefault(zone);
        }

        Context app = RuntimeEnvironment.getApplication();
        assertTrue(UiUtils.isValidEmail(app, "ana@vote.example"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(UiUtils.isValidEmail(app, "ana@vote"));
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(UiUtils.isValidEmail(app, ""));
    }
}
