package sdk;

/**
 * Reports the weather SDK ready once initSdk has run.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private boolean ready;

    public static SdkManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void initSdk() {
        ready = true;
    }
}
