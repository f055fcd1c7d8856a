/*
 * Lets Glide load file, android.resource and content Uris through a ContentResolver. Each nested
 * factory builds a UriLoader with itself as the FetcherProvider. The scheme check and cache key
 * are therefore shared, while the factory decides the data type: one returns a file descriptor,
 * the other an InputStream. The Object overloads cast the model to Uri before forwarding, so only
 * Uri models may be passed in.
 */
package uriloader;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

// loader cho cac uri file, android.resource va content
public class UriLoader implements ModelLoader {
    public static final Set SCHEMES = Collections.unmodifiableSet(
            new HashSet(
                    Arrays.asList(new String[]{"file", "android.resource", "content"})));
    /**
     * Supplies the DataFetcher for each Uri; the factory that built this loader decides whether it
     * yields a file descriptor or a stream.
     */
    public final FetcherProvider fetcherProvider;

    public UriLoader(FetcherProvider fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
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
        // The Uri itself, wrapped in an ObjectKey, is the load's cache key. The fetcher is created
        // here but opens nothing until Glide starts it.
        return new ModelLoader.LoadData(new ObjectKey(uri), this.fetcherProvider.buildFetcher(uri));
    }

    /**
     * A null scheme is not in the set, so Uris without a scheme are not handled.
     */
    public boolean handles(Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    /**
     * This single method is the only link between the loader and its factories.
     */
    public interface FetcherProvider {
        DataFetcher buildFetcher(Uri uri);
    }

    public static class ContentFetcherFactory implements ModelLoaderFactory, FetcherProvider {
        public final ContentResolver resolver;

        public ContentFetcherFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher buildFetcher(Uri uri) {
            // FileDescriptorLocalUriFetcher opens the Uri through the resolver and yields a
            // ParcelFileDescriptor.
            return new FileDescriptorLocalUriFetcher(this.resolver, uri);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            // Returns a loader bound to this factory and ignores the registry; teardown has
            // nothing to release.
            return new UriLoader(this);
        }

        @Override
        public void teardown() {
        }
    }

    public static class ContentStreamFactory implements ModelLoaderFactory, FetcherProvider {
        public final ContentResolver resolver;

        public ContentStreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher buildFetcher(Uri uri) {
            // StreamLocalUriFetcher opens the Uri through the resolver and yields an InputStream.
            return new StreamLocalUriFetcher(this.resolver, uri);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            // As with the descriptor factory, the registry is ignored and the loader is bound to
            // this factory.
            return new UriLoader(this);
        }

        @Override
        public void teardown() {
        }
    }
}
