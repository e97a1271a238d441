package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;

/**
 * The app's Glide setup: APK, PDF and audio files get their thumbnails from
 * {@link ThumbnailModelLoader}, ahead of Glide's own file loaders.
 */
public final class ThumbnailGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(File.class, Bitmap.class, new LoaderFactory(context));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /**
     * Builds the file thumbnail loader (kind 0) for Glide.
     */
    public static final class LoaderFactory implements ModelLoaderFactory<File, Bitmap> {
        private final Context context;

        public LoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<File, Bitmap> build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailModelLoader(context, 0);
        }

        @Override
        public void teardown() {
        }
    }
}
