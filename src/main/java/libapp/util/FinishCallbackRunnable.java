package libapp.util;

// posted by Tracker 3 seconds after the report starts: if the config has not answered by then, the listener is told it failed
class FinishCallbackRunnable implements Runnable {

    @Override
    public void run() {
        if (Tracker.getListener() != null && Tracker.initialized) {
            Tracker.getListener().onFinish(0, "");
            // Cleared so that a second run of this reports nothing.
            Tracker.initialized = false;
        }
    }
}
