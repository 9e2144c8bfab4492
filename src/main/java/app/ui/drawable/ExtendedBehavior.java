package app.ui.drawable;

/**
 * Behavior for type 1
 **/
public final class ExtendedBehavior implements BehaviorStrategy {
}
