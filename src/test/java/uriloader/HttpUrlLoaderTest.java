/*
 * Checks that HttpUrlLoader's factory makes Glide's Registry give http and https Uris one
 * HttpUrlLoader, whose load data is keyed by a GlideUrl of the same string and yields an
 * InputStream. The GlideUrl loader is registered as well, because the Uri is expected to be handed
 * on as a GlideUrl. A file Uri must find no loader at all.
 */
package uriloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUrlLoaderTest {

    @Test
    public void httpUrisAreHandedOnAsGlideUrls() throws Exception {
        Registry registry = new Registry()
                .append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory())
                .append(Uri.class, InputStream.class, new HttpUrlLoader.HttpUrlLoaderFactory());

        for (String url : new String[] {"http://example.com/a.png", "https://example.com/b.png"}) {
            List<ModelLoader<Uri, ?>> loaders = registry.getModelLoaders(Uri.parse(url));
            // Exactly one loader must claim each http or https Uri.
            assertEquals(1, loaders.size());
            assertTrue(loaders.get(0) instanceof HttpUrlLoader);
            ModelLoader.LoadData<?> data = loaders.get(0).buildLoadData(Uri.parse(url), 10, 10, new Options());
            assertEquals(new GlideUrl(url), data.sourceKey);
            assertEquals(InputStream.class, data.fetcher.getDataClass());
        }
        try {
            // Registry throws NoModelLoaderAvailableException when no registered loader accepts
            // the model.
            registry.getModelLoaders(Uri.parse("file:///sdcard/a.png"));
            fail("only http and https are handled");
        } catch (Registry.NoModelLoaderAvailableException expected) {
        }
    }
}
