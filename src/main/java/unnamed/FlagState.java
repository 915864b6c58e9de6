package unnamed;

/**
 * Holds a count paired with an enabled flag.
 */
class FlagState {
    int count;
    boolean enabled;

    FlagState(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }
}
