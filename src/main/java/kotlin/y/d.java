/*
 * Exposes static helpers that forward to i_2 without changing any argument, so callers reach i_2's
 * overloads through this class.
 */
package kotlin.y;

import java.util.List;

public final class d extends i_2 {
    public static <T> Iterable<T> a(c<? extends T> c) {
        return i_2.a(c);
    }

    /**
     * All nine arguments, including the trailing int and Object, go through in the same order;
     * this class adds no defaults or checks of its own.
     */
    public static String a(c c, CharSequence sequence, CharSequence sequence1, CharSequence sequence2, int i,
            CharSequence sequence3, kotlin.u.c.b b, int i1, Object o) {
        return i_2.a(c, sequence, sequence1, sequence2, i, sequence3, b, i1, o);
    }

    public static <T> c<T> a(c<? extends T> c, int i) {
        return i_2.a(c, i);
    }

    public static <T, R> c<R> a(c<? extends T> c, kotlin.u.c.b<? super T, ? extends R> b) {
        return i_2.a(c, b);
    }

    public static <T> List<T> b(c<? extends T> c) {
        return i_2.b(c);
    }
}
