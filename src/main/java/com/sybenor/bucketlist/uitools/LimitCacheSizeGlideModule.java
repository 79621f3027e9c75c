package com.sybenor.bucketlist.uitools;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide Module so that we can limit the cache size to fit our needs instead of using Glide's defaults
 */
public class LimitCacheSizeGlideModule implements GlideModule {

	/**
	 *
	 * @param context        an Application context for reading and writing options and to
	 *                       initialize other modules within this method.
	 * @param builder        the builder to populate with options.
	 */
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		// set internal cache size
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 60000000L));
	}

	/**
	 * @param context  an Application context to use within this method
	 * @param glide    an empty {@link Glide} to register any necessary components supplied
	 *                 by extension libraries
	 * @param registry an empty {@link Registry} to register any necessary components
	 *                 supplied by extension libraries
	 */
	@Override
	public final void registerComponents(Context context, Glide glide, Registry registry) {

	}
}
