package unnamed;

/**
 * One result the bridge page sent back through "_scriptBridger".
 */
class BridgerResult {

    int bridgerId;
    String bridgerResult;
    String extra;

    BridgerResult(int bridgerId, String bridgerResult, String extra) {
        this.bridgerId = bridgerId;
        this.bridgerResult = bridgerResult;
        this.extra = extra;
    }

    /**
     * A result counts as a success when the page sent a non-empty one.
     */
    boolean isSuccess() {
        // The content is not examined; only null and "" fail.
        return bridgerResult != null && bridgerResult.length() > 0;
    }
}
