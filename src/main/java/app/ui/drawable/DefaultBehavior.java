package app.ui.drawable;

/**
 * Behavior for type 0 and unknown types
 **/
public final class DefaultBehavior implements BehaviorStrategy {
}
