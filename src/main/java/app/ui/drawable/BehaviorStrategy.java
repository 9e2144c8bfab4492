package app.ui.drawable;

/**
 * The behavior type chosen by UiUtils.createBehavior
 **/
public interface BehaviorStrategy {
}
