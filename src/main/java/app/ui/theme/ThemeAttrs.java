/*
 * One shared static array of four ints; final fixes only the reference, not the elements.
 */
package app.ui.theme;

public final class ThemeAttrs {
    public static final int[] themeAttrs = {2130968725, 2130968726, 2130968727, 2130968728};
}
