package unnamed;

/**
 * Holds a request's count and its drawTag flag.
 */
class FlagState {
    int count;
    boolean drawTag;

    FlagState(int count, boolean drawTag) {
        this.count = count;
        this.drawTag = drawTag;
    }
}
