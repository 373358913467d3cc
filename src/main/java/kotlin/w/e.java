/*
 * Exposes static helpers that each forward their arguments unchanged to the method of the same
 * name and shape on the superclass h_2.
 */
package kotlin.w;

public final class e extends h_2 {
    public static int a(int i, int i1) {
        return h_2.a(i, i1);
    }

    public static int a(int i, int i1, int i2) {
        return h_2.a(i, i1, i2);
    }

    public static b a(b b, int i) {
        return h_2.a(b, i);
    }

    public static int b(int i, int i1) {
        return h_2.b(i, i1);
    }

    public static b c(int i, int i1) {
        return h_2.c(i, i1);
    }

    public static d d(int i, int i1) {
        return h_2.d(i, i1);
    }
}
