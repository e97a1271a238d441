/*
 * Forwards Glide's setup calls to one ThumbnailGlideModule made at construction, so options,
 * component registration and manifest parsing all follow that module. No module classes are
 * excluded. Every request manager Glide builds through the returned factory is a
 * ThumbnailRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import app.thumbnail.ThumbnailGlideModule;
import app.thumbnail.ThumbnailRequestManager;

/**
 * The entry Glide looks up at start: hands Glide the app's module (the file thumbnail loader) and
 * makes its request managers the app's {@link ThumbnailRequestManager}.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ThumbnailGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ThumbnailGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Registration prepends the thumbnail loader for File to Bitmap, so it is tried before
        // Glide's own file loaders.
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The module returns false, so Glide reads no modules declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new ThumbnailRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
