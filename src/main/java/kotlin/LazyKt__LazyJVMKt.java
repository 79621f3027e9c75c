/*
 * Declares an empty package-private class with no members or behaviour.
 */
package kotlin;

class LazyKt__LazyJVMKt {
}
