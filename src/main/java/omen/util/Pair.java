/*
 * A mutable, serializable holder for two values in public fields fst and snd.
 */
package omen.util;

import java.io.Serializable;

public class Pair<A, B> implements Serializable {
    public A fst;
    public B snd;

    public Pair(A fst, B snd) {
        this.fst = fst;
        this.snd = snd;
    }
}
