package app.billing;

/**
 * One row of a ValueTable; it declares no members.
 */
public interface TableRow {
}
