package omen.util;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

/**
 * A test-case call that passes both locks of a cycle node: where it is, what it invokes, and
 * which parameters (0 for the receiver, Synthesizer.staticLock for a static lock) are locked.
 */
public class IdentifiedLocation implements Serializable {
    public String invokingClass;
    public int lineNumber;
    public String invokedClass;
    public String invokedMethod;
    public int firstAcquition;
    public int secondAcquition;
    public Stack<String> firstAcquitionFields;
    public Stack<String> secondAcquitionFields;
    public List<String> invokedSignature;

    public void setValues(String invokingClass, int lineNumber, String invokedClass, String invokedMethod, int firstAcquition, int secondAcquition, Stack<String> firstAcquitionFields, Stack<String> secondAcquitionFields, List<String> invokedSignature) {
        this.invokingClass = invokingClass;
        this.lineNumber = lineNumber;
        this.invokedClass = invokedClass;
        this.invokedMethod = invokedMethod;
        this.firstAcquition = firstAcquition;
        this.secondAcquition = secondAcquition;
        this.firstAcquitionFields = firstAcquitionFields;
        this.secondAcquitionFields = secondAcquitionFields;
        this.invokedSignature = invokedSignature;
    }

    /**
     * The same call site and lock parameters.
     */
    public boolean equal(IdentifiedLocation other) {
        return Objects.equals(invokingClass, other.invokingClass) && lineNumber == other.lineNumber
            && Objects.equals(invokedClass, other.invokedClass) && Objects.equals(invokedMethod, other.invokedMethod)
            && firstAcquition == other.firstAcquition && secondAcquition == other.secondAcquition;
    }
}
