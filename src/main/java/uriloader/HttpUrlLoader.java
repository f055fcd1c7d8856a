/*
 * Lets Glide load http and https Uris by wrapping each one in a GlideUrl and passing it to the
 * GlideUrl-to-InputStream loader that the factory takes from Glide's registry. The Object
 * overloads of handles and buildLoadData cast the model to Uri and forward it to the typed
 * versions, so only Uri models may reach this loader.
 */
package uriloader;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

// laoder chuyen doi tu uri sang inputstream
public class HttpUrlLoader implements ModelLoader {
    /**
     * Matching is exact and case-sensitive. A Uri without a scheme yields null, which the set does
     * not contain, so it is not handled.
     */
    public static final Set SCHEMES = Collections.unmodifiableSet(
            new HashSet(
                    Arrays.asList(new String[]{"http", "https"})));
    public final ModelLoader urlLoader;

    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    public HttpUrlLoader(ModelLoader urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public boolean handles(Object model) {
        return handles((Uri) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildLoadData((Uri) model, width, height, options);
    }

    public ModelLoader.LoadData buildLoadData(Uri uri, int width, int height, Options options) {
        // The full Uri string becomes the GlideUrl, leaving fetching and caching to the wrapped
        // loader.
        return this.urlLoader.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }

    public static class HttpUrlLoaderFactory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            // Asks the registry for whichever loader turns a GlideUrl into an InputStream;
            // teardown has nothing to release.
            return new HttpUrlLoader(factory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
