/*
 * Rethrows a Picasso transformation's exception, wrapped with the transformation's key, on
 * whatever thread runs this task.
 */
package unnamed;

import com.squareup.picasso.Transformation;

final class TransformationFailure implements Runnable {

    final Transformation transformation;
    final RuntimeException cause;

    TransformationFailure(Transformation transformation, RuntimeException cause) {
        this.transformation = transformation;
        this.cause = cause;
    }

    @Override
    public void run() {
        throw new RuntimeException("Transformation " + transformation.key() + " crashed with exception.", cause);
    }

}
