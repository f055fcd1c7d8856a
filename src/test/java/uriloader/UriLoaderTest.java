/*
 * Checks UriLoader's two factories in Glide's Registry: one gives InputStream data and the other
 * ParcelFileDescriptor data for the same Uri. A temp file's Uri must get both loaders in the order
 * they were appended, and the stream fetcher must hand back the file's bytes through its callback.
 * content and android.resource Uris also get both loaders, while an https Uri gets none.
 */
package uriloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriLoaderTest {

    @Test
    public void factoriesLoadFileAndContentUrisAndTheStreamFetcherReadsTheBytes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Registry registry = new Registry()
                .append(Uri.class, InputStream.class, new UriLoader.ContentStreamFactory(resolver))
                .append(Uri.class, ParcelFileDescriptor.class, new UriLoader.ContentFetcherFactory(resolver));
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        Uri uri = Uri.fromFile(file);

        List<ModelLoader<Uri, ?>> loaders = registry.getModelLoaders(uri);
        // Both factories accept the file Uri, and the list keeps the order they were appended, so
        // the stream loader comes first.
        assertEquals(2, loaders.size());
        ModelLoader.LoadData<?> stream = loaders.get(0).buildLoadData(uri, 10, 10, new Options());
        // The stream's cache key is the Uri itself, wrapped in an ObjectKey.
        assertEquals(new ObjectKey(uri), stream.sourceKey);
        assertEquals(InputStream.class, stream.fetcher.getDataClass());
        assertEquals(ParcelFileDescriptor.class, loaders.get(1).buildLoadData(uri, 10, 10, new Options()).fetcher.getDataClass());
        // Holds either the stream or the exception, so the assert below can show which one came
        // back.
        Object[] data = new Object[1];
        ((DataFetcher<Object>) stream.fetcher).loadData(Priority.NORMAL, new DataFetcher.DataCallback<Object>() {
            @Override
            public void onDataReady(Object loaded) {
                data[0] = loaded;
            }

            @Override
            public void onLoadFailed(Exception e) {
                data[0] = e;
            }
        });
        // Checked right after loadData returns, so the fetcher must report before the call ends;
        // on failure the message shows the exception.
        assertTrue(String.valueOf(data[0]), data[0] instanceof InputStream);
        assertArrayEquals(new byte[] {1, 2, 3}, ((InputStream) data[0]).readAllBytes());
        // cleanup lets the fetcher release what it opened for the load.
        stream.fetcher.cleanup();

        for (String other : new String[] {"content://media/external/images/1", "android.resource://app/1"}) {
            assertEquals(2, registry.getModelLoaders(Uri.parse(other)).size());
        }
        try {
            // Neither factory accepts an https Uri, so the registry throws instead of returning an
            // empty list.
            registry.getModelLoaders(Uri.parse("https://example.com/a.jpg"));
            fail("http uris are not for this loader");
        } catch (Registry.NoModelLoaderAvailableException expected) {
        }
    }
}
