/*
 * Describes one traced event of a thread: either a lock acquire or release, or a read/write given
 * by a memory address or by named left and right operands. Each constructor fills the thread and
 * action plus the fields of its own kind, then calls initialize() so the before and if-values
 * start at "-23". Readers check isLock() first, then use getLock() or getLeft(), getRight() and
 * getValue(). Source text, class name, iid and the various values can be set after construction
 * through the setters.
 */
package omen.wolf.javato.activetesting.igoodlock;

public class Event_object {
	private int threadId; //thread which sent the event
	private boolean lock_operation; //whether it is acquire or release
	private String action; //if lock_operation, then acquire or release, else it is read/write;
	private int lock_object;
	/**
	 * Starts false and only setInterested() turns it on; the constructors other than the lock one
	 * leave it at Java's default false.
	 */
	private boolean interested_instruction;

	private Integer iid;

	private Long memory;

	String left;
	String right;
	boolean isLeftGlobal;
	boolean isRightGlobal;

	String value;

	String valueBefore;

	String ifValueLeft;

	String ifValueRight;
	String sourceinstruction;

	String className;

	/**
	 * Every constructor calls this last, so these three fields always begin at "-23" and any value
	 * given to them earlier in a constructor would be overwritten.
	 */
	public void initialize(){

		this.valueBefore="-23";
		this.ifValueLeft="-23";
		this.ifValueRight="-23";
	}

	public String getSourceInstruction() {
		return sourceinstruction;
	}

	public void setSourceInstruction(String instruction) {
		this.sourceinstruction = instruction;
	}

	public void setClass(String className) {
		this.className = className;
	}

	public String getClassName(){
		return this.className;
	}

	public Integer getIid() {
		return iid;
	}

	public void setIid(Integer iid) {
		this.iid = iid;
	}

	/**
	 * Any flag other than exactly "true" gives false, so "TRUE" or "1" count as not global; a null
	 * flag throws NullPointerException from equals.
	 */
	public void setGlobal_States(String left, String right, String isLeftGlobal, String isRightGlobal) {
		this.left = left;
		this.right = right;
		if (isLeftGlobal.equals("true"))
			this.isLeftGlobal = true;
		else
			this.isLeftGlobal = false;
		if (isRightGlobal.equals("true"))
			this.isRightGlobal = true;
		else
			this.isRightGlobal = false;
	}

	/*
	 parameterized constructor, This will be used if event is for acquire/release locks
	 */
	public Event_object(Integer thread, boolean isLock, String Action, Integer lock) {
		threadId = thread;
		lock_operation = isLock;
		action = Action;
		// For a non-lock event the lock argument is ignored and lock_object stays 0, so getLock()
		// returns 0; for a lock event a null lock throws on unboxing.
		if (lock_operation)
			lock_object = lock;
		interested_instruction = false;
		this.value="-23";
		this.initialize();
	}

	/*
	This is constructor for else, i.e. normal read/write operations
	 */
	public Event_object(Integer thread, String Action, Long Memory, String Value) {
		threadId = thread;
		action = Action;
		memory = Memory;
		value = Value;
		lock_operation = false;
		this.initialize();
	}

	public Event_object(Integer thread, String Action, String left, String right, String isLeftGlobal,
			String isRightGlobal) { //This is for normal operations
		this.threadId = thread;
		this.action = Action;
		this.setGlobal_States(left, right, isLeftGlobal, isRightGlobal);
		lock_operation = false;
		this.value="-23";
		this.initialize();
	}

	public Event_object(Integer thread, String Action, String left, String right,String value,String isLeftGlobal,
						String isRightGlobal) { //This is for normal operations of static field
		this.threadId = thread;
		this.action = Action;
		this.value=value;
		this.setGlobal_States(left, right, isLeftGlobal, isRightGlobal);
		lock_operation = false;
		this.initialize();
	}

	public void setInterested() {
		interested_instruction = true;
	}

	public int getThread() {
		return threadId;
	}

	public boolean isLock() {
		return lock_operation;
	}

	public String getAction() {
		return action;
	}

	public int getLock() {
		return lock_object;
	}

	public String getLeft() {
		return  this.left;
	}

	public String getRight() {
		// When no right operand was set, value is returned instead; for example right null and
		// value "5" gives "5", and null comes back only when both are null.
		if (this.right == null && this.value != null) {
			return this.value.toString();
		} else {
			return this.right;
		}
	}

	public String getValue() {
		return value;
	}

	public boolean isLeftGlobal() {
		return isLeftGlobal;
	}

	public boolean isRightGlobal() {
		return isRightGlobal;
	}

	public void setValue(String Val){
		value=Val;
	}

	public void setValueBefore(String Val){
		valueBefore=Val;
	}

	public String getValueBefore(){
		return valueBefore;
	}

	public String getIfValueLeft() {
		return ifValueLeft;
	}

	public String getIfValueRight() {
		return ifValueRight;
	}

	public void setIfValueLeft(String value) {
		ifValueLeft = value;
	}

	public void setIfValueRight(String value) {
		ifValueRight = value;
	}
}
