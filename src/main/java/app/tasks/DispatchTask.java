package app.tasks;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final BackgroundTask owner;
    public final Object payload;

    public DispatchTask(BackgroundTask result, Object data, int what) {
        kind = what;
        owner = result;
        payload = data;
    }

    @Override
    public final void run() {
        // Kind 0 is the final result, or onCancelled if the task was cancelled before delivery.
        // Any other kind, as postResult sends, is progress and goes to onProgressUpdate.
        switch (this.kind) {
            case 0 -> {
                BackgroundTask ref = this.owner;

                if (ref.cancelled) {
                    ref.onCancelled();
                } else {
                    ref.onResult(this.payload);
                }
            }
            default -> this.owner.onProgressUpdate(this.payload);
        }
    }
}
