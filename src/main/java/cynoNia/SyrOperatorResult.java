/*
 * Plain holder that pairs an operation code and a status code with an arbitrary result value. NOOP
 * is the default for both codes and marks a code that was never set.
 */
package cynoNia;

public class SyrOperatorResult  {

	// operation and status constants
	public static final int SUCCESS = 0;
	public static final int FAIL    = 1;
	public static final int CANCEL  = 2;
	public static final int NOOP    = -1;
	
	private int operation = NOOP;
	private int status = NOOP;
	private Object value;
	
	public void setOperation(int aOperation) { this.operation = aOperation; }
	public void setStatus(int aStatus) { this.status = aStatus; }
	public void setValue(Object aValue) { this.value = aValue; }

	public int getOperation(){ return this.operation ;}
	public int getStatus(){ return this.status ;}
	public Object getValue(){ return this.value;}
	
	public SyrOperatorResult(){ }
	public SyrOperatorResult(int aOperation, int aStatus, Object aValue){
		this.operation = aOperation;
		this.status = aStatus;
		this.value = aValue;
	}
}
