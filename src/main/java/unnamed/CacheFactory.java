/*
 * Wraps the given Context in a ContextCache and returns it as a Picasso Cache.
 */
package unnamed;

import android.content.Context;

import com.squareup.picasso.Cache;

class CacheFactory {

    static Cache create(Context context) {
        return new ContextCache(context);
    }
}
