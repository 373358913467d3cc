/*
 * Collects static helpers over strings and char sequences into one class, with each method handing
 * its arguments unchanged to a matching method on o_2, n_2, g_2 or k_2. None of the methods call
 * the superclass q_2, and no state is kept here. Calls are independent and have no required order.
 */
package kotlin.z;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import kotlin.u.d.a0;

public final class f_2 extends q_2 {
    /**
     * Both int-returning a overloads and the b overload go to o_2. The trailing int and Object are
     * passed on as given and are not read here.
     */
    public static int a(CharSequence sequence, char c, int i, boolean z, int i1, Object o) {
        return o_2.a(sequence, c, i, z, i1, o);
    }

    public static int a(CharSequence sequence, String s, int i, boolean z, int i1, Object o) {
        return o_2.a(sequence, s, i, z, i1, o);
    }

    /**
     * The two String-returning overloads with a boolean both go to n_2, while the two-argument
     * overload above goes to o_2 and the four-argument one below goes to g_2.
     */
    public static String a(String s, char c, char c1, boolean z, int i, Object o) {
        return n_2.a(s, c, c1, z, i, o);
    }

    public static String a(String s, CharSequence sequence) {
        return o_2.a(s, sequence);
    }

    public static String a(String s, String s1, int i, Object o) {
        return g_2.a(s, s1, i, o);
    }

    public static String a(String s, String s1, String s2, boolean z, int i, Object o) {
        return n_2.a(s, s1, s2, z, i, o);
    }

    /**
     * Returns the Comparator built by n_2 from the given a0 value; no wrapping is added here.
     */
    public static Comparator<String> a(a0 a) {
        return n_2.a(a);
    }

    /**
     * The char-array and String-array overloads share a parameter shape but both go to o_2. The
     * raw List return type is whatever o_2 returns.
     */
    public static List a(CharSequence sequence, char[] cs, boolean z, int i, int i1, Object o) {
        return o_2.a(sequence, cs, z, i, i1, o);
    }

    public static List a(CharSequence sequence, String[] ss, boolean z, int i, int i1, Object o) {
        return o_2.a(sequence, ss, z, i, i1, o);
    }

    /**
     * Any IOException raised while writing to the Appendable in k_2 reaches the caller, because
     * this method only declares it.
     */
    public static <T> void a(Appendable appendable, T o, kotlin.u.c.b<? super T, ? extends CharSequence> b)
            throws IOException {
        k_2.a(appendable, o, b);
    }

    public static boolean a(CharSequence sequence, char c, boolean z, int i, Object o) {
        return o_2.a(sequence, c, z, i, o);
    }

    public static boolean a(CharSequence sequence, CharSequence sequence1, boolean z, int i, Object o) {
        return o_2.a(sequence, sequence1, z, i, o);
    }

    /**
     * The boolean overloads taking two Strings go to n_2, while those taking CharSequence go to
     * o_2, so the parameter types choose the delegate.
     */
    public static boolean a(String s, String s1, int i, boolean z) {
        return n_2.a(s, s1, i, z);
    }

    public static boolean a(String s, String s1, int i, boolean z, int i1, Object o) {
        return n_2.a(s, s1, i, z, i1, o);
    }

    public static boolean a(String s, String s1, boolean z, int i, Object o) {
        return n_2.a(s, s1, z, i, o);
    }

    public static int b(CharSequence sequence, char c, int i, boolean z, int i1, Object o) {
        return o_2.b(sequence, c, i, z, i1, o);
    }

    public static boolean b(String s, String s1, boolean z) {
        return n_2.b(s, s1, z);
    }

    public static boolean b(String s, String s1, boolean z, int i, Object o) {
        return n_2.b(s, s1, z, i, o);
    }

    public static boolean c(String s, String s1, boolean z) {
        return n_2.c(s, s1, z);
    }

    /**
     * Hands back o_2's result for the sequence without copying it.
     */
    public static CharSequence f(CharSequence sequence) {
        return o_2.f(sequence);
    }
}
