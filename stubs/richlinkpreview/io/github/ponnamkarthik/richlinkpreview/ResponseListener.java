package io.github.ponnamkarthik.richlinkpreview;

/** Stand-in for richlinkpreview's result callback (the library is not served). */
public interface ResponseListener {
    void onData(MetaData metaData);

    void onError(Exception e);
}
