package app.ui.elevation;

/**
 * Elevation overlay of a drawable; only an enabled overlay follows the parents' elevation
 **/
public class ElevationOverlay {
    public boolean enabled;
}
