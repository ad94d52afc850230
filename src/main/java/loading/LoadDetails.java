/*
 * The details of one media load.
 */
package loading;

public final class LoadDetails {
}
