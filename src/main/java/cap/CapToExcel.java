/*
 * Declares an empty public class in the cap package, with no members.
 */
package cap;

public class CapToExcel {
}
