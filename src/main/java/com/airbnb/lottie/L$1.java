/*
 * Gives Lottie a network cache location: the lottie_network_cache folder under the context's cache
 * directory.
 */
package com.airbnb.lottie;

import android.content.Context;

import com.airbnb.lottie.network.LottieNetworkCacheProvider;

import java.io.File;

class L$1 implements LottieNetworkCacheProvider {
  public final Context a;

  public L$1(Context context) {
    this.a = context;
  }

  @Override
  public final File a() {
    // Only builds the path; nothing here creates the folder.
    return new File(this.a.getCacheDir(), "lottie_network_cache");
  }
}
