package callbacks

/**
 * A host's hook into an interstitial manager; the level pages pass none.
 */
interface InterstitialCallback
