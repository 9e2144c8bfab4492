package app.tasks;

public interface CompleteCallback {
    void onCanceled();
}
