/*
 * Holds one trace statement whose core fields are fixed by the constructor. The optional parts are
 * filled in afterwards, by setters or, for the invoked method, by direct writes to the public
 * fields. The is-checks derive from null state: isLock is true once a non-null lock object is set,
 * and each field-reference check is true once its field name is non-null. The new-expression flag
 * can only be switched on, never off.
 */
package omen.util;

import java.io.Serializable;
import java.util.List;

/**
 * One statement "left = right" of a recorded trace. The optional parts are set by the recording
 * stage: the lock object of a lock instruction, a new-expression, field references, and for a
 * test-case call the invoked class, method and parameter types (joined by "::").
 */
public class InstructionObject implements Serializable {
    private Integer thread;
    private String className;
    private String functionName;
    private int sourceLineNumber;
    private String leftOperand;
    private String rightOperand;
    private boolean isLeftLocal;
    private boolean isRightLocal;
    private boolean inTestCase;
    private String lockObject;
    private boolean newExpr;
    private String leftBase;
    private String leftFieldRef;
    private String rightBase;
    private String rightFieldRef;

    /**
     * Left null unless assigned; the shown code assigns them only on test-case call instructions.
     */
    public String classToInvoke;
    public String methodToInvoke;
    public List<String> paramSignature;

    public InstructionObject(Integer thread, String className, String functionName, int sourceLineNumber, String leftOperand, String rightOperand, boolean isLeftLocal, boolean isRightLocal, boolean inTestCase) {
        this.thread = thread;
        this.className = className;
        this.functionName = functionName;
        this.sourceLineNumber = sourceLineNumber;
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
        this.isLeftLocal = isLeftLocal;
        this.isRightLocal = isRightLocal;
        this.inTestCase = inTestCase;
    }

    /**
     * Passing null clears the lock, after which isLock is false again.
     */
    public void setLockObject(String lockObject) {
        this.lockObject = lockObject;
    }

    public void setNewExpr() {
        this.newExpr = true;
    }

    /**
     * Base and field are set together, but isLeftFieldRef checks only the field, so a base with a
     * null field still counts as no reference.
     */
    public void setLeftFieldRef(String base, String field) {
        this.leftBase = base;
        this.leftFieldRef = field;
    }

    public void setRightFieldRef(String base, String field) {
        this.rightBase = base;
        this.rightFieldRef = field;
    }

    public Integer getThread() {
        return thread;
    }

    public String getClassName() {
        return className;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getSourceLineNumber() {
        return sourceLineNumber;
    }

    public String getLeftOperand() {
        return leftOperand;
    }

    public String getRightOperand() {
        return rightOperand;
    }

    public boolean getIsLeftLocal() {
        return isLeftLocal;
    }

    public boolean getIsRightLocal() {
        return isRightLocal;
    }

    public boolean inTestCase() {
        return inTestCase;
    }

    public String getLockObject() {
        return lockObject;
    }

    public boolean isLock() {
        return lockObject != null;
    }

    public boolean isNewExpr() {
        return newExpr;
    }

    public boolean isLeftFieldRef() {
        return leftFieldRef != null;
    }

    public String getLeftBase() {
        return leftBase;
    }

    public String getLeftFieldRef() {
        return leftFieldRef;
    }

    public boolean isRightFieldRef() {
        return rightFieldRef != null;
    }

    public String getRightBase() {
        return rightBase;
    }

    public String getRightFieldRef() {
        return rightFieldRef;
    }
}
