/*
 * Shared static state: volatile cache and fetcher references and a counter.
 */
package com.airbnb.lottie;

import com.airbnb.lottie.network.NetworkCache;
import com.airbnb.lottie.network.NetworkFetcher;

public class L {

  public static volatile NetworkCache c;

  public static volatile NetworkFetcher b;
  public static int a;

  /**
   * Lowers the counter by one, but leaves it unchanged when it is zero or below.
   */
  public static void a() {
      a = a > 0 ? a - 1 : a;
  }

}
