// Stand-in for the support library's android.support.annotation.NonNull (no served support
// library version has it): a marker annotation that a value is never null.
package android.support.annotation;

public @interface NonNull {
}
