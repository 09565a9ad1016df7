package listeners;

/**
 * Called when the shown data changed underneath (e.g. an entry was deleted) and must be reloaded.
 */
public interface RefreshListener {
    void onRefresh();
}
