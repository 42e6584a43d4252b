package storage;

/**
 * Keeps the best score of the magic game between sessions.
 */
public interface ScoreStorage {
    /** Returns the stored best score, or 0 when none is stored. */
    long load();

    void save(long score);
}
